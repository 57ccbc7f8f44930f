/*
 * Declares the annotated RPC calls that send recorded audio files and recording status to a
 * server, and that query the voice status of orders. Each method maps its Java parameters onto
 * named wire fields: @QueryParameter values go into the query string, @BodyParameter values go
 * into the request body, and the contentType and @Serialization choose the body format. The
 * passenger and driver uploads send a multipart body that holds the audio file as voice_file along
 * with the caller, business_id and extra_info fields, and they report an UploadResponse through
 * RpcService.Callback. The two query calls report an OrderListResponse the same way, and every
 * method names GsonDeserializer for its response.
 */
package com.didi.sdk.audiorecorder.net;

import com.didi.sdk.audiorecorder.model.OrderListResponse;
import com.didi.sdk.audiorecorder.model.UploadResponse;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.net.http.MultipartSerializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.Serialization;

import java.io.File;

/**
 * Wire field names come from the annotation strings, not from the Java parameter names, so
 * renaming a parameter leaves the request unchanged while editing an annotation string changes the
 * field the server receives. The two uploads differ in ways that matter when copying one to the
 * other: the passenger call sends token, oid and lang, while the driver call sends ticket, sends
 * the order id under oids, and adds version_control. noticeStatus, phoneAsrUpload and
 * phoneAsruploadComplete take no callback, so their callers get no result back. phoneAsrUpload
 * sends list as a single String body field.
 */
public interface UploadAudioService extends RpcService {

    /**
     * 上传语音文件【乘客】
     * @param token
     * @param oid
     * @param utcOffset
     * @param audioFile
     * @param fileSize
     * @param voiceLength
     * @param startTime
     * @param endTime
     * @param lang
     * @param caller
     * @param businessId
     * @param extraInfo
     * @param encryptKey
     * @param productId
     * @param businessExtendInfo
     * @param callback
     */
    @Post(
            contentType = "multipart/form-data"
    )
    @Serialization(MultipartSerializer.class)
    @Deserialization(GsonDeserializer.class)
    void passengerUpload(@QueryParameter("token") String token,
                         @QueryParameter("oid") String oid,
                         @QueryParameter("utc_offset") int utcOffset,
                         @BodyParameter("voice_file") File audioFile,
                         @QueryParameter("file_size") long fileSize,
                         @QueryParameter("voice_length") long voiceLength,
                         @QueryParameter("start_time") String startTime,
                         @QueryParameter("end_time") String endTime,
                         @QueryParameter("lang") String lang,
                         @BodyParameter("caller") String caller,
                         @BodyParameter("business_id") String businessId,
                         @BodyParameter("extra_info") String extraInfo,
                         @QueryParameter("encrypt_key") String encryptKey,
                         @QueryParameter("product_id") String productId,
                         @QueryParameter("business_extend_info") String businessExtendInfo,
                         @QueryParameter("sfc_extend_params") String sfcInfo,
                         @QueryParameter("os_type") int osType,
                         @QueryParameter("appversion") String appversion,
                         @QueryParameter("access_key_id") String accessKeyId,
                         RpcService.Callback<UploadResponse> callback);

    /**
     * 上传司机录音
     * @param ticket
     * @param oid
     * @param utcOffset
     * @param audioFile
     * @param fileSize
     * @param voiceLength
     * @param startTime
     * @param endTime
     * @param caller
     * @param businessId
     * @param extraInfo
     * @param encryptKey
     * @param productId
     * @param businessExtendInfo
     * @param callback
     */
    @Post(
            contentType = "multipart/form-data"
    )
    @Serialization(MultipartSerializer.class)
    @Deserialization(GsonDeserializer.class)
    void driverUpload(@QueryParameter("ticket") String ticket,
                         @QueryParameter("oids") String oid,
                         @QueryParameter("utc_offset") int utcOffset,
                         @BodyParameter("voice_file") File audioFile,
                         @QueryParameter("file_size") long fileSize,
                         @QueryParameter("voice_length") long voiceLength,
                         @QueryParameter("start_time") String startTime,
                         @QueryParameter("end_time") String endTime,
                         @BodyParameter("caller") String caller,
                         @BodyParameter("business_id") String businessId,
                         @BodyParameter("extra_info") String extraInfo,
                         @QueryParameter("encrypt_key") String encryptKey,
                         @QueryParameter("version_control") String versionControl,
                         @QueryParameter("product_id") String productId,
                         @QueryParameter("business_extend_info") String businessExtendInfo,
                         @QueryParameter("sfc_extend_params") String sfcInfo,
                         @QueryParameter("os_type") int osType,
                         @QueryParameter("appversion") String appversion,
                         @QueryParameter("access_key_id") String accessKeyId,
                         RpcService.Callback<UploadResponse> callback
    );

    /**
     * 通知上传状态
     * @param ticket
     * @param oid
     * @param businessId 业务ID
     * @param voiceStatus 录音状态码
     * @param orderStatus 订单状态码
     */
    @Post
    @Deserialization(GsonDeserializer.class)
    void noticeStatus(@QueryParameter("ticket") String ticket,
                      @QueryParameter("oid") String oid,
                      @QueryParameter("business_id") String businessId,
                      @QueryParameter("voice_status") int voiceStatus,
                      @QueryParameter("order_status") int orderStatus,
                      @QueryParameter("voice_count") int voiceCount,
                      @QueryParameter("caller") String caller,
                      @QueryParameter("product_id") String productId);

    /**
     * 上传手机语音转写数据
     * @param ticket
     * @param orderId
     * @param list
     */
    @Post(contentType = "application/json")
    @Deserialization(GsonDeserializer.class)
    void phoneAsrUpload(@BodyParameter("ticket") String ticket,
                      @BodyParameter("order_id") String orderId,
                      @BodyParameter("list") String list);


    /**
     * 手机语音转写结束通知
     * @param ticket
     * @param orderId
     */
    @Post(contentType = "application/json")
    @Deserialization(GsonDeserializer.class)
    void phoneAsruploadComplete(@QueryParameter("ticket") String ticket,
                               @QueryParameter("order_id") String orderId);

    /**
     * 查询接口
     * @param ticket
     * @param businessId
     * @param callback
     */
    @Post
    @Deserialization(GsonDeserializer.class)
    void phoneAsrUploadQuery(@QueryParameter("ticket") String ticket,
            @QueryParameter("business_id") String businessId,
            @QueryParameter("product_id") String productId,
            @QueryParameter("sfc_extend_params") String sfcInfo,

            RpcService.Callback<OrderListResponse> callback);


    /**
     * 语音状态查询
     * @param ticket
     * @param productId
     * @param sfcInfo
     * @param callback
     */
    @Post
    @Deserialization(GsonDeserializer.class)
    void queryVoiceStatus(@QueryParameter("ticket") String ticket,
                                   @QueryParameter("product_id") String productId,
                                   @QueryParameter("sfc_extend_params") String sfcInfo,

                                   RpcService.Callback<OrderListResponse> callback);
}
