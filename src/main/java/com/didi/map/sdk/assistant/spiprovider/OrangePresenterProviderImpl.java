/*
 * Default OrangePresenterProvider that picks a presenter class by exact page name;
 * TextUtils.equals makes a null or unknown page fall through to the empty presenter.
 */
package com.didi.map.sdk.assistant.spiprovider;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.didi.map.sdk.assistant.driver.cruise.CruiseOrangePresenter;
import com.didi.map.sdk.assistant.driver.cruise.CruiseSugOrangePresenter;
import com.didi.map.sdk.assistant.oldman.OldManSugOrangePresenter;
import com.didi.map.sdk.assistant.orange.EmptyOrangePresenter;
import com.didi.map.sdk.assistant.orange.IOrangeAssistantPresenter;
import com.didi.map.sdk.assistant.orange.OrangePresenterFactory;
import com.didi.map.sdk.assistant.orange.sug.SugOrangePresenter;
import com.didi.map.sdk.assistant.spi.OrangePresenterProvider;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

@ServiceProvider(value = OrangePresenterProvider.class)
public class OrangePresenterProviderImpl implements OrangePresenterProvider {
    @Override
    public IOrangeAssistantPresenter loadPresenter(Context context, String page, Bundle bundle) {
        if(TextUtils.equals(page, "page_cruise")) {
            return new CruiseOrangePresenter(context, page);
        } else if(TextUtils.equals(page, "rec_page")) {
            // The caller argument splits the recommendation page: for example, page rec_page with
            // param_caller cruise yields CruiseSugOrangePresenter, while any other caller goes to
            // SugOrangePresenter with that caller passed on.
            String caller = OrangePresenterFactory.getArgs(bundle, "param_caller");
            if(TextUtils.equals("cruise", caller)) {
                return new CruiseSugOrangePresenter(context, page, "cruise", bundle);
            }
            return new SugOrangePresenter(context, page, caller, bundle);
        } else if(TextUtils.equals(page, "start_rec_page")
                || TextUtils.equals(page, "end_rec_page")) {
            // The start and end recommendation pages share one presenter class, told apart by the
            // page name it receives; here the caller is read straight from the bundle.
            String caller = bundle.getString("param_caller");
            return new OldManSugOrangePresenter(context, page, caller, bundle);
        } else {
            return new EmptyOrangePresenter(page);
        }
    }
}
