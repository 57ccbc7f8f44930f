package com.privinex.ui;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 视频 SDK 页面的基类
 */
public class BaseActivity extends AppCompatActivity {
}
