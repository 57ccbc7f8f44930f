package com.didi.beatles.im.access.action;

import android.app.Activity;

import com.didi.beatles.im.plugin.street.IMStreetConstant;
import com.didi.beatles.im.plugin.street.IMStreetExtendActionItem;

import java.util.ArrayList;
import java.util.List;

/** Makes the "more" panel's actions of a session from the ids the server gives it. */
public final class IMActionFactory {

    private IMActionFactory() {
    }

    /**
     * One action for each of the session's action ids, in their order, that is known here (the street
     * view), that the business's plugins hold (every id when the business names no plugins) and that
     * the user's control doesn't disable; open when the session's open ids name it. Null when the
     * session gives no ids.
     */
    public static List<IMActionItem> generateItems(Activity activity, List<Integer> actionIds, List<Integer> openActionIds,
                                                   List<Integer> pluginList, List<Integer> disableActions) {
        if (actionIds == null) {
            return null;
        }
        List<IMActionItem> items = new ArrayList<>();
        for (Integer id : actionIds) {
            if (id == null || (pluginList != null && !pluginList.isEmpty() && !pluginList.contains(id))
                    || (disableActions != null && disableActions.contains(id))) {
                continue;
            }
            IMActionItem item = newItem(activity, id);
            if (item != null) {
                item.setOpen(openActionIds != null && openActionIds.contains(id));
                items.add(item);
            }
        }
        return items;
    }

    private static IMActionItem newItem(Activity activity, int id) {
        if (id == IMStreetConstant.IM_ACTION_GET_STREET_SPACE) {
            return new IMStreetExtendActionItem(activity);
        }
        return null;
    }
}
