package com.mivalio.alvilix.driver.bridge.manager.db.greengen;

/** A driver kept in the driver database (table "driver"), the one its orders join on "did". */
public class Driver {

    private Long did;

    public Driver() {
    }

    public Driver(Long did) {
        this.did = did;
    }

    public Long getDid() {
        return did;
    }

    public void setDid(Long did) {
        this.did = did;
    }
}
