/*
 * Registers the verify activity's action receiver on an AsyncTask worker thread; the empty string
 * result only fills the String type and is never used.
 */
package com.dorsaza.iou.activity;

import android.os.AsyncTask;

class IOUAppVerifyTask extends AsyncTask<String, Void, String> {
    final IOUAppVerifyActivity activity;
    IOUAppVerifyTask(IOUAppVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    protected String doInBackground(String... params) {
        activity.registerActionReceiver();
        return "";
    }

    @Override
    protected void onPostExecute(String result) {}
}
