package com.didi.beatles.im.module;

import com.didi.beatles.im.IMContextInfoHelper;
import com.didi.beatles.im.api.entity.IMConfigResponse;
import com.didi.beatles.im.net.IMServerStandIn;
import com.didi.beatles.im.protocol.model.IMBottomGuideConfig;
import com.didi.beatles.im.utils.IMLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** {@link IIMGlobalModule} over the IM server's config request, asked off the main thread. */
public class IMGlobalModule implements IIMGlobalModule {

    private static final ExecutorService LOADER = Executors.newSingleThreadExecutor();

    private volatile List<IMBottomGuideConfig> guides = new ArrayList<>();
    private volatile boolean loaded;
    private volatile IMConfigResponse.ForbidConfig forbidConfig;

    @Override
    public void loadGlobalConfig(boolean force) {
        if (loaded && !force) {
            return;
        }
        final long uid = IMContextInfoHelper.getUid();
        final String token = IMContextInfoHelper.getToken();
        LOADER.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    guides = new ArrayList<>(IMServerStandIn.bottomGuides(uid, token));
                    forbidConfig = IMServerStandIn.globalConfig(uid, token).forbidConfig;
                    loaded = true;
                } catch (IOException e) {
                    IMLog.e("IMGlobalModule", "[loadGlobalConfig] not loaded", e);
                }
            }
        });
    }

    @Override
    public List<IMBottomGuideConfig> getBtmGuideConfigList(int businessId) {
        List<IMBottomGuideConfig> result = new ArrayList<>();
        for (IMBottomGuideConfig guide : guides) {
            if (guide.getBusinessId() == businessId) {
                result.add(guide);
            }
        }
        return result;
    }

    @Override
    public IMConfigResponse.ForbidConfig getForbidConfig() {
        return forbidConfig;
    }
}
