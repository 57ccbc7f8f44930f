/*
 * Declares the map POI backend as one RpcService interface in which each method is an endpoint. A
 * method's annotations give its path under /mapapi, its HTTP verb where one is set, the serializer
 * for the request and the model type Gson builds from the reply. A caller fills a query map and,
 * for the form or JSON posts, a body map, then invokes the method. Nothing is returned directly:
 * the parsed result arrives later through the Callback, which every method asks to run on the main
 * thread. The interface holds no state of its own.
 */
package com.sdk.poibase;

import com.didi.map.certificateencryption.RootCATransporter;
import com.didi.map.nettransformation.UrlRpcInterceptorV2;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.gson.GsonSerializer;
import com.didichuxing.foundation.net.rpc.http.FormSerializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Get;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Interception;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;
import com.didichuxing.foundation.rpc.annotation.Timeout;
import com.didichuxing.foundation.rpc.annotation.Transportation;
import com.sdk.poibase.homecompany.GuessDestSwitchInfo;
import com.sdk.poibase.model.HttpResultBase;
import com.sdk.poibase.model.collection.AddCollection;
import com.sdk.poibase.model.dropoff.DropOffPointInfo;
import com.sdk.poibase.model.endInfor.DestinationPointInfo;
import com.sdk.poibase.model.endpoint.EndPointInfo;
import com.sdk.poibase.model.guideinfo.PoiGuideInfo;
import com.sdk.poibase.model.minibus.MiniBusStationInfoResult;
import com.sdk.poibase.model.parkline.ParkLineInfo;
import com.sdk.poibase.model.poi.ReverseStationsInfo;
import com.sdk.poibase.model.recoperation.RpcRecOperation;
import com.sdk.poibase.model.recsug.BodyInfo;
import com.sdk.poibase.model.recsug.RpcRecSug;
import com.sdk.poibase.model.reversegeo.ReverseGeoResult;
import com.sdk.poibase.model.scene.SceneDataInfo;
import com.sdk.poibase.model.startpoint.StartPointInfo;
import com.sdk.poibase.model.tabhandle.TabHandleResponse;
import com.sdk.poibase.poidetail.PoiDetailInfo;

import java.util.Map;

/**
 * These three type-level annotations hold for every method below. Each method's own path sits
 * under /mapapi, every call passes through UrlRpcInterceptorV2, and every call is carried by
 * RootCATransporter. Changing any of them here changes all endpoints at once, including those that
 * set their own verb, serializer or timeout.
 */
@Path("/mapapi")
@Interception(UrlRpcInterceptorV2.class)
@Transportation(RootCATransporter.class)
public interface RpcPoiService extends RpcService {

    /**
     * 获取上车点
     */
    @Post
    @Path("/startinfo")
    @Serialization(FormSerializer.class)
    @Deserialization(GsonDeserializer.class)
    void getStartInfo(@QueryParameter("") Map<String, Object> params,
            @BodyParameter("") Map<String, Object> body,
            @TargetThread(ThreadType.MAIN) Callback<ReverseStationsInfo> callback);

    /**
     * 获取POI信息
     */
    @Post
    @Path("/poiinfo")
    @Serialization(FormSerializer.class)
    @Deserialization(GsonDeserializer.class)
    void getPoiInfo(@QueryParameter("") Map<String, Object> mapParams,
            @BodyParameter("") Map<String, Object> mapBody,
            @TargetThread(ThreadType.MAIN) Callback<ReverseStationsInfo> callback);

    /**
     * 搜藏POI
     */
    @Path("/updateCommon")
    @Serialization(GsonSerializer.class)
    @Deserialization(GsonDeserializer.class)
    void updateCommon(@QueryParameter("") Map<String, Object> mapParams,
            @TargetThread(ThreadType.MAIN) Callback<AddCollection> callback);

    /**
     * 删除收藏POI
     */
    @Get
    @Path("/poidelete")
    @Serialization(GsonSerializer.class)
    @Deserialization(GsonDeserializer.class)
    void deletePoi(@QueryParameter("") Map<String, Object> params,
            @TargetThread(ThreadType.MAIN) Callback<HttpResultBase> callback);

    /**
     * 删除收藏POI
     */
    @Path("/deleteCommon")
    @Serialization(GsonSerializer.class)
    @Deserialization(GsonDeserializer.class)
    void deleteCommon(@QueryParameter("") Map<String, Object> params,
            @TargetThread(ThreadType.MAIN) Callback<HttpResultBase> callback);

