package com.mivalio.alvilix.driver.ui.widget;

/**
 * Posted by {@link SwitchView#setStateDelayed(boolean)}: when it runs, the switch moves to the
 * target state (with its animation) through switchToState.
 */
class DelayedStateTask implements Runnable {

    private final SwitchView switchView;
    private final int state;

    DelayedStateTask(SwitchView switchView, int state) {
        this.switchView = switchView;
        this.state = state;
    }

    @Override
    public void run() {
        switchView.switchToState(state);
    }
}
