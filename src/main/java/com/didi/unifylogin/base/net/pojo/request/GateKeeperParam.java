package com.didi.unifylogin.base.net.pojo.request;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Asks the sign-in service how a number signs in (its roles and their ways): the number, in the
 * clear or sealed, and the number the one-key channel prefetched on this phone, if any.
 */
public class GateKeeperParam extends BaseSensitiveParam implements Serializable {

    private String cell;
    @SerializedName("cell_encrypted")
    private String cellEncrypted;
    @SerializedName("pre_cell")
    private String preCell;

    public GateKeeperParam(Context context, int scene) {
        super(context, scene);
    }

    public GateKeeperParam setCell(String cell) {
        this.cell = cell;
        return this;
    }

    public GateKeeperParam setCellEncrypted(String cellEncrypted) {
        this.cellEncrypted = cellEncrypted;
        return this;
    }

    public String getCellEncrypted() {
        return cellEncrypted;
    }

    public GateKeeperParam setPreCell(String preCell) {
        this.preCell = preCell;
        return this;
    }
}
