/*
 * Serializable pair made of a speed sample count and a speed sum, set in the constructor and
 * replaceable through setters.
 */
package com.lorsavia.wanxiang.env.bean;

import java.io.Serializable;

public class SpeedFeature implements Serializable {
    private int speedCount;

    private  float speedSum;


    public SpeedFeature(int speedCount, float speedSum){
        this.speedCount = speedCount;
        this.speedSum = speedSum;
    }

    /**
     * The count is boxed on return and unboxed in the setter, so passing null to setSpeedCount
     * throws NullPointerException.
     */
    public Integer getSpeedCount(){
        return speedCount;
    }


    public float getSpeedSum(){
        return speedSum;
    }

    public void setSpeedCount(Integer speedCount){
        this.speedCount = speedCount;
    }

    public void setSpeedSum(float speedSum){
        this.speedSum = speedSum;
    }

}
