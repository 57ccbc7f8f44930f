/*
 * Picks at most one item in a list to carry a red dot. The winner is the item with the newest
 * timestamp, as long as that timestamp is later than the one stored in shared preferences under
 * the given key. saveRedPointTimestamp writes that stored value as a decimal string. After a
 * caller saves the winner's timestamp, that item no longer beats the stored value on the next
 * check. The winning item also receives the key, so it is known where its timestamp belongs.
 */
package com.didi.payment.wallet.china.utils;

import android.content.Context;
import android.text.TextUtils;

import com.didi.payment.base.utils.PaySharedPreferencesUtil;
import com.didi.payment.wallet.china.wallet.entity.BaseItem;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 红点提示工具类
 *
 */
public class WalletRedpointUtil {

    public static Logger logger = LoggerFactory.getLogger("WalletRedpointUtil");

    public static final String payRedpointKey = "wallet_redpoint_pay";// 钱包支付红点本地存储
    public static final String discountRedpointKey = "wallet_redpoint_discount";// 钱包福利红点本地存储

    /**
     * A null item does nothing; otherwise the item is wrapped in a one-element list so it gets the
     * same rule as a full list.
     */
    public static void checkSingleRedPoint(Context context, String key, BaseItem item) {
        if (null != item) {
            List<BaseItem> list = new ArrayList<>(Arrays.asList(item));
            checkRedPoint(context, key, list);
        }
    }

    public static void checkRedPoint(Context context, String key, List<BaseItem> itemList) {
        // Items are left untouched, including their old showPoint state, when any input is missing
        // or empty.
        if (null == context || TextUtils.isEmpty(key) || null == itemList || itemList.isEmpty()) {
            return;
        }

        String value = PaySharedPreferencesUtil.getPrefString(context, key, null);

        logger.debug("checkRedPoint itemList=" + itemList);

        logger.info("checkRedPoint value=" + value);

        // A missing or unparsable stored value counts as 0, so any positive item timestamp can
        // win.
        Long localChange = 0L;
        if (!TextUtils.isEmpty(value)) {
            try {
                localChange = Long.parseLong(value);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        BaseItem redItem = null;
        for (BaseItem item :itemList) {
            // Every item is cleared first, so at most one item ends with showPoint true after the
            // loop.
            item.setShowPoint(false);
            if (item.getTimestamp() != null) {
                try {
                    Long itemChange = item.getTimestamp();
                    // The comparison is strict, and localChange rises to each new winner. With a
                    // stored value of 100 and items timed 150, 200 and 200, the first 200 wins,
                    // because the later 200 is not greater.
                    if (itemChange > 0 && itemChange > localChange) {
                        redItem = item;
                        localChange = itemChange;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        logger.info("checkRedPoint redItem=" + redItem);
        //当前item设置红点
        if (null != redItem) {
            redItem.setShowPoint(true);
            redItem.setRedpointKey(key);
        }
    }

    /**
     * 保存时间戳
     * @param context
     * @param key
     * @param timestamp
     */
    public static void saveRedPointTimestamp(Context context, String key, Long timestamp) {
        // Nothing is written when any argument is missing, so the previous stored timestamp stays
        // in effect.
        if (null == context || TextUtils.isEmpty(key) || null == timestamp) {
            return;
        }
        PaySharedPreferencesUtil.putPrefString(context, key, String.valueOf(timestamp));
    }


}
