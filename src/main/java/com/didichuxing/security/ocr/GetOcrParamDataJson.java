package com.didichuxing.security.ocr;

import java.util.List;

/** The data JSON of the OCR parameter query: the names of the cards collected so far. */
public class GetOcrParamDataJson {
    public List<String> cardArray;
}
