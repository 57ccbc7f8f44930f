/*
 * Holds one decision-tree node: the feature id and threshold it tests, the left, right and
 * missing-value children as Integer values rather than object links, and a Double node value. All
 * fields are boxed and start null, so unboxing an unset one throws NullPointerException.
 */
package com.lorsavia.dss.bean;

/**
 * 决策树节点属性
 */
public class SensorDetectTreeNode {

    /**
     * The accessors are plain; because the fields are public, code can also set them directly
     * without going through the accessors.
     */
    public Integer getFeatureId() {
        return featureId;
    }

    public void setFeatureId(Integer featureId) {
        this.featureId = featureId;
    }

    /** 特征id */
    public Integer featureId;

    /** 阈值 */
    public Double threshold;

    /** 左子节点 */
    public Integer leftChild;

    /** 右子节点 */
    public Integer rightChild;

    /** 缺失节点 */
    public Integer missChild;

    /** 节点值 */
    public Double value;


    public Integer getLeftChild() {
        return leftChild;
    }

    public void setLeftChild(Integer leftChild) {
        this.leftChild = leftChild;
    }

    public Integer getMissChild() {
        return missChild;
    }

    public void setMissChild(Integer missChild) {
        this.missChild = missChild;
    }

    public Integer getRightChild() {
        return rightChild;
    }

    public void setRightChild(Integer rightChild) {
        this.rightChild = rightChild;
    }

    public Double getThreshold() {
        return threshold;
    }

    public void setThreshold(Double threshold) {
        this.threshold = threshold;
    }

    public Double getValue() {
        return value;
    }

    public void setValue(Double value) {
        this.value = value;
    }
}