    /**
     * 设置家和公司
     */
    @Path("/updatehomeandcompany")
    @Serialization(GsonSerializer.class)
    @Deserialization(GsonDeserializer.class)
    void updateHomeAndCompany(@QueryParameter("") Map<String, Object> queryParams,
            @TargetThread(ThreadType.MAIN) Callback<HttpResultBase> callback);

    /**
     * 删除家和公司
     */
    @Path("/deletehomeandcompany")
    @Serialization(GsonSerializer.class)
    @Deserialization(GsonDeserializer.class)
    void deleteHomeAndCompany(@QueryParameter("") Map<String, Object> queryParams,
            @TargetThread(ThreadType.MAIN) Callback<HttpResultBase> callback);

    /**
     * 获取POI详情
     */
    @Post(contentType = "application/json")
    @Path("/getpoidetail")
    @Serialization(GsonSerializer.class)
    @Deserialization(GsonDeserializer.class)
    void getPoiDetail(@QueryParameter("") Map<String, Object> queryParams,
            @BodyParameter("") Map<String, Object> body,
            @TargetThread(ThreadType.MAIN) Callback<PoiDetailInfo> callback);

    /**
     * Sends a GET to /queryaction that carries only query parameters, with the whole params map
     * passed under an empty parameter name. The reply is parsed into the generic HttpResultBase,
     * so only the fields that base model declares reach the callback; Gson leaves any other
     * response fields unread.
     */
    @Get
    @Path("/queryaction")
    @Serialization(GsonSerializer.class)
    @Deserialization(GsonDeserializer.class)
    void queryAction(@QueryParameter("") Map<String, Object> params,
            @TargetThread(ThreadType.MAIN) Callback<HttpResultBase> callback);

    /**
     * Has the same shape as queryAction, a GET carrying nothing but the query map, but is aimed at
     * /querydelete. Its reply is also read only as HttpResultBase, so a caller sees just what that
     * base model carries.
     */
    @Get
    @Path("/querydelete")
    @Serialization(GsonSerializer.class)
    @Deserialization(GsonDeserializer.class)
    void queryDelete(@QueryParameter("") Map<String, Object> params,
            @TargetThread(ThreadType.MAIN) Callback<HttpResultBase> callback);

    /**
     * 获取家和公司
     */
    @Path("/gethomeandcompany")
    @Serialization(GsonSerializer.class)
    @Deserialization(GsonDeserializer.class)
    void getHomeAndCompany(@QueryParameter("") Map<String, Object> queryParams,
            @TargetThread(ThreadType.MAIN) Callback<RpcRecSug> callback);

    /**
     * 批量编辑家和公司
     */
    @Post
    @Path("/batchUpdateHcInfo")
    @Serialization(FormSerializer.class)
    @Deserialization(GsonDeserializer.class)
    void batchUpdateHcInfo(@QueryParameter("") Map<String, Object> queryParams,
            @BodyParameter("") Map<String, Object> params,
            @TargetThread(ThreadType.MAIN) Callback<HttpResultBase> callback);

    /**
     * 获取上车点附加信息
     */
    @Post
    @Path("/getpickupadditioninfo")
    @Serialization(FormSerializer.class)
    @Deserialization(GsonDeserializer.class)
    void getPickupAdditionInfo(@QueryParameter("") Map<String, Object> mapParams,
            @BodyParameter("") Map<String, Object> mapBody,
            @TargetThread(ThreadType.MAIN) Callback<PickupAdditionInfo> callback);

    /**
     * textsearch
     */
    @Path("/textsearch")
    @Serialization(GsonSerializer.class)
    @Deserialization(GsonDeserializer.class)
    void textSearch(@QueryParameter("") Map<String, Object> queryParams,
            @TargetThread(ThreadType.MAIN) Callback<RpcRecSug> callback);


    /**
     * Posts to the same /textsearch path as textSearch, but sends the search input as a typed
     * BodyInfo rather than only query parameters. The body is bound under the name "p", while
     * every other body in this interface is a map under an empty name. It is written by
     * GsonFormSerializer even though the request declares application/json as its content type.
     * Both text search variants, getHomeAndCompany, recommend and geocode share the RpcRecSug
     * reply model.
     */
    @Post(contentType = "application/json")
    @Path("/textsearch")
    @Serialization(GsonFormSerializer.class)
    @Deserialization(GsonDeserializer.class)
    void textSearchWithBody(@QueryParameter("") Map<String, Object> params,
            @BodyParameter("p") BodyInfo body, @TargetThread(ThreadType.MAIN) Callback<RpcRecSug> callback);

