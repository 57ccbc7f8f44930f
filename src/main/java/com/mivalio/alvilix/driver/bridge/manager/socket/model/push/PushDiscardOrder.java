/*
 * Carries an order-cancellation push between components as a Parcelable. It is filled either from
 * a parcel or from an Order. From an Order it copies oid, did, business type, type, charge type,
 * mob and bindData, and leaves the cancel texts, driver reasons and fee type unset. Reading from a
 * parcel mirrors writeToParcel field by field, including the nested PushCancelReasons, so the two
 * must change together.
 */
package com.mivalio.alvilix.driver.bridge.manager.socket.model.push;

import android.os.Parcel;
import android.os.Parcelable;

import com.mivalio.keep.annotation.KeepAnnotation;
import com.mivalio.alvilix.driver.bridge.manager.db.model.Order;

/**
 * 订单取消推送的参数.
 */
@KeepAnnotation
public class PushDiscardOrder implements Parcelable{

    public long oid;

    public long did;

    /** OrderReason */
    public String cancelReason;

    /** 取消的描述文案 */
    public String memo;

    public int bizType;

    public int type;

    public int chargeType;

    public String mob;

    /** 司机取消原因 */
    public PushCancelReasons driverCancelReason;

    /** 由谁取消 */
    public int canceler = 2;

    public String bindData;

    public int feeType;

    public static final Creator<PushDiscardOrder> CREATOR = new PushDiscardOrderCreator();

    public PushDiscardOrder() {
    }

    public PushDiscardOrder(Parcel p) {
        oid = p.readLong();
        did = p.readLong();
        cancelReason = p.readString();
        memo = p.readString();
        bizType = p.readInt();
        type = p.readInt();
        chargeType = p.readInt();
        mob = p.readString();
        // The PushCancelReasons class loader is needed to rebuild the nested object; the result is
        // null if writeToParcel wrote a null driverCancelReason.
        driverCancelReason = p.readParcelable(PushCancelReasons.class.getClassLoader());
        canceler = p.readInt();
        bindData = p.readString();
        feeType = p.readInt();
    }

    public PushDiscardOrder(Order order) {
        // A null order leaves every copied field at its default, 0 or null, instead of throwing.
        if (null != order) {
            oid = order.oid;
            did = order.did;
            bizType = order.bizType;
            type = order.type;
            chargeType = order.chargeType;
            mob = order.mob;
            bindData = order.bindData;
        }
    }

    public PushDiscardOrder(Order order, int canceler) {
        if (null != order) {
            oid = order.oid;
            did = order.did;
            bizType = order.bizType;
            type = order.type;
            chargeType = order.chargeType;
            mob = order.mob;
            bindData = order.bindData;
        }
        // Set outside the null check, so the canceler is kept even when order is null.
        this.canceler = canceler;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(oid);
        dest.writeLong(did);
        dest.writeString(cancelReason);
        dest.writeString(memo);
        dest.writeInt(bizType);
        dest.writeInt(type);
        dest.writeInt(chargeType);
        dest.writeString(mob);
        dest.writeParcelable(driverCancelReason, 0);
        dest.writeInt(canceler);
        dest.writeString(bindData);
        dest.writeInt(feeType);
    }
}
