/*
 * Turns a list of raw grid maps, keyed by single letters, into GridResponseData objects and hands
 * them back through a GridAlgorithmCallback. parse checks the input, then runs a ThreadPoolManager
 * task. That task copies each map's present fields and asks com.didi.daijia.driver.GridAlgorithm
 * to decode the grid id into a center point and a polygon, collecting the results as it goes. Each
 * error is turned by getError into an errMsg/errno JSON string and passed to onFail. Every
 * callback call is submitted through UiThreadHandler.b.
 */
package com.didi.alvilix.driver.hummer.export;

import com.didi.alvilix.driver.base.utils.UiThreadHandler;
import com.didi.alvilix.driver.hummer.model.PolygonData;
import com.didi.alvilix.driver.support.annotation.KeepClassMember;
import com.didi.alvilix.driver.utils.ThreadPoolManager;
import com.didi.hummer.core.util.HMGsonUtil;
import com.didi.ph.foundation.log.PLog;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 网格
 */
public class GridAlgorithm {
    /**
     * Values placed in ErrorBean.errno: 1000000 marks bad input to parse, and 1010000 marks a
     * failure while decoding a grid.
     */
    public static final int ERRNO_PARAMETER_ERROR = 1000000;
    public static final int ERRNO_NATIVE_RUNTIME_ERROR = 1010000;
    public static final String TAG = "GridAlgorithm";

    /**
     * One decoded grid. The count fields stay 0, and the id and tag list stay null, when the raw
     * map lacks their key.
     */
    @KeepClassMember
    public static class GridResponseData {
        private String gridId; //网格id
        private long level;    //网格等级
        private long dataLevel; //数据层级
        private long callCnt; //订单数
        private long idleOnlineDriNum; //空闲在线司机数
        private long hotValue; //订单热度
        /**
         * Holds whatever object the raw map had under "t", with no conversion.
         */
        private Object tagList;

        /*中心点+多边形*/
        private double[] center;
        /**
         * Filled from the PolygonData that decodeGrid returns; it is set only when decoding
         * succeeds.
         */
        private double[][] polygon;

        public String getGridId() {
            return gridId;
        }

        public long getLevel() {
            return level;
        }

        public long getDataLevel() {
            return dataLevel;
        }

        public long getCallCnt() {
            return callCnt;
        }

        public long getIdleOnlineDriNum() {
            return idleOnlineDriNum;
        }

        public long getHotValue() {
            return hotValue;
        }

        public Object getTagList() {
            return tagList;
        }

        public double[] getCenter() {
            return center;
        }

        public double[][] getPolygon() {
            return polygon;
        }

        public void setGridId(String gridId) {
            this.gridId = gridId;
        }

        public void setLevel(long level) {
            this.level = level;
        }

        public void setDataLevel(long dataLevel) {
            this.dataLevel = dataLevel;
        }

        public void setCallCnt(long callCnt) {
            this.callCnt = callCnt;
        }

        public void setIdleOnlineDriNum(long idleOnlineDriNum) {
            this.idleOnlineDriNum = idleOnlineDriNum;
        }

        public void setHotValue(long hotValue) {
            this.hotValue = hotValue;
        }

        public void setTagList(Object tagList) {
            this.tagList = tagList;
        }

        public void setCenter(double[] center) {
            this.center = center;
        }

        public void setPolygon(double[][] polygon) {
            this.polygon = polygon;
        }
    }

    /**
     * getError serializes this shape, giving a JSON object with errMsg and errno keys.
     */
    @KeepClassMember
    public static class ErrorBean {
        public String errMsg;
        public int errno;

        public ErrorBean(String errMsg, int errno) {
            this.errMsg = errMsg;
            this.errno = errno;
        }
    }

    /**
     * Builds the string handed to onFail. For example, getError("x", ERRNO_PARAMETER_ERROR) gives
     * JSON whose errMsg is "x" and whose errno is 1000000.
     */
    public static String getError(String errMsg, int errNo) {
        return HMGsonUtil.toJson(new ErrorBean(errMsg, errNo));
    }

