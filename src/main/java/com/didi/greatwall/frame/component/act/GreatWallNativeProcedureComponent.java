package com.didi.greatwall.frame.component.act;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.didi.greatwall.protocol.Component;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

/**
 * The native page procedure: like the H5 one, but the procedure's page is a page of this app,
 * opened by its link.
 */
@ServiceProvider(value = Component.class, alias = GreatWallNativeProcedureComponent.ALIAS)
public class GreatWallNativeProcedureComponent extends GreatWallWebComponent {

    public static final String ALIAS = "NATIVE_PAGE_PROCEDURE";

    @Override
    protected boolean open(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setPackage(context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
