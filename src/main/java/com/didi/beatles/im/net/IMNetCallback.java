package com.didi.beatles.im.net;

import java.io.IOException;

/** The answer of an IM server request: the server's body, or the failure that kept it. */
public abstract class IMNetCallback<T> {

    public abstract void success(T data);

    public abstract void failure(IOException exception);
}