    /**
     * 网格算法解码
     */
    public static void parse(List<Map<String, Object>> rawData, GridAlgorithmCallback callback) {
        // A null or empty list fails at once with errno 1000000, and no background task is
        // started. The message embeds rawData, so it ends in "null" or "[]".
        if (rawData == null || rawData.isEmpty()) {
            UiThreadHandler.b(() -> callback.onFail(getError("RawData 无效:rawData =" + rawData, ERRNO_PARAMETER_ERROR)));
            return;
        }

        // A concurrent list, because the pool task writes it and the onSuccess callback later
        // receives it.
        List<GridResponseData> responseDataList = new CopyOnWriteArrayList<>();

        ThreadPoolManager.getInstance().execute(() -> {
            for (Map<String, Object> data : rawData) {
                GridResponseData hmGridResponseData = new GridResponseData();

                // A null entry is skipped: it adds no result and sends no onFail.
                if (data != null) {
                    // This is computed before the key check, so a map without "i" yields the
                    // string "null", and decodeGrid below receives that string; only setGridId is
                    // guarded.
                    String gridId = String.valueOf(data.get("i"));
                    if (data.get("i") != null) {
                        hmGridResponseData.setGridId(gridId);
                    }
                    if (data.get("l") != null) {
                        // Each numeric field is cast straight to Long, so the map must hold these
                        // values as Long objects.
                        hmGridResponseData.setLevel((Long) data.get("l"));
                    }
                    if (data.get("d") != null) {
                        hmGridResponseData.setDataLevel((Long) data.get("d"));
                    }
                    if (data.get("c") != null) {
                        hmGridResponseData.setCallCnt((Long) data.get("c"));
                    }
                    if (data.get("n") != null) {
                        hmGridResponseData.setIdleOnlineDriNum((Long) data.get("n"));
                    }
                    if (data.get("h") != null) {
                        hmGridResponseData.setHotValue((Long) data.get("h"));
                    }
                    if (data.get("t") != null) {
                        hmGridResponseData.setTagList(data.get("t"));
                    }

                    /*解析网格gridId, C++ 部分*/
                    try {
                        // A new decoder is created for every entry. Only entries that decode
                        // without throwing are added to responseDataList.
                        com.didi.daijia.driver.GridAlgorithm gridAlgorithm = new com.didi.daijia.driver.GridAlgorithm();
                        PolygonData polygon = gridAlgorithm.decodeGrid(gridId);
                        hmGridResponseData.setCenter(polygon.getCenter());
                        hmGridResponseData.setPolygon(polygon.getPolygon());
                        responseDataList.add(hmGridResponseData);
                    } catch (NullPointerException e) {
                        // If a NullPointerException's message is exactly "1010000", the report
                        // names the failing gridId; any other NPE reports its own message. In both
                        // cases the entry is dropped and the loop goes on to the next map.
                        if (Objects.equals(e.getMessage(), String.valueOf(ERRNO_NATIVE_RUNTIME_ERROR))) {
                            UiThreadHandler.b(() -> callback.onFail(getError("解码失败: gridId = " + gridId, ERRNO_NATIVE_RUNTIME_ERROR)));
                            continue;
                        }
                        UiThreadHandler.b(() -> callback.onFail(getError("C++ 解析失败:" + e.getMessage(), ERRNO_NATIVE_RUNTIME_ERROR)));
                    } catch (Exception e) {
                        e.printStackTrace();
                        UiThreadHandler.b(() -> callback.onFail(getError("C++ 解析失败:" + e.getMessage(), ERRNO_NATIVE_RUNTIME_ERROR)));
                        PLog.c(TAG, "GridAlgorithm HummerInterface [parse] error:" + e.getMessage());
                    }
                }
            }
            // This is posted after every entry has been processed, even if onFail was sent for
            // some of them. So a caller can get several onFail calls followed by one onSuccess.
            // For example, three maps with one failed decode give one onFail, then onSuccess with
            // two items.
            UiThreadHandler.b(() -> callback.onSuccess(responseDataList));
        });

    }

    /**
     * 网格算法解码Callback
     */
    public interface GridAlgorithmCallback {
        void onSuccess(List<GridResponseData> gridResponseData);

        /**
         * Receives the JSON string built by getError, not an exception.
         */
        void onFail(String errorMessage);
    }


}
