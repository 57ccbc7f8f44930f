package com.didi.beatles.im.module;

import com.didi.beatles.im.protocol.model.IMBottomGuideConfig;

import java.util.List;

/** The IM SDK's global config from the IM server, as the chat page reads it. */
public interface IIMGlobalModule {

    /** Loads the config from the server, once (or again when {@code force}); what was loaded stays on a failure. */
    void loadGlobalConfig(boolean force);

    /** The bottom bar's guides of that business, empty until the config is loaded. */
    List<IMBottomGuideConfig> getBtmGuideConfigList(int businessId);

    /** The texts of the helper notification switch from the global config; null until it is loaded. */
    com.didi.beatles.im.api.entity.IMConfigResponse.ForbidConfig getForbidConfig();
}
