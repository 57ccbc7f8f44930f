/*
 * Holds one process-wide product category, reached through a lazily created singleton, and checks
 * labels against it in matchesCategory.
 */
package com.sdk.poibase;

import android.text.TextUtils;

/**
 * 保存 confirmed 产品线的类型
 */
public class ConfirmedProductCategory {

    public String category = DEFAULT_CATEGORY;

    public static String DEFAULT_CATEGORY = "default";
    public static String ALL_CATEGORY = "all";

    public static ConfirmedProductCategory instance;

    public static ConfirmedProductCategory getInstance() {
        if (instance == null) {
            synchronized (ConfirmedProductCategory.class) {
                if (instance == null) {
                    instance = new ConfirmedProductCategory();
                }
            }
        }
        return instance;
    }

    // 检查类型配置是否满足
    public boolean matchesCategory(String matchLabel) {
        // An empty label and the "default" label both match any category except "default"; every
        // other label must equal the category exactly. For example, with category "all": null
        // gives true, "default" true, "all" true and "x" false.
        if (TextUtils.isEmpty(matchLabel)) {
            return !DEFAULT_CATEGORY.equals(this.category);
        } else if (DEFAULT_CATEGORY.equals(matchLabel)) {
            return !matchLabel.equals(this.category);
        } else {
            return matchLabel.equals(this.category);
        }
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("ConfirmedProductCategory{");
        sb.append("category=").append(category);
        sb.append('}');
        return sb.toString();
    }
}
