/*
 * Runs on the UI thread after a failed PaHelper init and switches the fragment out of guangdong
 * mode by calling changeGuangDong(false).
 */
package com.didi.sdk.safety.onealarm;

class GuangDongInitFailedRunnable implements Runnable {

    final GdInitCallback owner;

    GuangDongInitFailedRunnable(GdInitCallback owner) {
        this.owner = owner;
    }


    @Override
    public void run() {
        owner.fragment.changeGuangDong(false);
    }
}
