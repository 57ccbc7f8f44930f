/*
 * A debug screen that fakes an incoming order. mockNormalOrder stores a fixed order JSON through
 * DriverContext, opens the order-accept screen with a Hummer page url, then closes this screen.
 * The two other mock handlers are empty.
 */
package com.didi.daijia.driver.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.didi.daijia.driver.R;
import com.didi.alvilix.driver.base.hummer.export.DriverContext;
import com.didi.hummer.adapter.navigator.NavPage;

import java.util.List;

public class DokitMcOrderActivity extends Activity {
    public Spinner spinner;
    public ArrayAdapter adapter;
    public List<String> items;

    public void mockNormalOrder(View view) {
        // The saved string holds one "orderOriginalData" object with route, fee, timing, passenger
        // and IM fields, plus a top-level "lastOrderPushTime". Saving happens before the accept
        // screen starts, so the order is stored by the time that screen is launched.
        DriverContext.saveOrderInfo("{\"orderOriginalData\":{\"distance\":82,\"did\":373795,\"ot\":90,\"tags\":[\"远距离单\"],\"tts\":\"预估220元,直线距离您82米，预计接驾时间1分钟,从西溪谷-南门,到杭州萧山国际机场, 请在90秒内完成确认.\",\"driverTts\":\"预估176.47元,直线距离您82米，预计接驾时间1分钟,从西溪谷-南门,到杭州萧山国际机场, 请在90秒内完成确认.\",\"startPOIName\":\"西溪谷-南门\",\"startAddress\":\"西湖区紫霞街80号\",\"endPOIName\":\"杭州萧山国际机场\",\"endAddress\":\"浙江省杭州市萧山区空港大道\",\"orderTagType\":1074003972,\"privilegeTags\":[],\"revenueTags\":[],\"driverRevenueTags\":[],\"totalPredictFee\":220,\"driverTotalPredictFee\":176.47,\"etaTime\":41,\"oid\":162247039705158,\"pid\":184072262,\"startLng\":120.074234,\"startLat\":30.290186,\"endLng\":120.43846,\"endLat\":30.23635,\"predictFee\":220,\"driverShowPassFlag\":1,\"stime\":1631951501000,\"mob\":\"10000000001\",\"tip\":0,\"reward\":0,\"st\":0,\"orderType\":1,\"producerMob\":\"10000000001\",\"orderFlagType\":0,\"helpPayType\":0,\"bizType\":0,\"type\":0,\"fromChannel\":4,\"serviceTime\":0,\"chargeType\":0,\"priorFlag\":1,\"orderTagList\":[1074003972,0,2060],\"vehicleInfo\":\"未知车型\",\"passLevel\":3,\"passServedTimes\":263,\"vehicleId\":\"UNKNOW_UNKNOW\",\"remainConfirmTime\":90,\"forcedOrder\":1,\"orderConfirmTime\":90,\"estimateDistance\":44424,\"imParams\":{\"imKey\":\"YOUR_IM_KEY\",\"peerSupportIM\":1,\"orderSupportIM\":1,\"passportPid\":283957592721668,\"passportDid\":2814749767480355,\"pNickName\":\"\",\"pAvatarUrl\":\"https://img.example/static/userimage/avatar_demo\",\"dNickName\":\"测试司机\",\"dAvatarUrl\":\"https://storage.example/picture/driver_photo/photo_demo.jpg\"}},\"lastOrderPushTime\":1920100281000}");
        Intent intent = new Intent();
        intent.setClass(this, DJAcceptOrderActivity.class);
        NavPage navPage = new NavPage();
        // The page url tells the accept screen which Hummer page to load.
        navPage.url = "hummer://dj_driver/dj_order_accept_page";
        intent.putExtra("PAGE_MODEL", navPage);
        startActivity(intent);
        // Closing this screen removes it from the back stack, so going back from the accept screen
        // skips it.
        finish();
    }

    public void mockInsuranceOrder(View view) {

    }

    public void mockExpressOrder(View view) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the layout is set here; the mock handlers run on button presses.
        setContentView(R.layout.dokit_mc_order_activity);
    }
}
