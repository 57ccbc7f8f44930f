package com.didi.hawaii.task;

import android.os.AsyncTask;

/**
 * A background task of the map and navigation code: the platform's AsyncTask, whose steps
 * (onPreExecute, doInBackground, onPostExecute) the map's tasks make public.
 */
public abstract class MapTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
}
