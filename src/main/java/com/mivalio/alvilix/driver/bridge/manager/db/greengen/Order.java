package com.mivalio.alvilix.driver.bridge.manager.db.greengen;

/**
 * An order kept in the driver database (table "order_table"), with the driver it was served by
 * (table "driver", joined on "did").
 */
public class Order {

    private Long oid;
    private Long did;
    private Long pid;
    private String startPOIName;
    private String startAddress;
    private Double startLng;
    private Double startLat;
    private String endPOIName;
    private String endAddress;
    private Double endLng;
    private Double endLat;
    private Double predictFee;
    private Integer distance;
    private Long stime;
    private String tts;
    private String mob;
    private Double tip;
    private Double reward;
    private String tags;
    private Integer st;
    private Integer ot;
    private Integer orderType;
    private Boolean isComplete;
    private Driver driver;

    /** The session the entity was loaded in (set by its DAO). */
    private transient DaoSession daoSession;

    public Order() {
    }

    public Order(Long oid, Long did, Long pid, String startPOIName, String startAddress, Double startLng, Double startLat, String endPOIName, String endAddress, Double endLng, Double endLat, Double predictFee, Integer distance, Long stime, String tts, String mob, Double tip, Double reward, String tags, Integer st, Integer ot, Integer orderType, Boolean isComplete) {
        this.oid = oid;
        this.did = did;
        this.pid = pid;
        this.startPOIName = startPOIName;
        this.startAddress = startAddress;
        this.startLng = startLng;
        this.startLat = startLat;
        this.endPOIName = endPOIName;
        this.endAddress = endAddress;
        this.endLng = endLng;
        this.endLat = endLat;
        this.predictFee = predictFee;
        this.distance = distance;
        this.stime = stime;
        this.tts = tts;
        this.mob = mob;
        this.tip = tip;
        this.reward = reward;
        this.tags = tags;
        this.st = st;
        this.ot = ot;
        this.orderType = orderType;
        this.isComplete = isComplete;
    }

    public void setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    public Long getOid() {
        return oid;
    }

    public void setOid(Long oid) {
        this.oid = oid;
    }

    public Long getDid() {
        return did;
    }

    public void setDid(Long did) {
        this.did = did;
    }

    public Long getPid() {
        return pid;
    }

    public void setPid(Long pid) {
        this.pid = pid;
    }

    public String getStartPOIName() {
        return startPOIName;
    }

    public void setStartPOIName(String startPOIName) {
        this.startPOIName = startPOIName;
    }

    public String getStartAddress() {
        return startAddress;
    }

    public void setStartAddress(String startAddress) {
        this.startAddress = startAddress;
    }

    public Double getStartLng() {
        return startLng;
    }

    public void setStartLng(Double startLng) {
        this.startLng = startLng;
    }

    public Double getStartLat() {
        return startLat;
    }

    public void setStartLat(Double startLat) {
        this.startLat = startLat;
    }

    public String getEndPOIName() {
        return endPOIName;
    }

    public void setEndPOIName(String endPOIName) {
        this.endPOIName = endPOIName;
    }

    public String getEndAddress() {
        return endAddress;
    }

    public void setEndAddress(String endAddress) {
        this.endAddress = endAddress;
    }

    public Double getEndLng() {
        return endLng;
    }

    public void setEndLng(Double endLng) {
        this.endLng = endLng;
    }

    public Double getEndLat() {
        return endLat;
    }

    public void setEndLat(Double endLat) {
        this.endLat = endLat;
    }

    public Double getPredictFee() {
        return predictFee;
    }

    public void setPredictFee(Double predictFee) {
        this.predictFee = predictFee;
    }

    public Integer getDistance() {
        return distance;
    }

    public void setDistance(Integer distance) {
        this.distance = distance;
    }

    public Long getStime() {
        return stime;
    }

    public void setStime(Long stime) {
        this.stime = stime;
    }

    public String getTts() {
        return tts;
    }

    public void setTts(String tts) {
        this.tts = tts;
    }

    public String getMob() {
        return mob;
    }

    public void setMob(String mob) {
        this.mob = mob;
    }

    public Double getTip() {
        return tip;
    }

    public void setTip(Double tip) {
        this.tip = tip;
    }

    public Double getReward() {
        return reward;
    }

    public void setReward(Double reward) {
        this.reward = reward;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public Integer getSt() {
        return st;
    }

    public void setSt(Integer st) {
        this.st = st;
    }

    public Integer getOt() {
        return ot;
    }

    public void setOt(Integer ot) {
        this.ot = ot;
    }

    public Integer getOrderType() {
        return orderType;
    }

    public void setOrderType(Integer orderType) {
        this.orderType = orderType;
    }

    public Boolean getIsComplete() {
        return isComplete;
    }

    public void setIsComplete(Boolean isComplete) {
        this.isComplete = isComplete;
    }

    public Driver getDriver() {
        return driver;
    }

    public void setDriver(Driver driver) {
        this.driver = driver;
    }
}
