package com.mivalio.alvilix.driver.ui.support.countdown;

/**
 * The callback of a {@link CountDownProgressBar}: the bar shows the share of the starting count
 * that is left, then the bar's own callback is told.
 */
class ProgressCallback implements CountDownCallback {

    private final CountDownProgressBar progressBar;

    ProgressCallback(CountDownProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    @Override
    public void onTick(int count) {
        int total = progressBar.totalCount > 0 ? progressBar.totalCount : 1;
        progressBar.setProgress((int) ((long) progressBar.getMax() * count / total));
        if (progressBar.callback != null) {
            progressBar.callback.onTick(count);
        }
    }
}
