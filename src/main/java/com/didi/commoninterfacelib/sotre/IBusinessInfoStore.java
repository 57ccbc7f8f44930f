package com.didi.commoninterfacelib.sotre;

import java.util.HashMap;

/**
 * The host's store of the current business's information (order, product line, ...), which the
 * payment pages read by key through {@link com.didi.commoninterfacelib.ServiceProviderManager}.
 */
public interface IBusinessInfoStore {

    HashMap<String, Object> getBusinessInfo();
}
