package com.didi.onehybrid;

import com.didi.onehybrid.container.HybridableContainer;

/**
 * Base of a bridge module: the container made it for its page, and the module reaches the page's
 * activity and web view through it.
 */
public class BaseHybridModule {

    private final HybridableContainer hybridContainer;

    public BaseHybridModule(HybridableContainer container) {
        this.hybridContainer = container;
    }

    public HybridableContainer getHybridContainer() {
        return hybridContainer;
    }
}
