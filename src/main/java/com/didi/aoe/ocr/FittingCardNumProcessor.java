/*
 * Returns the read when it matches the previous read, or a fitted number once nine differing reads
 * are buffered; otherwise it returns null.
 */
package com.didi.aoe.ocr;

import androidx.annotation.NonNull;

/**
 * 拟合卡号实现
 */
public class FittingCardNumProcessor extends AbsProcessor {
    /**
     * 读取次数达到阈值后，拟合卡号提交
     */
    public final CardNumberBuffer buffer = new CardNumberBuffer(9);
    public String lastNumber;

    @Override
    public String process(@NonNull String cardNumber) {
        if (cardNumber.equals(this.lastNumber)) {
            buffer.clear();
            return cardNumber;
        }

        lastNumber = cardNumber;
        // 次数不够，继续读取
        buffer.add(cardNumber);
        return buffer.fittedNumber();
    }
}
