/*
 * Carries the hasActiveCall result as a single boolean.
 */
package com.didi.drn.hummerx.phone;

interface PhoneBooleanCallback {
    void onResult(boolean value);
}
