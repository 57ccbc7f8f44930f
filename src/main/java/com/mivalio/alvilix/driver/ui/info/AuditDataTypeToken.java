package com.mivalio.alvilix.driver.ui.info;

import com.google.gson.reflect.TypeToken;

/** The type of the audit's data in a message's business info. */
class AuditDataTypeToken extends TypeToken<ServInspectorActivity.AuditData> {

    AuditDataTypeToken(ServInspectorActivity activity) {
    }
}
