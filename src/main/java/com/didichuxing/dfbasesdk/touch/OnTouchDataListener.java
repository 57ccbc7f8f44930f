package com.didichuxing.dfbasesdk.touch;

import java.util.List;

/** Receives the samples of one finished gesture. */
public interface OnTouchDataListener {
    void onTouchData(List<TouchData> data);
}
