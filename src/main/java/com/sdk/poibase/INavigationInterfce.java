/*
 * Lets a caller ask its host to open or close a Fragment.
 */
package com.sdk.poibase;

import androidx.fragment.app.Fragment;

public interface INavigationInterfce {

    void openFragment(Fragment fragment);

    void closeFragment(Fragment fragment);

}
