/*
 * Callbacks for an x, y, z reading and four parameterless edge events.
 */
package com.mt.mtframework;

public interface MtOrientationListener {
	
	public void onOrientationChanged (float x, float y, float z);
	
	public void onTopUp ();
	public void onBottomUp ();
	public void onLeftUp ();
	public void onRightUp ();
}
