/*
 * Lets the user choose a position by panning a map, and stores that position with an on/off flag
 * in PrefGlobal. Each time the camera stops, the centre coordinates go into the two text boxes and
 * into the lat/lng keys as strings. When the map loads, those saved strings are parsed and the
 * camera jumps back to them, so the screen reopens where it was left. The button flips the stored
 * flag, but only when both boxes hold text.
 */
package com.didi.daijia.driver.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.didi.daijia.driver.R;
import com.didi.alvilix.driver.base.utils.PrefGlobal;

public class MockLocActivity extends AppCompatActivity {
    public static final String TAG = "MockLocActivity";

    public MapView mapView;
    public AMap aMap;
    public EditText latEdit;
    public EditText lngEdit;
    public Button startButton;
    public TextView stateText;
    public long firstTimestamp;
    public long secondTimestamp;
    /**
     * Replaced in onCreate by the stored value, so the flag survives a restart of the screen.
     */
    public boolean mockEnabled = false;
    /**
     * The lat/lng keys hold String.valueOf of doubles and are read back with Double.parseDouble.
     */
    public static final String KEY_MOCK_STATE = "sp_key_mock_state";
    public static final String KEY_MOCK_LAT = "sp_key_mock_lat";
    public static final String KEY_MOCK_LNG = "sp_key_mock_lng";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mock_loc);
        
        mapView = findViewById(R.id.choose_position_mapview);
        // The MapView must get the saved state before getMap is used later in this method.
        mapView.onCreate(savedInstanceState);
        
        latEdit = findViewById(R.id.edit_lat);
        lngEdit = findViewById(R.id.edit_lng);
        startButton = findViewById(R.id.start_moc_loc);
        stateText = findViewById(R.id.text_mock_state);

        // 从PrefGlobal恢复mockEnabled状态
        mockEnabled = PrefGlobal.getBoolean(KEY_MOCK_STATE, false);
        // 恢复经纬度输入框内容
        latEdit.setText(PrefGlobal.getString(KEY_MOCK_LAT, ""));
        // An empty string is the default, so the boxes stay blank until a position has been saved
        // once.
        lngEdit.setText(PrefGlobal.getString(KEY_MOCK_LNG, ""));

        // startButton点击监听器
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String latStr = latEdit.getText().toString();
                String lngStr = lngEdit.getText().toString();
                // Only emptiness is checked, not that the text is a number; with either box blank
                // the click changes nothing.
                if (TextUtils.isEmpty(latStr) || TextUtils.isEmpty(lngStr)) {
                    return;
                }
                // Each valid click flips the flag, and the new value is written straight back to
                // storage.
                mockEnabled = !mockEnabled;
                stateText.setText(mockEnabled ? "位置模拟已开始" : "位置模拟已关闭");
                // 保存mockEnabled状态到PrefGlobal
                PrefGlobal.putBoolean(KEY_MOCK_STATE, mockEnabled);
            }
        });
        // 初始状态显示
        stateText.setText(mockEnabled ? "模拟已开启" : "模拟已关闭");
        
        // 初始化地图
        aMap = mapView.getMap();
        
        // 设置地图加载完成监听器
        aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                // 地图加载完成后，将地图中心移到已保存的模拟位置
                String latStr = PrefGlobal.getString(KEY_MOCK_LAT, "");
                String lngStr = PrefGlobal.getString(KEY_MOCK_LNG, "");
                // Parsing sits inside the try, so stored text that is not a number leaves the
                // camera at its default position.
                if (!TextUtils.isEmpty(latStr) && !TextUtils.isEmpty(lngStr)) {
                    try {
                        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(
                            new LatLng(Double.parseDouble(latStr), Double.parseDouble(lngStr)),
                            aMap.getCameraPosition().zoom
                        );
                        // The camera jumps without animation and keeps the current zoom, so only
                        // the centre changes.
                        aMap.moveCamera(cameraUpdate);
                    } catch (Exception e) {
                        // 解析失败忽略
                    }
                }
            }
        });
        
        // 设置地图变化监听
        mapView.getMap().setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
            }
            
            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                // This overwrites anything typed in the boxes. For example, panning to 39.9, 116.4
                // stores the strings "39.9" and "116.4".
                latEdit.setText(String.valueOf(cameraPosition.target.latitude));
                lngEdit.setText(String.valueOf(cameraPosition.target.longitude));
                PrefGlobal.putString(KEY_MOCK_LAT, String.valueOf(cameraPosition.target.latitude));
                PrefGlobal.putString(KEY_MOCK_LNG, String.valueOf(cameraPosition.target.longitude));
            }
        });
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The map is destroyed here together with the activity.
        mapView.onDestroy();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Defers entirely to the default key handling.
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // The map resumes after the activity, mirroring the pause order above.
        mapView.onResume();
    }
 
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }
}
