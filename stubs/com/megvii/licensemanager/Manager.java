package com.megvii.licensemanager;

import android.content.Context;

import com.megvii.livenessdetection.LivenessLicenseManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Megvii (Face++) licence manager, whose SDK no registry serves. It gathers the
 * licence managers of the SDK's parts and gives the context text a licence request sends: this
 * app's package and the request's id, with the registered parts. The licence itself is never
 * granted here (see {@link LivenessLicenseManager}).
 */
public class Manager {

    private final Context context;
    private final List<LivenessLicenseManager> managers = new ArrayList<>();

    public Manager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void registerLicenseManager(LivenessLicenseManager manager) {
        managers.add(manager);
    }

    public String getContext(String uuid) {
        return context.getPackageName() + ";" + uuid + ";parts=" + managers.size();
    }
}
