/*
 * Delayed task posted by CarInfoErrorClickListener that requests the current emergency info again
 * through the listener's fragment.
 */
package com.didi.sdk.safety.onealarm;

class CarInfoRefreshRunnable implements Runnable {

    final CarInfoErrorClickListener owner;

    CarInfoRefreshRunnable(CarInfoErrorClickListener owner) {
        this.owner = owner;
    }


    @Override
    public void run() {
        owner.fragment.getCurEmgInfo();
    }
}
