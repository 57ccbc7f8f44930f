/*
 * Supplies empty onStart, onPause and onStop; subclasses must still implement onResume, start and
 * onDestroy.
 */
package com.didi.greatwall.protocol;

public abstract class AbsComponent implements ThemeComponent {

    @Override
    public void onStart() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

}
