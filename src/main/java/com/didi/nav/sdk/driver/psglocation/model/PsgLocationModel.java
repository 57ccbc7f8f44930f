/*
 * Fetches current passenger positions from a location service and writes them back into the
 * caller's PassengerInfo objects. requestPassengerLocations turns the eligible passengers into a
 * protobuf UserLocationReq and posts it through a per-request HTTP RPC client derived from the
 * inherited one. On the async reply it decodes a UserLocationRes and sets a GpsLocation on each
 * passenger whose id matches. Once the request is enqueued, the callback gets the same input list
 * whether the reply succeeds, fails to parse or the network fails. toSourceName turns the
 * response's source into a provider label.
 */
package com.didi.nav.sdk.driver.psglocation.model;

import android.content.Context;
import android.text.TextUtils;

import com.didi.common.navigation.data.GpsLocation;
import com.didi.map.certificateencryption.CertificateEncryptionUtils;
import com.didi.map.nettransformation.UrlRpcInterceptorV2;
import com.didi.nav.sdk.common.NavigationGlobalInfo;
import com.didi.nav.sdk.common.utils.MR2Log;
import com.didi.nav.sdk.driver.psglocation.pb.LocationSource;
import com.didi.nav.sdk.driver.psglocation.pb.UserInfo;
import com.didi.nav.sdk.driver.psglocation.pb.UserLocation;
import com.didi.nav.sdk.driver.psglocation.pb.UserLocationReq;
import com.didi.nav.sdk.driver.psglocation.pb.UserLocationRes;
import com.didi.nav.sdk.driver.test.MockParams;
import com.didi.nav.sdk.driver.utils.DriverOmegaReport;
import com.didichuxing.foundation.io.ByteArrayDeserializer;
import com.didichuxing.foundation.net.MimeType;
import com.didichuxing.foundation.net.http.HttpBody;
import com.didichuxing.foundation.net.http.HttpMethod;
import com.didichuxing.foundation.net.rpc.http.HttpRpc;
import com.didichuxing.foundation.net.rpc.http.HttpRpcClient;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;
import com.didichuxing.map.maprouter.sdk.base.PassengerInfo;
import com.squareup.wire.Message;
import com.squareup.wire.Wire;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PsgLocationModel extends BaseModel implements IPsgLocationModel{
    public static final String TAG = "PsgLocationModel";
    public List<PassengerInfo> mPassengerInfoList;

    public PsgLocationModel(Context context) {
        super(context);
    }


    /**
     * In mock mode the callback runs synchronously with the input as given, even null. Otherwise
     * the method returns without any callback when the list is null or empty, when the callback is
     * null, or when no token is set.
     */
    @Override
    public void requestPassengerLocations(List<PassengerInfo> psg, PsgLocationCallback callback) {
        if (MockParams.mockEnabled) {
            if(callback != null){
                callback.onPassengerLocationsResult(psg);
            }
            return;
        }

        if (psg == null || psg.size() == 0 || callback == null) {
            return;
        }

        // The list is also kept in a field; the async response updates and returns the list of
        // its own call.
        mPassengerInfoList = psg;
        UserLocationReq.Builder builder = new UserLocationReq.Builder();
        List<UserInfo> usersList = new ArrayList<>();
        for (PassengerInfo passenger : psg) {
            // Only non-null passengers that ask for a location go into the request; the others
            // stay in the list and are returned untouched.
            if (passenger != null && passenger.shouldRequestLocation()) {
                UserInfo userInfo = null;
                try {
                    // Long.valueOf throws NumberFormatException for a non-numeric passenger id
                    // such as "abc"; that passenger is logged and left out, so the request may
                    // carry fewer users or none.
                    userInfo = new UserInfo(passenger.getOrderId(),
                            NavigationGlobalInfo.getInstance().getDriverId(),
                            Long.valueOf(passenger.getPassengerId()), NavigationGlobalInfo.getInstance().getProductId());
                    MR2Log.d(TAG, "getPsgLoc,id:" + passenger.getPassengerId() + ",oid:" + passenger.getOrderId());
                } catch (NumberFormatException e) {
                    MR2Log.e(TAG, "getPsgLoc,id:" + passenger.getPassengerId() + ",oid:" + passenger.getOrderId());
                }
                if (userInfo != null) {
                    usersList.add(userInfo);
                }
            }
        }

        builder.users(usersList);

        // With no token the method returns here, after the list was stored but before anything is
        // sent, so the callback is never called.
        if (!TextUtils.isEmpty(NavigationGlobalInfo.getInstance().getToken())) {
            builder.token(NavigationGlobalInfo.getInstance().getToken());
        } else {
            MR2Log.d(TAG, "getPsgLoc token is null " + NavigationGlobalInfo.getInstance().getToken());
            return;
        }

        // 构建protobuf请求报文
        Message message = builder.build();
        // 构建HTTP请求
        HttpRpcRequest.Builder httpRpcRequestBuilder = new HttpRpcRequest.Builder();
        // 请求地址
        httpRpcRequestBuilder.setUrl("https://api.maps.example/navi/v1/userlocation/");
        // 设置请求方法和请求内容
        httpRpcRequestBuilder.setMethod(HttpMethod.POST, HttpBody.newInstance(MimeType.APPLICATION_OCTET_STREAM, message.toByteArray()));

        // 使用HTTP RPC客户端构造器来构造HTTP RPC客户端
        HttpRpcClient.Builder httpRpcClientBuilder = httpRpcClient.newBuilder();
        // The builder returned by the SSL helper replaces the old one, so the interceptor below is
        // added to it, and the client built from it serves only this request.
        httpRpcClientBuilder = CertificateEncryptionUtils.addSslSocketFactoryForBuilder(httpRpcClientBuilder);
        // 添加HTTP RPC拦截器
        httpRpcClientBuilder.addInterceptor(new UrlRpcInterceptorV2());
        HttpRpcClient httpRpcClient2 = httpRpcClientBuilder.build();

        httpRpcClient2.newRpc(httpRpcRequestBuilder.build()).enqueue(new HttpRpc.Callback() {
            @Override
            public void onSuccess(HttpRpcResponse httpRpcResponse) {
                try {
                    byte[] body = new ByteArrayDeserializer().deserialize(httpRpcResponse.getEntity().getContent());
                    Wire wire = new Wire();
                    UserLocationRes res = wire.parseFrom(body, UserLocationRes.class);
                    if (res == null) {
                        MR2Log.d(TAG, "getPsgLoc,onSuccess, res == null");
                    } else {
                        MR2Log.d(TAG, "getPsgLoc,onSuccess msg:" + res.msg + ", ret:" + res.ret);
                    }
                    // A null response or an empty userLocations list skips matching and falls
                    // through to return the list unchanged.
                    if (res != null && res.userLocations != null && res.userLocations.size() > 0) {
                        int matchCount = 0;
                        // Updates are made while holding the lock of this call's list.
                        synchronized (psg) {
                            if (psg != null && psg.size() > 0) {
                                // Every response entry is checked against every passenger.
                                // matchCount counts matching entries, not passengers, so two
                                // entries for one id add two and the later entry's location wins.
                                for (PassengerInfo passenger2 : psg) {
                                    if (passenger2 == null) {
                                        continue;
                                    }
                                    for (UserLocation location : res.userLocations) {
                                        // Ids match as text, ignoring case: a passenger id "123"
                                        // matches userId 123.
                                        if (passenger2.getPassengerId().equalsIgnoreCase(String.valueOf(location.userId))) {
                                            // An entry with a nonzero ret or no coordinates is
                                            // skipped, and that passenger keeps whatever location
                                            // it had before.
                                            if (location.ret.intValue() == 0 && location.userLocation != null) {
                                                GpsLocation gpsLoc = new GpsLocation();
                                                gpsLoc.lng = location.userLocation.dlng.doubleValue();
                                                gpsLoc.lat = location.userLocation.dlat.doubleValue();
                                                if (location.direction != null) {
                                                    gpsLoc.bearing = (float) location.direction.doubleValue();
                                                }
                                                gpsLoc.provider = location.source != null ? toSourceName(location.source) : "unknown";
                                                if (location.accuracy != null) {
                                                    gpsLoc.accuracy = location.accuracy.intValue();
                                                }
                                                // The timestamp is the device time when the reply is
                                                // handled, not a time sent by the server.
                                                gpsLoc.time = System.currentTimeMillis();
                                                passenger2.setLocation(gpsLoc);
                                                matchCount++;
                                            }
                                        }
                                    }
                                }

                                MR2Log.d(TAG, "getPsgLoc,onSuccess ok matchCount +" + matchCount + ", resCount:+" + res.userLocations.size() + ", listCount:" + psg.size());
                                if (callback != null) {
                                    callback.onPassengerLocationsResult(psg);
                                }
                                // Returning here keeps the fallback call below from invoking the
                                // callback a second time.
                                return;
                            }
                            // Reached only if the list was emptied between sending and this reply;
                            // control then falls through to the fallback callback.
                            MR2Log.d(TAG, "getPsgLoc,onSuccess but mPassengerInfoList is " + (psg == null ? "null" : "size 0"));
                        }
                    }

                    MR2Log.d(TAG, "getPsgLoc,onSuccess res size = 0");
                    if (callback != null) {
                        callback.onPassengerLocationsResult(psg);
                    }

                } catch (Exception e) {
                    // Any exception from reading, decoding or matching lands here. The list is
                    // still returned and the failure is reported with code 2, while network
                    // failures below use code 1.
                    e.printStackTrace();
                    MR2Log.d(TAG, "getPsgLoc,onSuccess but Exception:" + e.toString());
                    if (callback != null) {
                        callback.onPassengerLocationsResult(psg);
                    }
                    DriverOmegaReport.reportHttpResFail("userlocation", 2);
                }
            }

            @Override
            public void onFailure(HttpRpcRequest httpRpcRequest, IOException e) {
                // On a transport failure the list goes back unchanged, so passengers keep the
                // locations they had.
                MR2Log.d(TAG, "getPsgLoc,onFailure ");
                if (callback != null) {
                    callback.onPassengerLocationsResult(psg);
                }

                DriverOmegaReport.reportHttpResFail("userlocation", 1);
            }
        });
    }

    // 将定位来源转换为位置来源名称
    public final String toSourceName(LocationSource source) {
        // Only GPS and Network are named, and Network is labelled "wifi"; every other source value
        // becomes "unknown".
        switch (source) {
            case GPS:
                return "gps";
            case Network:
                return "wifi";
            default:
                return "unknown";
        }
    }
}
