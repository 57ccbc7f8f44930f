/*
 * Reorders POI search results so that items within 200 distance units whose third-level type name
 * appears in a '#'-delimited list come first, then the remaining nearby items, then the farther
 * ones. The single sort method scans the input list once and places each item in one of these
 * three groups. It mutates the caller's list and reports whether the first element changed.
 * Instances come only from the New() factory and hold no state, so one instance can be reused.
 */
package com.didi.alvilix.driver.base.module.search.util;

import android.text.TextUtils;

import com.didi.alvilix.driver.base.module.search.poisearch.KDPoiItem;
import com.didi.alvilix.driver.base.module.search.poisearch.KDPoiItemTypeDetail;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Implements the sorter contract used by KDSearchUtils.convertePoiItems, which hands it a freshly
 * built list of converted POIs.
 */
public class KDPoiItemKeyTypeSorter extends KDPoiItemAbstSorter {

    /**
     * Every entry is written with a '#' before and after it, so each name in the finished string
     * sits between two '#' characters; the lookup in sort depends on this to match only whole
     * entries.
     */
    private final static String KEY_BLACK_LIST = new StringBuilder()
            .append('#').append("摩托车维修").append('#')
            .append("宝马摩托车维修").append('#')
            .append("餐饮相关").append('#')
            .append("中餐厅").append('#')
            .append("火锅店").append('#')
            .append("特色/地方风味餐厅").append('#')
            .append("中式素菜馆").append('#')
            .append("清真菜馆").append('#')
            .append("西餐厅(综合风味)").append('#')
            .append("日本料理").append('#')
            .append("韩国料理").append('#')
            .append("法式菜品餐厅").append('#')
            .append("意式菜品餐厅").append('#')
            .append("泰国/越南菜品餐厅").append('#')
            .append("地中海风格菜品").append('#')
            .append("美式风味").append('#')
            .append("印度风味").append('#')
            .append("英国式菜品餐厅").append('#')
            .append("牛排店(扒房)").append('#')
            .append("俄国菜").append('#')
            .append("葡国菜").append('#')
            .append("德国菜").append('#')
            .append("巴西菜").append('#')
            .append("墨西哥菜").append('#')
            .append("其它亚洲菜").append('#')
            .append("快餐厅").append('#')
            .append("永和豆浆").append('#')
            .append("茶餐厅").append('#')
            .append("大家乐").append('#')
            .append("大快活").append('#')
            .append("美心").append('#')
            .append("吉野家").append('#')
            .append("仙跡岩").append('#')
            .append("休闲餐饮场所").append('#')
            .append("茶艺馆").append('#')
            .append("冷饮店").append('#')
            .append("糕饼店").append('#')
            .append("甜品店").append('#')
            .append("便民商店/便利店").append('#')
            .append("7-ELEVEN 便利店").append('#')
            .append("OK 便利店").append('#')
            .append("文化用品店").append('#')
            .append("体育用品店").append('#')
            .append("李宁专卖店").append('#')
            .append("耐克专卖店").append('#')
            .append("阿迪达斯专卖店").append('#')
            .append("锐步专卖店").append('#')
            .append("彪马专卖店").append('#')
            .append("高尔夫用品店").append('#')
            .append("户外用品").append('#')
            .append("服装鞋帽皮具店").append('#')
            .append("品牌服装店").append('#')
            .append("品牌鞋店").append('#')
            .append("品牌皮具店").append('#')
            .append("专营店").append('#')
            .append("古玩字画店").append('#')
            .append("珠宝首饰工艺品").append('#')
            .append("钟表店").append('#')
            .append("音像店").append('#')
            .append("儿童用品店").append('#')
            .append("自行车专卖店").append('#')
            .append("礼品饰品店").append('#')
            .append("烟酒专卖店").append('#')
            .append("宠物用品店").append('#')
            .append("摄影器材店").append('#')
            .append("宝马生活方式").append('#')
            .append("特殊买卖场所").append('#')
            .append("拍卖行").append('#')
            .append("典当行").append('#')
            .append("其它个人用品店").append('#')
            .append("莎莎").append('#')
            .append("物流速递").append('#')
            .append("美容美发店").append('#')
            .append("维修站点").append('#')
            .append("摄影冲印").append('#')
            .append("洗浴推拿场所").append('#')
            .append("洗衣店").append('#')
            .append("搬家公司").append('#')
            .append("彩票彩券销售点").append('#')
            .append("马会投注站").append('#')
            .append("丧葬设施").append('#')
            .append("游戏厅").append('#')
            .append("棋牌室").append('#')
            .append("博采中心").append('#')
            .append("培训机构").append('#')
            .append("班车站").append('#')
            .append("停车场相关").append('#')
            .append("换乘停车场").append('#')
            .append("公共停车场").append('#')
            .append("专用停车场").append('#')
            .append("路边停车场").append('#')
            .append("银行相关").append('#')
            .append("自动提款机").append('#')
            .append("中国银行ATM").append('#')
            .append("中国工商银行ATM").append('#')
            .append("中国建设银行ATM").append('#')
            .append("中国农业银行ATM").append('#')
            .append("交通银行ATM").append('#')
            .append("招商银行ATM").append('#')
            .append("华夏银行ATM").append('#')
            .append("中信银行ATM").append('#')
            .append("中国民生银行ATM").append('#')
            .append("中国光大银行ATM").append('#')
            .append("上海银行ATM").append('#')
            .append("上海浦东发展银行ATM").append('#')
            .append("深圳发展银行ATM").append('#')
            .append("平安银行ATM").append('#')
            .append("兴业银行ATM").append('#')
            .append("北京银行ATM").append('#')
            .append("广发银行ATM").append('#')
            .append("农村商业银行ATM").append('#')
            .append("香港恒生银行ATM").append('#')
            .append("东亚银行ATM").append('#')
            .append("花旗银行ATM").append('#')
            .append("渣打银行ATM").append('#')
            .append("汇丰银行ATM").append('#')
            .append("荷兰银行ATM").append('#')
            .append("美国运通银行ATM").append('#')
            .append("瑞士友邦银行ATM").append('#')
            .append("美国银行ATM").append('#')
            .append("蒙特利尔银行ATM").append('#')
            .append("纽约银行ATM").append('#')
            .append("苏格兰皇家银行ATM").append('#')
            .append("法国兴业银行ATM").append('#')
            .append("德意志银行ATM").append('#')
            .append("日本三菱东京日联银行ATM").append('#')
            .append("巴克莱银行ATM").append('#')
            .append("摩根大通银行ATM").append('#')
            .append("中国邮政储蓄银行ATM").append('#')
            .append("香港星展银行ATM").append('#')
            .append("南洋商业银行ATM").append('#')
            .append("上海商业银行ATM").append('#')
            .append("永亨银行ATM").append('#')
            .append("香港永隆银行ATM").append('#')
            .append("创兴银行ATM").append('#')
            .append("大新银行ATM").append('#')
            .append("中信银行国际ATM").append('#')
            .append("大众银行(香港)ATM").append('#')
            .append("证券营业厅").append('#')
            .append("财务公司").append('#')
            .append("广告装饰").append('#')
            .append("商业贸易").append('#')
            .append("道路附属设施").append('#')
            .append("警示信息").append('#')
            .append("摄像头").append('#')
            .append("测速设施").append('#')
            .append("铁路道口").append('#')
            .append("红绿灯").append('#')
            .append("路牌信息").append('#')
            .append("隧道").append('#')
            .append("门牌信息").append('#')
            .append("地名门牌").append('#')
            .append("道路门牌").append('#')
            .append("报刊亭").append('#')
            .append("公用电话").append('#')
            .append("公共厕所").append('#')
            .append("紧急避难场所").append('#')
            .toString();
    /**
     * Inclusive cutoff compared against KDPoiItem.getDistance(): an item at exactly 200 counts as
     * nearby, while one at 201 stays in the trailing group.
     */
    private final static int POI_KEY_TYPE_RANGE = 200;

