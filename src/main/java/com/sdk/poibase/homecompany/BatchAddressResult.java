/*
 * Carries a batch update outcome as a code and message, defaulting to 0 and an empty string.
 */
package com.sdk.poibase.homecompany;

/**
 * 批量更新结果
 */
public class BatchAddressResult {
    public int code = 0;
    public String message = "";
    public BatchAddressResult(){
        
    }

    public BatchAddressResult(int code,String message){
        this.code = code;
        this.message = message;
    }
}
