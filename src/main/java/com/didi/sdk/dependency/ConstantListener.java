package com.didi.sdk.dependency;

/**
 * Supplied by the host app to list the business ids of all business lines.
 */
public interface ConstantListener {
    
    /**
     * 获取所有业务线Business ids （所有业务线的业务ID）
     * @return Business ids
     */
    String[] getBusinessIds();
}
