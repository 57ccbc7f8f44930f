/*
 * Shared constants for the suggestion module, plus a source-retained int annotation that limits
 * search-source values to three codes.
 */
package com.didi.map.sug;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface Constant {
    int TYPE_ANDROID_DRIVER = 2;
    String PARAMS_POI = "params_poi";
    /**
     * 历史
     */
    int HISTORY = 0x101;
    /**
     * 推荐
     */
    int RECOMMEND = 0x102;


    /**
     * 搜索
     */
    int SEARCH = 0x103;

    /**
     * Equals RECOMMEND (0x102), so a bare int cannot tell a business id from a search source.
     */
    int BIZID_SPECIAL_CAR = 0x102;

    int BIZID_QUICK_CAR = 0x104;

    int REQUEST_CODE_CITY = 0x06;

    int RECOMMEND_INNER=0x104;

    /**
     * SOURCE retention means lint checks this, and nothing is enforced at runtime.
     */
    @IntDef({HISTORY, RECOMMEND, SEARCH})
    @Retention(RetentionPolicy.SOURCE)
    @interface SearchSource {

    }


}
