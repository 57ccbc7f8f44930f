package com.veltefen.idocr.sdk.listener;

/**
 * An external card reader a read can go through instead of the phone's NFC; the reader keeps it
 * for the read's duration.
 */
public interface VelteFenReadCardCallBack {
}
