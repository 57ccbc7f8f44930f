/*
 * Holds one entry of a module list as public mutable fields; value and desc are built from the
 * nested ValueModel text/icon pair, and template picks one of the three TEMPLATE_ constants,
 * defaulting to TEMPLATE_ONE.
 */
package com.didi.payment.wallet.china.wallet.entity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class WalletListSubItem implements Serializable {
    public static final int TEMPLATE_ONE = 1;   //最普通的一个模版，icon+一句话描述
    public static final int TEMPLATE_TWO = 2;   //icon+标题+两行备注
    public static final int TEMPLATE_THREE = 3;   //icon+标题+一行备注

    public   String name;
    public   String icon;
    public  ValueModel value;
    public  List<ValueModel> desc;
    public boolean hotPoint;
    public String url;         //点击url跳转
    public int template=TEMPLATE_ONE;         //标识item用哪一种模版

    /**
     * eventParams values are typed Object, so Java serialization of this item succeeds only if
     * every stored value is itself Serializable.
     */
    public HashMap<String,Object> eventParams;
    public String eventId;


    public String bgColor;              //列表背景色
    public String bgImg;                //列表背景图
    public String subName;              //标题后的小标题

    /**
     * ValueModel implements Serializable, which the value and desc fields need for the enclosing
     * item to serialize.
     */
    public static class ValueModel implements  Serializable{
        public String text;
        public String icon;

       public ValueModel(){}
       public ValueModel(String text){ this.text=text;}
        public ValueModel(String text,String icon){ this.text=text; this.icon=icon;}
    }

}
