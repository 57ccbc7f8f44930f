/*
 * Maps a plan id to its base URL set: 0 gives the pay set, 1 the wallet set and 2 the DDP set. Any
 * other id returns null, so callers must check the result.
 */
package com.didi.payment.base.domain;

/**
 * 根据planId来决定域名
 */
public class UPBaseUrlFactory {
    public static IUPBaseUrl create(int planId) {

        switch (planId) {
            case 0:
                return new UPPayBaseUrl();

            case 1:
                return new UPWalletBaseUrl();

            case 2:
                return new UPDDPBaseUrl();
        }
        return null;
    }
}
