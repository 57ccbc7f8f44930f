/*
 * Runs on the UI thread after a successful PaHelper init. It switches the fragment into guangdong
 * mode, then configures the SMS component.
 */
package com.didi.sdk.safety.onealarm;

class GuangDongInitSucceedRunnable implements Runnable {

    final GdInitCallback owner;

    GuangDongInitSucceedRunnable(GdInitCallback owner) {
        this.owner = owner;
    }


    @Override
    public void run() {
        owner.fragment.changeGuangDong(true);
        // Runs after changeGuangDong(true), using the result held by the owning GdInitCallback.
        owner.fragment.configSmsComponent(owner.result);
    }
}
