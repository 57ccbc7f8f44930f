package com.didi.nav.driving.sdk.navi;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.nav.driving.sdk.params.SelfDrivingInfos;
import com.didi.nav.driving.sdk.provider.SelfDrivingProvider;
import com.didi.nav.sdk.common.NavigationGlobalInfo;
import com.didi.navi.outer.json.DriverRouteSourceReq;

/**
 * Who drives a self navigation and where it was opened from: the driver's id and phone number,
 * the dispatch that asked for it, the page it came from and the driver's carpool state.
 */
public class SelfNaviDriverInfo implements Parcelable {

    private String driverId;
    private String driverPhoneNum;
    private String dispatchId;
    private String dispatchType;
    private int source;
    private int carPoolState;

    public SelfNaviDriverInfo() {
    }

    protected SelfNaviDriverInfo(Parcel in) {
        driverId = in.readString();
        driverPhoneNum = in.readString();
        dispatchId = in.readString();
        dispatchType = in.readString();
        source = in.readInt();
        carPoolState = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(driverId);
        dest.writeString(driverPhoneNum);
        dest.writeString(dispatchId);
        dest.writeString(dispatchType);
        dest.writeInt(source);
        dest.writeInt(carPoolState);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SelfNaviDriverInfo> CREATOR = new Creator<SelfNaviDriverInfo>() {
        @Override
        public SelfNaviDriverInfo createFromParcel(Parcel in) {
            return new SelfNaviDriverInfo(in);
        }

        @Override
        public SelfNaviDriverInfo[] newArray(int size) {
            return new SelfNaviDriverInfo[size];
        }
    };

    public String getDriverId() {
        return driverId;
    }

    public void setDriverId(String driverId) {
        this.driverId = driverId;
    }

    public String getDriverPhoneNum() {
        return driverPhoneNum;
    }

    public void setDriverPhoneNum(String driverPhoneNum) {
        this.driverPhoneNum = driverPhoneNum;
    }

    public String getDispatchId() {
        return dispatchId;
    }

    public void setDispatchId(String dispatchId) {
        this.dispatchId = dispatchId;
    }

    public String getDispatchType() {
        return dispatchType;
    }

    public void setDispatchType(String dispatchType) {
        this.dispatchType = dispatchType;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setCarPoolState(int carPoolState) {
        this.carPoolState = carPoolState;
    }

    /** The driver's login ticket: the host's self-driving provider's token (null without one). */
    public String getDriverTicket() {
        SelfDrivingProvider provider = SelfDrivingInfos.getInstance().getSelfDrivingProvider();
        return provider == null ? null : provider.getToken();
    }

    /** The driver's business, as the host's self-driving provider gives it (0 without one). */
    public int getBizType() {
        return NavigationGlobalInfo.getInstance().getBizType();
    }

    /**
     * The route server's source number for the page that opened the navigation: the heat map (1),
     * the home page's dispatch (3) and an intervention (4) are the operation scenes 9001, 9003 and
     * 9004; the self-driving page (6) and any other page ask as self navigation, 9006.
     */
    public static int convertRefer2RouteSource(int refer) {
        switch (refer) {
            case 1:
                return DriverRouteSourceReq.HOT_NAVI;
            case 3:
                return DriverRouteSourceReq.HOMEPAGE_DISPATCH;
            case 4:
                return DriverRouteSourceReq.INTERVENE;
            default:
                return DriverRouteSourceReq.SELF_NAVI;
        }
    }
}