    /**
     * getstartpoint
     */
    @Post
    @Path("/getstartpoint")
    @Serialization(FormSerializer.class)
    @Deserialization(GsonDeserializer.class)
    void getStartPoint(@QueryParameter("") Map<String, Object> queryParams,
            @BodyParameter("") Map<String, Object> body,
            @TargetThread(ThreadType.MAIN) Callback<StartPointInfo> callback);

    /**
     * getendpoint
     */
    @Post
    @Path("/getendpoint")
    @Serialization(FormSerializer.class)
    @Deserialization(GsonDeserializer.class)
    void getEndPoint(@QueryParameter("") Map<String, Object> queryParams,
            @BodyParameter("") Map<String, Object> body,
            @TargetThread(ThreadType.MAIN) Callback<EndPointInfo> callback);


    /**
     * getsceneinfo
     */
    @Post
    @Path("/getsceneinfo")
    @Serialization(FormSerializer.class)
    @Deserialization(GsonDeserializer.class)
    void getSceneInfo(@QueryParameter("") Map<String, Object> queryParams,
            @BodyParameter("") Map<String, Object> body,
            @TargetThread(ThreadType.MAIN) Callback<SceneDataInfo> callback);

    /**
     * 上报订单起点已修改
     */
    @Post
    @Path("/orderstartsetmodified")
    @Serialization(FormSerializer.class)
    @Deserialization(GsonDeserializer.class)
    void modifyOrderStartSet(@QueryParameter("") Map<String, Object> queryParams,
            @BodyParameter("") Map<String, Object> body,
            @TargetThread(ThreadType.MAIN) Callback<HttpResultBase> callback);


    /**
     * Hit rec poi operation
     */
    @Path("/recpoioperation")
    @Serialization(GsonSerializer.class)
    @Deserialization(GsonDeserializer.class)
    void getRecPoiOperation(@QueryParameter("") Map<String, Object> queryParams,
            @TargetThread(ThreadType.MAIN) Callback<RpcRecOperation> callback);

    /**
     * 获取推荐POI
     */
    @Post
    @Path("/recommend")
    @Serialization(FormSerializer.class)
    @Deserialization(GsonDeserializer.class)
    void recommend(@QueryParameter("") Map<String, Object> mapParams,
            @BodyParameter("") Map<String, Object> mapBody,
            @TargetThread(ThreadType.MAIN) Callback<RpcRecSug> callback);

    /**
     * 删除POI，带连接超时
     */
    @Get
    @Path("/poidelete")
    @Serialization(GsonSerializer.class)
    @Deserialization(GsonDeserializer.class)
    @Timeout(connectTimeout = 5000)
    void deletePoiWithTimeout(@QueryParameter("") Map<String, Object> queryParams,
            @TargetThread(ThreadType.MAIN) Callback<HttpResultBase> callback);

    /**
     * Posts to /getguideinfo with the body form-encoded by FormSerializer while the query
     * parameters stay in their own map; the reply becomes a PoiGuideInfo. It follows the same
     * query-plus-form-body split as getStartPoint, getEndPoint, getSceneInfo and the other form
     * posts. A key put in the query map instead of the body therefore travels in a different part
     * of the request.
     */
    @Post
    @Path("/getguideinfo")
    @Serialization(FormSerializer.class)
    @Deserialization(GsonDeserializer.class)
    void getGuideInfo(@QueryParameter("") Map<String, Object> queryParams,
            @BodyParameter("") Map<String, Object> body,
            @TargetThread(ThreadType.MAIN) Callback<PoiGuideInfo> callback);

    /**
     * Issues a GET to /clearhistory with only a query map and receives HttpResultBase. Its verb is
     * set explicitly, while single-map calls such as reverseGeo, recordClickPoi and geocode carry
     * no verb annotation and take whatever default the RPC framework applies. deletePoi and
     * deletePoiWithTimeout both target /poidelete; the second differs only by a connect timeout of
     * 5000.
     */
    @Get
    @Path("/clearhistory")
    @Serialization(GsonSerializer.class)
    @Deserialization(GsonDeserializer.class)
    void clearHistory(@QueryParameter("") Map<String, Object> queryParams,
            @TargetThread(ThreadType.MAIN) Callback<HttpResultBase> callback);

