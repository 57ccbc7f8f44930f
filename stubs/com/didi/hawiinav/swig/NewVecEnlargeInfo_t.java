/*
 * Stand-in for the SWIG wrapper of the native navigation engine (libhawiinav, a device library that can't be had here).
 * The engine's struct NewVecEnlargeInfo_t as a plain holder of its fields; the engine would fill it, so here its fields keep
 * their defaults unless the project sets them.
 */
package com.didi.hawiinav.swig;

public class NewVecEnlargeInfo_t {
    private java.math.BigInteger fExit_link_ids;
    private int fExit_link_idsCnt;
    private java.math.BigInteger fExtend_inLinks;
    private int fExtend_inLinksCnt;
    private java.math.BigInteger fExtend_outLinks;
    private int fExtend_outLinksCnt;
    private java.math.BigInteger fInlink;
    private java.math.BigInteger fMulti_inter_ins;
    private int fMulti_inter_insCnt;
    private java.math.BigInteger fMulti_inter_outs;
    private int fMulti_inter_outsCnt;
    private java.math.BigInteger fOutlink;
    private java.math.BigInteger fPassLinks;
    private int fPassLinksCnt;
    private int fType;

    public java.math.BigInteger getExit_link_ids() {
        return fExit_link_ids;
    }

    public int getExit_link_idsCnt() {
        return fExit_link_idsCnt;
    }

    public java.math.BigInteger getExtend_inLinks() {
        return fExtend_inLinks;
    }

    public int getExtend_inLinksCnt() {
        return fExtend_inLinksCnt;
    }

    public java.math.BigInteger getExtend_outLinks() {
        return fExtend_outLinks;
    }

    public int getExtend_outLinksCnt() {
        return fExtend_outLinksCnt;
    }

    public java.math.BigInteger getInlink() {
        return fInlink;
    }

    public java.math.BigInteger getMulti_inter_ins() {
        return fMulti_inter_ins;
    }

    public int getMulti_inter_insCnt() {
        return fMulti_inter_insCnt;
    }

    public java.math.BigInteger getMulti_inter_outs() {
        return fMulti_inter_outs;
    }

    public int getMulti_inter_outsCnt() {
        return fMulti_inter_outsCnt;
    }

    public java.math.BigInteger getOutlink() {
        return fOutlink;
    }

    public java.math.BigInteger getPassLinks() {
        return fPassLinks;
    }

    public int getPassLinksCnt() {
        return fPassLinksCnt;
    }

    public int getType() {
        return fType;
    }

    public void setExit_link_ids(java.math.BigInteger value) {
        this.fExit_link_ids = value;
    }

    public void setExit_link_idsCnt(int value) {
        this.fExit_link_idsCnt = value;
    }

    public void setExtend_inLinks(java.math.BigInteger value) {
        this.fExtend_inLinks = value;
    }

    public void setExtend_inLinksCnt(int value) {
        this.fExtend_inLinksCnt = value;
    }

    public void setExtend_outLinks(java.math.BigInteger value) {
        this.fExtend_outLinks = value;
    }

    public void setExtend_outLinksCnt(int value) {
        this.fExtend_outLinksCnt = value;
    }

    public void setInlink(java.math.BigInteger value) {
        this.fInlink = value;
    }

    public void setMulti_inter_ins(java.math.BigInteger value) {
        this.fMulti_inter_ins = value;
    }

    public void setMulti_inter_insCnt(int value) {
        this.fMulti_inter_insCnt = value;
    }

    public void setMulti_inter_outs(java.math.BigInteger value) {
        this.fMulti_inter_outs = value;
    }

    public void setMulti_inter_outsCnt(int value) {
        this.fMulti_inter_outsCnt = value;
    }

    public void setOutlink(java.math.BigInteger value) {
        this.fOutlink = value;
    }

    public void setPassLinks(java.math.BigInteger value) {
        this.fPassLinks = value;
    }

    public void setPassLinksCnt(int value) {
        this.fPassLinksCnt = value;
    }

    public void setType(int value) {
        this.fType = value;
    }
}
