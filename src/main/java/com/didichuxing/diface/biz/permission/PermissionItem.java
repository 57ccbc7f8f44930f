package com.didichuxing.diface.biz.permission;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One permission that PermissionManager asks for; the list travels to PermissionActivity in its
 * intent.
 */
public class PermissionItem implements Serializable {
    public String permission;

    public PermissionItem(String permission) {
        this.permission = permission;
    }

    /**
     * One item for each permission, in a list that PermissionManager trims as it finds them
     * granted.
     */
    public static List<PermissionItem> fromPermissions(String[] permissions) {
        List<PermissionItem> items = new ArrayList<>();
        for (String permission : permissions) {
            items.add(new PermissionItem(permission));
        }
        return items;
    }
}
