/*
 * Plain data holder for one stored POI record: location text, city, source and type tags, a record
 * id and a save time. It has public fields plus matching getters and setters, so callers can use
 * either, and it carries no logic. Every setter simply replaces its field.
 */
package com.sdk.poibase.data.storage;

public class PoiBaseLibDataBaseEntityForRec {
    public String address;
    public int cityId;
    public String extraTag;
    /**
     * Boxed, so unlike the int and long fields it can hold null, which the no-argument constructor
     * leaves in place.
     */
    public Long rowId;
    public String poiName;
    public String poiId;
    public String sourceTag; //类型
    public String source; //来源

    /**
     * An int code; no range is checked here.
     */
    public int poiType;//类型

    public String recId;

    public long saveTime;

    /**
     * Parameter order differs from field order: cityId comes before saveTime and source, and recId
     * is last. Positional calls must follow this list, not the field list.
     */
    public PoiBaseLibDataBaseEntityForRec(Long rowId, String poiId, String poiName, String address, int cityId,
            long saveTime, String source, int poiType, String extraTag, String sourceTag, String recId) {
        this.rowId = rowId;
        this.poiId = poiId;
        this.poiName = poiName;
        this.address = address;
        this.cityId = cityId;
        this.saveTime = saveTime;
        this.source = source;
        this.poiType = poiType;
        this.extraTag = extraTag;
        this.sourceTag = sourceTag;
        this.recId = recId;
    }

    /**
     * Leaves every String and rowId null, and cityId, poiType and saveTime at 0, until setters
     * run.
     */
    public PoiBaseLibDataBaseEntityForRec() {
    }

    public String getAddress() {
        return this.address;
    }

    public int getPoiType() {
        return this.poiType;
    }

    public String getRecId() {
        return this.recId;
    }

    public int getCityId() {
        return this.cityId;
    }

    public String getExtraTag() {
        return this.extraTag;
    }

    public String getPoiName() {
        return this.poiName;
    }

    public Long getRowId() {
        return this.rowId;
    }

    public String getPoiId() {
        return this.poiId;
    }

    public String getSourceTag() {
        return this.sourceTag;
    }

    public long getSaveTime() {
        return saveTime;
    }

    public String getSource() {
        return this.source;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setPoiType(int poiType) {
        this.poiType = poiType;
    }

    public void setRecId(String recId) {
        this.recId = recId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public void setExtraTag(String extraTag) {
        this.extraTag = extraTag;
    }

    public void setPoiName(String poiName) {
        this.poiName = poiName;
    }

    public void setRowId(Long rowId) {
        this.rowId = rowId;
    }

    public void setPoiId(String poiId) {
        this.poiId = poiId;
    }

    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }

    public void setSaveTime(long saveTime) {
        this.saveTime = saveTime;
    }

    public void setSource(String source) {
        this.source = source;
    }

    
}
