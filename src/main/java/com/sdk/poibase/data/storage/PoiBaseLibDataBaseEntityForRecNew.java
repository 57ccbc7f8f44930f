/*
 * Row shape for a stored POI that keeps the whole POI serialized as JSON in poiJson, besides the
 * display fields. PoiBaseLibDataUtil.toDbEntity fills it from an RpcPoi. buildBatchParams and
 * toRpcPoiList parse poiJson back, and buildBatchParams also reads status, sourceTag and poiType
 * to route each entry. Most columns repeat values taken from the same POI when the row is built.
 */
package com.sdk.poibase.data.storage;

public class PoiBaseLibDataBaseEntityForRecNew {
    public String address;
    public int cityId;
    /**
     * toDbEntity stores the POI's city name here.
     */
    public String extraTag;
    public Long rowId;
    public String poiName;
    public String poiId;
    public String lang;
    /**
     * buildBatchParams matches "car_hailing" and "dolphin" here to choose the product group; other
     * values are left out of the batch.
     */
    public String sourceTag; //类型
    public String source; //来源
    public int sortOrder; //排序
    public String extraInfo;

    /**
     * toDbEntity sets 1 for a picked POI and 0 otherwise. buildBatchParams copies this value onto
     * the parsed POI, so it replaces any status inside poiJson.
     */
    public int status;

    /**
     * 1 or 2 selects the group in buildBatchParams; any other value keeps the entry out of the
     * batch.
     */
    public int poiType;//类型

    /**
     * Full Gson serialization of the RpcPoi, written after recId and saveTime were stamped onto
     * it.
     */
    public String poiJson;

    /**
     * toDbEntity falls back to poiId here when the POI carried no recId.
     */
    public String recId;

    /**
     * Seconds, not milliseconds, when written by toDbEntity.
     */
    public long saveTime;

    /**
     * Sixteen positional arguments whose order differs from the field order (cityId before
     * saveTime, status after recId), so callers must follow this list.
     */
    public PoiBaseLibDataBaseEntityForRecNew(Long rowId, String poiId, String poiName, String address, int cityId,
            long saveTime, String source, int poiType, String extraTag, String sourceTag, String recId, int status,
            String lang, String poiJson, int sortOrder, String extraInfo) {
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
        this.status = status;
        this.lang = lang;
        this.poiJson = poiJson;
        this.sortOrder = sortOrder;
        this.extraInfo = extraInfo;
    }

    public void setPoiId(String poiId) {
        this.poiId = poiId;
    }

    public void setRecId(String recId) {
        this.recId = recId;
    }

    public void setPoiJson(String poiJson) {
        this.poiJson = poiJson;
    }

    public void setSaveTime(long saveTime) {
        this.saveTime = saveTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public PoiBaseLibDataBaseEntityForRecNew() {
    }

    public String getAddress() {
        return this.address;
    }

    public int getPoiType() {
        return this.poiType;
    }

    public String getSourceTag() {
        return this.sourceTag;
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

    public String getLang() {
        return this.lang;
    }

    public int getSortOrder() {
        return this.sortOrder;
    }

    public String getExtraInfo() {
        return this.extraInfo;
    }

    public String getPoiId() {
        return this.poiId;
    }

    public String getRecId() {
        return this.recId;
    }

    public String getPoiJson() {
        return this.poiJson;
    }

    public long getSaveTime() {
        return saveTime;
    }

    public int getStatus() {
        return status;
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

    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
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

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }
}