    /**
     * 获取下车点信息
     */
    @Post
    @Path("/getdropoffinfo")
    @Serialization(FormSerializer.class)
    @Deserialization(GsonDeserializer.class)
    void getDropOffPointInfo(@QueryParameter("") Map<String, Object> queryParams,
            @BodyParameter("") Map<String, Object> body,
            @TargetThread(ThreadType.MAIN) Callback<DropOffPointInfo> callback);

    /**
     * 获取地址逆地理结果
     */
    @Path("/reversegeo")
    @Serialization(GsonSerializer.class)
    @Deserialization(GsonDeserializer.class)
    void reverseGeo(@QueryParameter("") Map<String, Object> queryParams,
            @TargetThread(ThreadType.MAIN) Callback<ReverseGeoResult> callback);

    /**
     * 记录点击的POI
     */
    @Path("/recordclickpoi")
    @Serialization(GsonSerializer.class)
    @Deserialization(GsonDeserializer.class)
    void recordClickPoi(@QueryParameter("") Map<String, Object> queryParams,
            @TargetThread(ThreadType.MAIN) Callback<HttpResultBase> callback);

    /**
     * 获取停车场线路
     */
    @Post
    @Path("/getparkline")
    @Serialization(FormSerializer.class)
    @Deserialization(GsonDeserializer.class)
    void getParkLine(@QueryParameter("") Map<String, Object> queryParams,
            @BodyParameter("") Map<String, Object> body,
            @TargetThread(ThreadType.MAIN) Callback<ParkLineInfo> callback);


    /**
     * 获取Tab操作
     */
    @Post
    @Path("/tabhandle")
    @Serialization(FormSerializer.class)
    @Deserialization(GsonDeserializer.class)
    void handleTab(@QueryParameter("") Map<String, Object> queryParams,
            @BodyParameter("") Map<String, Object> body,
            @TargetThread(ThreadType.MAIN) Callback<TabHandleResponse> callback);

    /**
     * Requests /geocode with query parameters only, no body and no explicit verb. Gson maps the
     * reply onto RpcRecSug, the same model the text search and recommendation endpoints return.
     * Geocode results are therefore read through RpcRecSug fields, unlike reverseGeo, which has
     * its own ReverseGeoResult.
     */
    @Path("/geocode")
    @Serialization(GsonSerializer.class)
    @Deserialization(GsonDeserializer.class)
    void geocode(@QueryParameter("") Map<String, Object> queryParams,
            @TargetThread(ThreadType.MAIN) Callback<RpcRecSug> callback);

    /**
     * 上传地址历史
     */
    @Path("/sendaddresshistory")
    @Serialization(GsonSerializer.class)
    @Deserialization(GsonDeserializer.class)
    void sendAddressHistory(@QueryParameter("") Map<String, Object> queryParams,
            @TargetThread(ThreadType.MAIN) Callback<HttpResultBase> callback);

    /**
     * 小巴站点接口
     */
    @Path("/getminibus_stationinfo")
    @Serialization(GsonSerializer.class)
    @Deserialization(GsonDeserializer.class)
    void getMiniBusStationInfo(@QueryParameter("") Map<String, Object> queryParams,
            @TargetThread(ThreadType.MAIN) Callback<MiniBusStationInfoResult> callback);

    /**
     * 获取终点信息
     */
    @Post
    @Path("/endinfo")
    @Serialization(FormSerializer.class)
    @Deserialization(GsonDeserializer.class)
    void getEndInfo(@QueryParameter("") Map<String, Object> queryParams,
        @BodyParameter("") Map<String, Object> body,
        @TargetThread(ThreadType.MAIN) Callback<DestinationPointInfo> callback);


    /**
     * guessdestswitch
     */
    @Get
    @Path("/guessdestswitch")
    @Serialization(GsonSerializer.class)
    @Deserialization(GsonDeserializer.class)
    void guessDestSwitch(@QueryParameter("") Map<String, Object> params,
            @TargetThread(ThreadType.MAIN) Callback<GuessDestSwitchInfo> callback);
}
