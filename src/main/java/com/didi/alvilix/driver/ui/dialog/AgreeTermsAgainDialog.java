/*
 * Reuses all of AgreeTermsDialog's behavior but inflates dialog_agree_terms_again_layout by
 * overriding getLayoutId.
 */
package com.didi.alvilix.driver.ui.dialog;

import com.didi.alvilix.driver.R;

public class AgreeTermsAgainDialog extends AgreeTermsDialog{

    @Override
    public int getLayoutId () {
        return R.layout.dialog_agree_terms_again_layout;
    }

}
