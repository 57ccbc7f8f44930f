/*
 * Bridges script calls, chosen by method name, to the static tip methods of TipsViewUtil. Each
 * call brings an untyped argument array. View arguments arrive as numeric ids and are resolved
 * through mInstanceManager, and text arrives as any value turned into a string. The instance
 * passed in is never read, because every target method is static.
 */
package com.didi.alvilix.driver.base.hummer.export;

import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.BaseInvoker;
import com.didi.hummer.render.component.view.HMBase;

public class TipsViewUtil$$Invoker extends BaseInvoker<TipsViewUtil> {
    @Override
    public String getName() {
        return "TipsViewUtil";
    }

    @Override
    public TipsViewUtil createInstance(JSValue jsValue, Object[] args) {
        return new TipsViewUtil();
    }

    @Override
    public Object invoke(TipsViewUtil instance, String method, Object[] args) {
        // Method names not listed here fall through to the final return null, so an unknown name
        // from script does nothing.
        switch (method) {
            case "showMapRefreshTip":
                // A missing or null first argument becomes id 0, and a non-numeric one throws
                // ClassCastException at the cast. The second argument is stringified, so 42
                // becomes "42", and it stays null when absent.
                final HMBase p0 = (HMBase) mInstanceManager.get(args.length > 0 && args[0] != null ? ((Number) args[0]).longValue() : 0L);
                final String p1 = args.length > 1 && args[1] != null ? String.valueOf(args[1]) : null;
                TipsViewUtil.showMapRefreshTip(p0, p1);
                break;
            case "dismissMapRefreshTip":
                TipsViewUtil.dismissMapRefreshTip();
                break;
            case "showNoScooterTipsInAcceptView":
                final HMBase p2 = (HMBase) mInstanceManager.get(args.length > 0 && args[0] != null ? ((Number) args[0]).longValue() : 0L);
                final String p3 = args.length > 1 && args[1] != null ? String.valueOf(args[1]) : null;
                TipsViewUtil.showNoScooterTipsInAcceptView(p2, p3);
                break;
            case "showGoHomeBusTip":
                final HMBase p4 = (HMBase) mInstanceManager.get(args.length > 0 && args[0] != null ? ((Number) args[0]).longValue() : 0L);
                final String p5 = args.length > 1 && args[1] != null ? String.valueOf(args[1]) : null;
                TipsViewUtil.showGoHomeBusTip(p4, p5);
                break;
            case "dismissGoHomeBusTip":
                TipsViewUtil.dismissGoHomeBusTip();
                break;
        }
        return null;
    }
}
