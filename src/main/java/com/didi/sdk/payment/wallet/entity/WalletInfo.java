/*
 * Gson-mapped wallet home payload holding an ad, a title and groups of items. buildItemInfo
 * flattens the groups into display rows, putting a header row before each group and hiding the
 * divider on each group's last item. getUrlFromPostion maps an index over the groups' items back
 * to an item URL.
 */
package com.didi.sdk.payment.wallet.entity;

import com.didi.payment.wallet.china.wallet_old.entity.WalletAdInfo;
import com.didi.sdk.fastframe.util.CollectionUtil;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

@Deprecated
@SuppressWarnings("serial")
public class WalletInfo implements Serializable {
    @SerializedName("ad")
    public WalletAdInfo adInfo;

    @SerializedName("title")
    public String title;

    @SerializedName("allEntries")
    public ArrayList<ArrayList<WalletItemInfo>> infos;

    /**
     * Returns null when there are no groups, and keeps null items. Example: groups [[a,b],[]] give
     * [header, a, b, header]; a keeps its divider and b, last of its group, loses it.
     */
    public ArrayList<WalletItemInfo> buildItemInfo() {
        if (CollectionUtil.isEmpty(infos)) {
            return null;
        }

        ArrayList<WalletItemInfo> result = new ArrayList<WalletItemInfo>();

        for (ArrayList<WalletItemInfo> item : infos) {
            WalletItemInfo headerItem = new WalletItemInfo();
            headerItem.setDataType(WalletItemInfo.TYPE_EMPTY);
            result.add(headerItem);

            if (CollectionUtil.isEmpty(item)) {
                continue;
            }

            for (WalletItemInfo innerItem : item) {
                if (null != innerItem) {
                    innerItem.setShowDivider(true);
                }
                result.add(innerItem);
            }

            // Read after the group's items are added, so this is that group's last item; empty
            // groups skip this step.
            WalletItemInfo endItem = result.get(CollectionUtil.size(result) - 1);
            if (null != endItem) {
                endItem.setShowDivider(false);
            }
        }

        return result;
    }

    /**
     * Counts only items in non-null groups, not buildItemInfo's headers. Example: groups
     * [[a,b],[c,d,e]], position 3: the total reaches 5 at the second group, index = 3 - (5 - 3) =
     * 1, giving d's url; out of range gives "".
     */
    public String getUrlFromPostion(int position) {
        if (infos == null) {
            return "";
        }
        int innerItemPosition = 0;
        for (int i = 0; i < infos.size(); i++) {
            if (infos.get(i) == null) {
                continue;
            }
            innerItemPosition += infos.get(i).size();
            if (position < innerItemPosition) {
                int index = position - (innerItemPosition - infos.get(i).size());
                if (index >= infos.get(i).size() || index < 0) {
                    return "";
                }
                return infos.get(i).get(index).url;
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
