package com.didi.spy;

import android.os.Environment;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Spy {

    /**
     *查询指定包名的应用是否被安装
     *
     * @param apps 指定查询的包名序列
     * @return list 通过包名列表 集合，每个节点包含是否安装
     */
    public static List<AppInstalled> checkInstalledApps(@NonNull List<String> apps) {
        List<AppInstalled> resultList =  new ArrayList<>();


        for (String packageName : apps) {
            boolean installed = isInstalled(packageName);
            AppInstalled appInstalled = new AppInstalled(packageName, installed);
            resultList.add(appInstalled);
        }

        return resultList;

    }



    /**
     * @param packageName 单个应用包名
     */
    public static boolean isInstalled(String packageName) {
        return hasAppDataDir(packageName);
    }


    /**
     * 是否有 data 目录
     */
    public static boolean hasAppDataDir(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }

        File dataDir = new File(Environment.getExternalStorageDirectory(), "Android/data/" + packageName);
        return dataDir.exists();
    }



}
