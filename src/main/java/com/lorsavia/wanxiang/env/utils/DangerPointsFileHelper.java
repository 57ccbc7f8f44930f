package com.lorsavia.wanxiang.env.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorsavia.wanxiang.env.bean.DrivingWarnPoint;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the danger points that the download unpacked into one geohash-prefix folder of the data
 * directory: each file there is a JSON object from geohash to the points in that cell, in the
 * points' JSON form (j, w, t, s).
 */
public class DangerPointsFileHelper {

    /** The points of every file in the folder by geohash, or null when the folder can't be read. */
    public static Map<String, List<DrivingWarnPoint>> readDangerPoints(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return null;
        }
        Map<String, List<DrivingWarnPoint>> points = new HashMap<>();
        Gson gson = new Gson();
        for (File file : files) {
            if (!file.isFile()) {
                continue;
            }
            try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
                Map<String, List<DrivingWarnPoint>> filePoints = gson.fromJson(reader,
                        new TypeToken<Map<String, List<DrivingWarnPoint>>>() { }.getType());
                if (filePoints != null) {
                    points.putAll(filePoints);
                }
            } catch (IOException e) {
                return null;
            }
        }
        return points;
    }
}
