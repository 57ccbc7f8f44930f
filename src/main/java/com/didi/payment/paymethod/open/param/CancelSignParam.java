/*
 * Carries cancel-sign input; cmbParam defaults to 0 when unset.
 */
package com.didi.payment.paymethod.open.param;

import java.io.Serializable;

public class CancelSignParam implements Serializable {

    public int channelId;

    public int cmbParam = 0;

    public String signScene;

    /**
     * SignApiImpl reads email only on the simple-channel path.
     */
    public String email;
}
