package com.didichuxing.diface.appeal.internal;

import java.io.Serializable;

/** The gateway's answer to an appeal's material ({@link SubmitModel}); nothing of it is read yet. */
public class SubmitResult implements Serializable {
}
