/*
 * Number binding record with a bind id, bind data, a mob string and an int support flag; toString
 * prints all four and quotes the three strings.
 */
package com.mivalio.alvilix.driver.bridge.manager.http.support.model;

import com.mivalio.keep.annotation.KeepAnnotation;

import java.io.Serializable;

@KeepAnnotation
public class NumBindData implements Serializable{
    public String bindId;
    public String bindData;
    public String mob ;
    public int support;
    @Override
    public String toString() {
        return "NumBindData{" +
                "bindId='" + bindId + '\'' +
                ", bindData='" + bindData + '\'' +
                ", mob='" + mob + '\'' +
                ", support=" + support +
                '}';
    }
}
