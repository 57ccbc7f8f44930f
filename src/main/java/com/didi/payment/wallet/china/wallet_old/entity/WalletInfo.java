/*
 * Gson-mapped wallet page data holding a title, an ad, and entries grouped into sections.
 * flattenEntries turns the groups into one list with a header row before each group. getUrlAt maps
 * a position counted over the groups alone, with no header rows, back to an entry's url.
 */
package com.didi.payment.wallet.china.wallet_old.entity;

import com.didi.sdk.fastframe.util.CollectionUtil;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class WalletInfo implements Serializable {

    @SerializedName("title")
    public String title;

    @SerializedName("allEntries")
    public ArrayList<ArrayList<WalletItemInfo>> infos;

    @SerializedName("ad")
    public WalletAdInfo adInfo;

    public ArrayList<WalletItemInfo> flattenEntries() {
        // Null or empty groups give null, not an empty list.
        if (CollectionUtil.isEmpty(infos)) {
            return null;
        }
        ArrayList<WalletItemInfo> itemInfos = new ArrayList<>();
        for (ArrayList<WalletItemInfo> itemInfoList : infos) {
            WalletItemInfo headerInfo = new WalletItemInfo();
            headerInfo.setDataType(WalletItemInfo.TYPE_HEADER);
            itemInfos.add(headerInfo);

            // An empty group still adds its header row, and the divider step below is skipped for
            // it.
            if (CollectionUtil.isEmpty(itemInfoList)) {
                continue;
            }
            for (WalletItemInfo info : itemInfoList) {
                if (info != null) {
                    info.setShowDivider(true);
                }
                itemInfos.add(info);
            }
            // The last element added is this group's final entry. Turning its divider off leaves
            // dividers only between entries of the same group. Null entries are kept in the list
            // and skip the divider calls.
            WalletItemInfo lastInfo = itemInfos.get(CollectionUtil.size(itemInfos) - 1);
            if (lastInfo != null) {
                lastInfo.setShowDivider(false);
            }
        }
        return itemInfos;
    }

    public String getUrlAt(int deliveredPosition) {
        if (infos == null) {
            return "";
        }
        int startPosition = 0;
        for (int i = 0; i < infos.size(); i++) {
            startPosition += infos.get(i).size();
            if (deliveredPosition < startPosition) {
                // With groups of 2 and 3 entries, position 3 is not below 2 but is below 5, so it
                // maps to index 3 - (5 - 3) = 1 of the second group. A negative position falls in
                // the first group with a negative index and returns "", as does a position past
                // the total.
                int currentPosition = deliveredPosition - (startPosition - infos.get(i).size());
                if (currentPosition < infos.get(i).size() && currentPosition >= 0) {
                    return infos.get(i).get(currentPosition).url;
                } else {
                    return "";
                }

            }
        }
        return "";
    }

    @Override
    public String toString() {
        return "WalletInfo{" +
                "infos=" + infos +
                '}';
    }
}
