package com.didichuxing.dfbasesdk.loading;

import android.content.Context;

/**
 * A loading view the host app hands in (AccessSecurity.setLoading) to show in place of the face
 * SDK's own while it collects or uploads.
 */
public interface ISecurityLoading {

    void show(Context context, String message);

    void dismiss();
}
