package com.mt.mtframework;

/**
 * A piece of work with no argument and no result, handed to MtThread and SingleThread.
 */
public interface VoidFunction {

	/**
	 * MtThread runs it off or on the UI thread, by its argument position.
	 */
	public void Function();
}
