/*
 * Serializable fee entry holding its type, texts, amount, editability, id and a list of detail
 * blocks.
 */
package com.mivalio.alvilix.driver.bridge.manager.http.driver.response.base;

import com.mivalio.keep.annotation.KeepAnnotation;

import java.io.Serializable;
import java.util.List;

@KeepAnnotation
public class FeeItem implements Serializable {

    /**
     * 费用类型
     */
    public int type;
    public String label;
    public String desc;     //描述
    public String detail;   //附加信息
    public double money;    //费用
    /**
     * An int flag, not a boolean; it starts at 0 unless it is set.
     */
    public int isEdit = 0;     //是否可编辑
    public List<FeeDetailBlock> itemDetails; // 计费的详细描述
    public long id; // 费用项ID
}
