package com.mt.mtframework;

import android.os.AsyncTask;

/**
 * Runs execute(background, ui): the first function off the UI thread, then the second on it.
 */
public class MtThread extends AsyncTask<VoidFunction, Void, VoidFunction> {

	@Override
	protected VoidFunction doInBackground(VoidFunction... functions) {
		// Exactly two functions are expected. Index 0 runs in the background; index 1 becomes the
		// result given to onPostExecute on the UI thread.
		functions[0].Function();
		return functions[1];
	}

	@Override
	protected void onPostExecute(VoidFunction uiFunction) {
		uiFunction.Function();
	}
}