    private KDPoiItemKeyTypeSorter() {
    }

    /**
     * Creates a new sorter on each call; the constructor is private, so this is the only way to
     * obtain one.
     */
    public static KDPoiItemKeyTypeSorter New() {
        return new KDPoiItemKeyTypeSorter();
    }

    /**
     * Returns null for a null or empty list.
     */
    @Override
    public KDConvertPoiItems sort(List<KDPoiItem> sortList) {
        // Stays null when the input is null or empty, and convertePoiItems passes that null
        // straight through to its caller.
        KDConvertPoiItems result = null;
        if (sortList != null && !sortList.isEmpty()) {

            // Captured before any reordering so that the final first element can be compared
            // against it.
            KDPoiItem oldFirstPoiItem = sortList.get(0);
            List<KDPoiItem> sortedPoiItems = new ArrayList<KDPoiItem>();
            List<KDPoiItem> canAdd = new ArrayList<KDPoiItem>();

            String typeDetail;
            KDPoiItemTypeDetail detail;
            // An explicit iterator is needed because listed items are removed from sortList during
            // the loop, and removing through the list itself here would throw
            // ConcurrentModificationException. The list must support removal, otherwise
            // iterator.remove() throws UnsupportedOperationException.
            Iterator<KDPoiItem> iterator = sortList.iterator();
            KDPoiItem poiItem;
            while (iterator.hasNext()) {
                poiItem = iterator.next();
                if (poiItem.getDistance() <= POI_KEY_TYPE_RANGE) {
                    // A missing type detail, or a null or empty third-level type, puts the nearby
                    // item in the ordinary group rather than the front group.
                    detail = poiItem.getTypeDetail();
                    if (detail != null) {
                        typeDetail = detail.getThirdLevelType();
                        if (!TextUtils.isEmpty(typeDetail)) {
                            // Wrapping the type in '#' makes this a whole-entry match. A type that
                            // is only a fragment of a listed name, or one that spans two entries,
                            // is not found, because the search text needs a '#' on both sides.
                            if (KEY_BLACK_LIST.contains('#' + typeDetail + '#')) {
                                // Taking the item out of sortList here keeps it from also landing
                                // in the trailing out-of-range group.
                                iterator.remove();
                                sortedPoiItems.add(poiItem);
                            } else {
                                canAdd.add(poiItem);
                            }
                        } else {
                            canAdd.add(poiItem);
                        }
                    } else {
                        canAdd.add(poiItem);
                    }
                }
            }

            // Listed items were already taken out by iterator.remove(), so this call only drops
            // remaining elements that equals() matches to them.
            sortList.removeAll(sortedPoiItems);
            // After this, sortList holds only out-of-range items.
            sortList.removeAll(canAdd);
            // Final order is the in-range blacklisted items first, then the other in-range items,
            // then the out-of-range items, each group keeping its original relative order. For
            // example, with [A 50m non-blacklisted, B 300m, C 120m blacklisted], the result is
            // [C, A, B].
            sortedPoiItems.addAll(canAdd);
            sortedPoiItems.addAll(sortList);

            if (!sortedPoiItems.isEmpty()) {
                // The flag is true only when the new head differs from the original head by
                // equals(). In the [A, B, C] to [C, A, B] example it is true. An input whose first
                // item is already nearby and listed, or one with nothing within range, keeps its
                // head and gives false.
                result = new KDConvertPoiItems(sortedPoiItems, !oldFirstPoiItem.equals(sortedPoiItems.get(0)));
            }
        }

        return result;
    }

}
