/*
 * Holds the extended attributes of one point of interest as returned by a remote service, mapped
 * from JSON by Gson through each field's @SerializedName key. Gson matches on the annotation
 * strings, so Java field names can change freely but the key strings must match the payload
 * exactly. The fields are plain public values with no validation or cross-field rules. clone makes
 * a shallow copy, and toString prints most fields for logging.
 */
package com.sdk.poibase.model;

import com.google.gson.annotations.SerializedName;
import com.sdk.poibase.model.dropoff.DropOffUpSideDesc;
import com.sdk.poibase.model.endpoint.EndBottomCardInfo;
import com.sdk.poibase.model.poi.AddressAttribute;
import com.sdk.poibase.model.poi.BusinessDistrictAttribute;
import com.sdk.poibase.model.poi.InvalidText;
import com.sdk.poibase.model.recsug.ActionExtendInfo;
import com.sdk.poibase.model.recsug.JumpInfo;
import com.sdk.poibase.model.recsug.ThirdPartyInfo;
import com.sdk.poibase.model.search.MarkerIcon;
import com.sdk.poibase.model.startpoint.StartBottomCardInfo;
import com.sdk.poibase.model.startpoint.StartBubbleInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class RpcPoiExtendInfo implements Serializable, Cloneable {

    public static final String QUERY_RESULT_KEY = "query_res";
    public static final String LOC_INACCURATE_KEY = "loc_inaccurate";

    /**
     * Left at 0 when the JSON has no action_type, which equals NONE_ACTION_TYPE below.
     */
    @SerializedName("action_type")
    public int actionType;

    /**
     * The class declares no serialVersionUID, so the JVM computes one from the class shape;
     * adding, removing or retyping fields makes bytes serialized under the old shape fail to read
     * back.
     */
    public static final int MAX_COUNT = 12;
    public static final int NONE_ACTION_TYPE = 0;
    @SerializedName("pre_logo_url")
    public String pre_logo_url;
    @SerializedName("start_parking_property")
    public String start_parking_property;
    @SerializedName("bubble_desc")
    public String bubble_desc;
    @SerializedName("start_right_side_desc")
    public String start_right_side_desc;
    @SerializedName("start_bottom_side_desc")
    public String start_bottom_side_desc;
    @SerializedName("start_bubble_bottom_desc")
    public String startBubbleBottomDesc;
    @SerializedName("deepinfo_list")
    public ArrayList<ContentAndColor> deepInfoList;
    @SerializedName("jump_info")
    public JumpInfo jumpInfo;
    @SerializedName("count")
    public int count;
    @SerializedName("operation_type")
    public String operation_type;
    @SerializedName("type")
    public String type;
    @SerializedName("desc_label_type")
    public String descLabelType;
    @SerializedName("rawtag")
    public String rawtag;
    @SerializedName("refer")
    public String refer;
    @SerializedName("business_district")
    public String business_district;
    @SerializedName("business_district_attribute")
    public BusinessDistrictAttribute business_district_attribute;
    @SerializedName("distance")
    public String distance;
    @SerializedName("address_attribute")
    public ArrayList<AddressAttribute> address_attribute;
    @SerializedName("displayname_attribute")
    public ArrayList<AddressAttribute> displayname_attribute;
    @SerializedName("displayname_style")
    public ContentAndColor displayname_style;
    @SerializedName("start_bubble_info")
    public StartBubbleInfo startBubbleInfo;
    @SerializedName("start_bottom_card_info")
    public StartBottomCardInfo startBottonCardInfo;
    @SerializedName("start_confirm_button_info")
    public ContentAndColor startConfirmButtonInfo;
    @SerializedName("is_default_recom")
    public int isDefaultRecom;
    @SerializedName("end_bottom_card_info")
    public EndBottomCardInfo endBottomCardInfo;
    @SerializedName("rec_tag")
    public RpcPoiBaseInfoTag recTag;
    @SerializedName("invalid_text")
    public InvalidText invalidText;
    /**
     * The drop-off bubble and bottom card reuse the start-point types StartBubbleInfo and
     * StartBottomCardInfo, so a change to those classes affects both start and drop-off parsing.
     */
    @SerializedName("dropoff_bubble_desc")
    public StartBubbleInfo dropOffBubbleInfo;
    @SerializedName("dropoff_right_side_desc")
    public String drop_Off_right_side_desc;
    /**
     * This flag and enableDragInMap are JSON ints rather than booleans, so the payload must carry
     * numbers for them; a missing key leaves 0.
     */
    @SerializedName("enable_confirm_dropoff")
    public int enableEnterConfirmDropOffPage;
    @SerializedName("dropoff_bottom_card_info")
    public StartBottomCardInfo dropOffCardInfo;
    @SerializedName("enable_drag_confirm_dropoff")
    public int enableDragInMap;
    @SerializedName("action_result")
    public ActionExtendInfo actionResult;
    @SerializedName("dropoff_up_side_desc")
    public DropOffUpSideDesc dropOffUpSideDesc;
    /**
     * Gson builds this class through its no-arg constructor, so initializers like this 0 stay in
     * place when the key is absent from the JSON.
     */
    @SerializedName("is_pre_selected")
    public int isPreSelected = 0;
    @SerializedName("transit_list")
    public ArrayList<ContentAndColor> transitList;
    @SerializedName("tag_list")
    public ArrayList<RpcPoiBaseInfoTag> tagList;
    @SerializedName("point_op_type")
    public String pointOpType;
    @SerializedName("map_small_icon")
    public String map_small_icon;
    @SerializedName("map_large_icon")
    public String map_large_icon;
    @SerializedName("select_marker_icon")
    public String selectMarkerIcon;
    @SerializedName("non_select_marker_icon")
    public String nonSelectMarkerIcon;
    @SerializedName("sub_deepinfo_list")
    public ArrayList<ContentAndColor> subDeepInfoList;
    @SerializedName("card_bottom")
    public ContentAndColor cardBottom;
    @SerializedName("card_top")
    public ContentAndColor cardTop;
    @SerializedName("third_party_info")
    public ThirdPartyInfo thirdPartyInfo;
    @SerializedName("bubble_top_label")
    public TagContentAndColor bubbleTopLabel;
    @SerializedName("desc_label")
    public ContentAndColor descLabel;
    @SerializedName("marker_icon")
    public MarkerIcon markerIcon;
    @SerializedName("tag_recommend_info")
    public ContentAndColor tagRecommendInfo;
    @SerializedName("poi_icon")
    public String poi_icon;
    @SerializedName("start_tag_recommend_info")
    public ContentAndColor startTagRecommendInfo;
    @SerializedName("poi_left_icon")
    public String poi_left_icon;
    @SerializedName("pickup_guide_info")
    public PickupGuideInfo pickupGuideInfo;
    @SerializedName("status_type")
    public String statusType;
    /**
     * The key names here differ from the field names, for example bottom_content fills
     * minibusAddressDesc and icon_url fills minibusStationIconUrl; search by key when tracing a
     * payload field.
     */
    @SerializedName("bottom_content")
    public String minibusAddressDesc;
    @SerializedName("icon_url")
    public String minibusStationIconUrl;
    @SerializedName("minibus_station_token")
    public String minibusStationToken;
    /**
     * Starts at -1 rather than 0, so a missing station_type is distinguishable from an explicit 0
     * sent by the server.
     */
    @SerializedName("station_type")
    public int stationType = -1;
    @SerializedName("guide_info")
    public StationGuideinfo stationGuideinfo;
    @SerializedName("show_name")
    public String showName;

    @SerializedName("primary_id")
    public String primaryId;

    @SerializedName("start_click_toast")
    public String startClickToastInfo;
    /**
     * Declared boolean, so the payload must send true or false here, unlike the int flags above.
     */
    @SerializedName("jump_to_confirm")
    public boolean jumpToConfirm;

    @SerializedName("start_invalid_type")
    public int startInvalidType = 0;

    /**
     * Shallow copy: lists such as deepInfoList and tagList and nested objects such as jumpInfo are
     * shared with the original, so mutating them through the copy changes the original too.
     */
    public RpcPoiExtendInfo clone() {
        RpcPoiExtendInfo o = null;
        try {
            // Because the class implements Cloneable, Object.clone does not throw here and o holds
            // the copy.
            o = (RpcPoiExtendInfo) super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return o;
    }

    @Override
    public String toString() {
        // Covers only part of the fields; values such as jumpInfo's siblings markerIcon,
        // thirdPartyInfo, jumpToConfirm and showName are not printed.
        return "RpcPoiExtendInfo{" +
                "pre_logo_url='" + pre_logo_url + '\'' +
                ", start_parking_property='" + start_parking_property + '\'' +
                ", bubble_desc='" + bubble_desc + '\'' +
                ", start_right_side_desc='" + start_right_side_desc + '\'' +
                ", start_bottom_side_desc='" + start_bottom_side_desc + '\'' +
                ", deepInfoList=" + deepInfoList +
                ", jumpInfo=" + jumpInfo +
                ", count=" + count +
                ", operation_type='" + operation_type + '\'' +
                ", type='" + type + '\'' +
                ", rawtag='" + rawtag + '\'' +
                ", refer='" + refer + '\'' +
                ", business_district='" + business_district + '\'' +
                ", business_district_attribute='" + business_district_attribute + '\'' +
                ", distance='" + distance + '\'' +
                ", address_attribute=" + address_attribute +
                ", displayname_attribute=" + displayname_attribute +
                ", displayname_style=" + displayname_style +
                ", startBubbleInfo=" + startBubbleInfo +
                ", startBottonCardInfo=" + startBottonCardInfo +
                ", startConfirmButtonInfo=" + startConfirmButtonInfo +
                ", isDefaultRecom=" + isDefaultRecom +
                ", endBottomCardInfo=" + endBottomCardInfo +
                ", RecTag=" + recTag +
                ", invalidText=" + invalidText +
                ", dropOffBubbleInfo=" + dropOffBubbleInfo +
                ", drop_Off_right_side_desc='" + drop_Off_right_side_desc + '\'' +
                ", enableEnterConfirmDropOffPage=" + enableEnterConfirmDropOffPage +
                ", enableDragInMap=" + enableDragInMap + ", dropOffUpSideDesc=" + dropOffUpSideDesc +
                ", isPreSelected=" + isPreSelected +
                ", transitList=" + transitList +
                ", tagList=" + tagList +
                ", pointOpType=" + pointOpType +
                ", poi_icon=" + poi_icon +
                ", station_type=" + stationType +
                ", primaryId=" + primaryId +
                ", startClickToastInfo=" + startClickToastInfo +
                ", startInvalidType='" + startInvalidType  +
                ", startBubbleBottomDesc='" + startBubbleBottomDesc + '\'' +
                '}';
    }
}
