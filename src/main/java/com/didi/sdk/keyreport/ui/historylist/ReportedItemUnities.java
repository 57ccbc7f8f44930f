package com.didi.sdk.keyreport.ui.historylist;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.didi.sdk.keyreport.R;
import com.didi.sdk.keyreport.unity.fromserver.ReportedItem;

/**
 * The rows of the reported list: the order's title row (its start and end address) and one row
 * per report (its title, time and address), with the holders that bind them.
 */
class ReportedItemUnities {

    /** The row kinds; their values are the adapter's view types. */
    enum ItemType {
        TITLE(0), ITEM(1);

        private final int value;

        ItemType(int value) {
            this.value = value;
        }

        int getValue() {
            return value;
        }
    }

    abstract static class ListItem {
        abstract ItemType getItemType();
    }

    static class OrderContent extends ListItem {
        final String addressStart;
        final String addressEnd;

        OrderContent(String addressStart, String addressEnd) {
            this.addressStart = addressStart;
            this.addressEnd = addressEnd;
        }

        @Override
        ItemType getItemType() {
            return ItemType.TITLE;
        }
    }

    static class ItemContent extends ListItem {
        final String title;
        final ReportedItem item;

        ItemContent(String title, ReportedItem item) {
            this.title = title;
            this.item = item;
        }

        @Override
        ItemType getItemType() {
            return ItemType.ITEM;
        }
    }

    static class TitleHolder {
        private final TextView start;
        private final TextView end;

        TitleHolder(View view) {
            start = view.findViewById(R.id.reported_list_title_start);
            end = view.findViewById(R.id.reported_list_title_end);
        }

        void refreshUI(OrderContent content) {
            start.setText(content.addressStart);
            end.setText(content.addressEnd);
        }
    }

    static class ItemHolder {
        private final TextView title;
        private final TextView time;
        private final TextView address;

        ItemHolder(View view) {
            title = view.findViewById(R.id.reported_list_item_title);
            time = view.findViewById(R.id.reported_list_item_time);
            address = view.findViewById(R.id.reported_list_item_address);
        }

        void refreshUI(ItemContent content) {
            title.setText(content.title);
            time.setText(content.item.event_time);
            address.setText(content.item.report_address);
            address.setVisibility(TextUtils.isEmpty(content.item.report_address) ? View.GONE : View.VISIBLE);
        }
    }
}
