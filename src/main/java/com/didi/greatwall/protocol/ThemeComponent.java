/*
 * Extends Component with the onStart, onResume, onPause and onStop lifecycle callbacks.
 */
package com.didi.greatwall.protocol;

public interface ThemeComponent extends Component {

    void onStart();

    void onResume();

    void onPause();

    void onStop();
}
