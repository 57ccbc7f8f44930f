/*
 * Describes the OCR procedure. It is registered and keyed as OCR_SDK_PROCEDURE and routed as ocr,
 * and it reports under start code 12 and end code 11.
 */
package com.didi.greatwall.frame.component.procedure;

import com.didichuxing.foundation.spi.annotation.ServiceProvider;

@ServiceProvider(value = IProcedure.class, alias = "OCR_SDK_PROCEDURE")
public class OCRProcedure extends AbsProcedure {

    @Override
    public String getComponentKey() {
        return "OCR_SDK_PROCEDURE";
    }

    @Override
    public String getAlias() {
        return "OCR_SDK_PROCEDURE";
    }

    @Override
    public String getRouteName() {
        return "ocr";
    }

    @Override
    public String getStartCode() {
        return "12";
    }

    @Override
    public String getEndCode() {
        return "11";
    }
}
