package com.miguelbcr.ui.rx_paparazzo2.entities;

/** Stand-in (part of the RxPaparazzo stand-in, see RxPaparazzo): the page that asked, and what it got. */
public class Response<T, D> {

    private final T targetUI;
    private final int resultCode;
    private final D data;

    public Response(T targetUI, int resultCode, D data) {
        this.targetUI = targetUI;
        this.resultCode = resultCode;
        this.data = data;
    }

    public T targetUI() {
        return targetUI;
    }

    public int resultCode() {
        return resultCode;
    }

    public D data() {
        return data;
    }
}
