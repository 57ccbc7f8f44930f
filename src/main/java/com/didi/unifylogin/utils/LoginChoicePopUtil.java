package com.didi.unifylogin.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.base.net.pojo.response.GateKeeperResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of choices to pick one from (the roles of a number with more than one), with a cancel
 * button.
 */
public class LoginChoicePopUtil {

    /** The names of the roles, in the roles' order. */
    public static List<String> getChoicesFormRole(List<GateKeeperResponse.Role> roles) {
        List<String> choices = new ArrayList<>();
        if (roles == null) {
            return choices;
        }
        Context context = com.didi.unifylogin.store.LoginStore.getContext();
        for (GateKeeperResponse.Role role : roles) {
            switch (role.id) {
                case 0:
                    choices.add(context.getString(R.string.login_unify_role_taxi));
                    break;
                case 2:
                    choices.add(context.getString(R.string.login_unify_role_pf));
                    break;
                default:
                    choices.add(context.getString(R.string.login_unify_role_other, role.id));
                    break;
            }
        }
        return choices;
    }

    /**
     * Shows the choices; a pick tells {@code itemClickListener} its position, cancel tells
     * {@code cancelListener}.
     */
    public static void showPopMenu(Activity activity, List<String> choices,
                                          final AdapterView.OnItemClickListener itemClickListener,
                                          final View.OnClickListener cancelListener) {
        if (activity == null || activity.isFinishing() || choices == null) {
            return;
        }
        final AlertDialog[] shown = new AlertDialog[1];
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, choices),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface d, int which) {
                                if (itemClickListener != null) {
                                    itemClickListener.onItemClick(shown[0].getListView(), null, which, which);
                                }
                            }
                        })
                .setNegativeButton(R.string.login_unify_third_party_cancel_btn, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (cancelListener != null) {
                            cancelListener.onClick(shown[0].getButton(DialogInterface.BUTTON_NEGATIVE));
                        }
                    }
                })
                .create();
        shown[0] = dialog;
        dialog.show();
    }

    /** One way offered in a choice list: its id, as the page acts on it, and its text. */
    public static class ChoiceItem {
        public final int id;
        public final String text;

        public ChoiceItem(int id, String text) {
            this.id = id;
            this.text = text;
        }
    }
}
