/*
 * Extends the crossing request with the fields of the second vector request: single in and out
 * links, extended and multi-crossing link lists, exit links and a type, all copied into the
 * request body for TYPE_VEC_V2.
 */
package com.didi.hawiinav.core.enlarge;

import java.util.ArrayList;

public class CrossingPictureParam_V2 extends CrossingPictureParam {

    public Long inLink;         // 进路
    public Long outLink;        // 出路
    public ArrayList<Long> extendInLinks = new ArrayList<Long>(); //延伸
    public ArrayList<Long> extendOutLinks = new ArrayList<Long>(); //延伸
    public ArrayList<Long> multiInterIns = new ArrayList<Long>(); // 多组复杂路口或（路口群），进入点
    public ArrayList<Long> multiInterOuts = new ArrayList<Long>(); // 多组复杂路口或（路口群），出去点
    public ArrayList<Long> exitLinkIds = new ArrayList<Long>();
    public int type;            // 是否使用路口推演

    @Override
    public String getKey(){
        StringBuilder key = new StringBuilder();
        key.append(this.inLink.toString());
        key.append(",");
        key.append(this.outLink.toString());
        key.append(",");
        for (Long link : this.passLinks) {
            key.append(link.toString());
            key.append(",");
        }
        for (Long link : this.extendInLinks) {
            key.append(link.toString());
            key.append(",");
        }
        for (Long link : this.extendOutLinks) {
            key.append(link.toString());
            key.append(",");
        }
        for (Long link : this.multiInterIns) {
            key.append(link.toString());
            key.append(",");
        }
        for (Long link : this.multiInterOuts) {
            key.append(link.toString());
            key.append(",");
        }
        for (Long link : this.exitLinkIds) {
            key.append(link.toString());
            key.append(",");
        }
        key.append(this.type);
        return key.toString();
    }

}
