package com.didi.security.diface.appeal.model;

import com.didi.security.diface.appeal.AppealParam;

/**
 * The eID appeal's material (plan 3): the face appeal's data, sent as JSON with the user's photo,
 * and its extra fields, such as the wrapped key "sc".
 */
public class EidAppealSubmitParam extends AppealParam {

    public EidAppealSubmitParam(String faceSessionId, int appealPlan) {
        super(faceSessionId, appealPlan);
    }

    public void putExtra(String key, String value) {
        buildExtra(key, value);
    }
}
