/*
 * Runs a task on a new thread while a spinner dialog is shown, then closes the dialog and runs a
 * second task through a Handler. That Handler is created with the object, so the second task runs
 * on the thread that constructed SingleThread, usually the UI thread.
 */
package com.mt.mtframework;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class SingleThread {
    VoidFunction uiFunc;
    ProgressDialog dialog;
    MyObserver my = new MyObserver();
    private Context mContext;

    public SingleThread(Context c) {
        mContext = c;
    }

    public void loadingConversation(final VoidFunction yourBackgroundThread, VoidFunction yourForegroundThread, String message) {
        // Held in fields so the handler can use them; a second call before the first ends replaces
        // them.
        uiFunc = yourForegroundThread;
        dialog = new ProgressDialog(mContext);
        dialog.setMessage(message);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.show();
        new Thread() {
            public void run() {
                // Gives this worker thread a Looper so the background function can create Handlers
                // on it.
                Looper.prepare();
                yourBackgroundThread.Function();
                // Posts to the handler, which dismisses the dialog and then runs the foreground
                // function.
                my.sendEmptyMessage(0);
            }
        }.start();
    }

    private class MyObserver extends Handler {

        @SuppressWarnings("unused")
        @Override
        public void handleMessage(Message msg) {
            dialog.dismiss();
            uiFunc.Function();
            super.handleMessage(msg);
        }
    }

}
