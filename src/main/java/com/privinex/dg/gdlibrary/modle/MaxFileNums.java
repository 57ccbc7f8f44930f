/*
 * Per-instance upload limits; defaults differ from Const's DEFAULT_ values.
 */
package com.privinex.dg.gdlibrary.modle;

public class MaxFileNums {
    public int maxPicCount = 5;
    public int maxVideoCount = 1;
    public int maxVoiceCount = 3;
    public int maxTextCount=20;
    public int maxSizeLimit=300;
}
