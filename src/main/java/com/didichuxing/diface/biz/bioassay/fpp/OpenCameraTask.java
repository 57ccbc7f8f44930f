/*
 * Runs the activity's openCamera on a background thread, showing progress before and hiding it
 * after, then passes the integer result to handleOpenCameraResult. The activity is held weakly so
 * the task does not keep it alive, and each step re-reads the reference and skips its work once it
 * is cleared.
 */
package com.didichuxing.diface.biz.bioassay.fpp;

import android.os.AsyncTask;

import com.didichuxing.diface.core.MVP.DiFaceBaseActivity;

import java.lang.ref.WeakReference;

class OpenCameraTask extends AsyncTask<Void, Void, Integer> {

    private final WeakReference<DiFaceFppBioassayActivity> activityRef;

    OpenCameraTask(DiFaceFppBioassayActivity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    protected void onPreExecute() {
        DiFaceBaseActivity activity = activityRef.get();
        if (null == activity) {
            return;
        }
        activity.showProgress();
    }

    @Override
    protected void onPostExecute(Integer result) {
        DiFaceFppBioassayActivity activity = activityRef.get();
        if (null == activity) {
            return;
        }
        activity.hideProgress();
        activity.handleOpenCameraResult(result);
    }

    @Override
    protected Integer doInBackground(Void... aVoid) {
        final DiFaceFppBioassayActivity activity = activityRef.get();
        if (null == activity) {
            // A cleared reference stays cleared, so onPostExecute finds it gone too and drops this
            // value.
            return -1;
        }
        return activity.openCamera();
    }
}
