package com.privinex.dg.gdlibrary.manager;

/** Why a police-alarm call or report failed: its result code and the server's or the checks' text. */
public class PaError {

    private int code;
    private String info;

    public void setCode(int code) {
        this.code = code;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
