/*
 * Builds the button row of a procedure screen from server-supplied button data. addButtons appends
 * one button per entry to a container. createButton styles each button by its position and a style
 * code, then wires its click to navigation and event reporting. The first entry becomes the
 * primary button and all later ones get the secondary look.
 */
package com.didi.greatwall.frame.component.toolkit;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.didi.greatwall.frame.component.protocol.ProcedureComponent;
import com.didi.greatwall.frame.component.protocol.Protocol;
import com.didi.greatwall.frame.http.data.ProcedureResult;
import com.didi.greatwall.frame.report.LogReport;
import com.didi.greatwall.protocol.ComponentListener;
import com.didi.safety.god.frame.R;
import com.didichuxing.dfbasesdk.act.DFBaseAct;

import java.util.Collections;

public class ButtonContainer {

    public static void addButtons(final DFBaseAct act,
                                  ProcedureComponent component,
                                  LinearLayout container,
                                  ProcedureResult.Buttons[] buttons, ComponentListener listener, String event, int style) {
        // Null arguments or an empty array add nothing and leave the container unchanged.
        if (act == null || container == null || buttons == null || buttons.length <= 0) {
            return;
        }

        for (int i = 0; i < buttons.length; i++) {
            final ProcedureResult.Buttons buttonBean = buttons[i];

            // The loop index decides primary versus secondary styling, so the order of the array
            // sets which button is primary.
            final Button button = createButton(act, buttonBean, i, component, listener, event, style);

            container.addView(button);
        }
    }

    /**
     * 第一个按钮为主按钮，其余为次按钮
     */
    public static Button createButton(final DFBaseAct act,
                                      final ProcedureResult.Buttons buttonBean, int index,
                                      final ProcedureComponent component,
                                      final ComponentListener listener,
                                      final String event, int style) {
        Button button = new Button(act);
        if (index == 0) {
            // Styles 3 and 4 pick alternative drawables and text colours. Any other style value
            // falls back to the default primary and secondary drawables with white text.
            if (style == 3) {
                button.setBackgroundResource(R.drawable.greatwall_positive_bg_hxz);
            } else if (style == 4) {
                button.setBackgroundResource(com.didichuxing.dfbasesdk.R.drawable.df_btn_positive_honghu);
            } else {
                button.setBackgroundResource(R.drawable.greatwall_positive_bg);
            }
        } else {
            if (style == 3) {
                button.setBackgroundResource(R.drawable.greatwall_button_negative_bg_hxz);
            } else if (style == 4) {
                button.setBackgroundResource(com.didichuxing.dfbasesdk.R.drawable.df_btn_negative_honghu);
            }  else {
                button.setBackgroundResource(R.drawable.greatwall_negative_bg);
            }
        }
        button.setText(buttonBean.text);
        // With style 3 every secondary button (index 1 and beyond) gets black text.
        if (style == 3 && index > 0) {
            button.setTextColor(Color.BLACK);
        } else if (style == 4 && index > 0) {
            button.setTextColor(act.getResources().getColor(com.didichuxing.dfbasesdk.R.color.df_negtive_btn_color_honghu));
        } else {
            button.setTextColor(Color.WHITE);
        }
        // Text size is in sp, so it follows the user's font scale. Height and top margin go
        // through dp2px.
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        dp2px(act, 50));
        layoutParams.topMargin = dp2px(act, 10);
        button.setLayoutParams(layoutParams);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Buttons built here never get an ID set, so getId returns View.NO_ID, which is
                // -1, for all of them. The one-second guard therefore spans every such button, and
                // it also spans the no-argument isFastClick, which uses -1 as well.
                if (view != null && ButtonClickHepler.isFastClick(view.getId())) {
                    return;
                }
                // Navigation to the button's procedure happens first. The reports that follow
                // carry the text and procedure ID joined by an underscore, e.g. text Next with
                // procedure 7 gives Next_7.
                Protocol.navigate(act, buttonBean.procedureId, component, listener);
                // 按钮点击上报
                LogReport.getInstance().report(event,
                        Collections.singletonMap("detail", buttonBean.text + "_" + buttonBean.procedureId));
                // Buttons whose text contains 开始 send an extra report under event "55" in addition
                // to the caller's event.
                if (!TextUtils.isEmpty(buttonBean.text) && buttonBean.text.contains("开始")) {
                    LogReport.getInstance().report("55",
                            Collections.singletonMap("detail", buttonBean.text + "_" + buttonBean.procedureId));
                }
            }
        });
        return button;
    }



    /**
     * dp 转 px，出错时返回 0
     */
    public static int dp2px(Context context, float dpValue) {
        int px = 0;
        try {
            float scale = context.getResources().getDisplayMetrics().density;
             // Adding 0.5 before truncating rounds to the nearest pixel, e.g. 50 dp at density
             // 2.75 gives 137.5 + 0.5 = 138.
             px = (int) (dpValue * scale + 0.5f);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return px;
    }
}
