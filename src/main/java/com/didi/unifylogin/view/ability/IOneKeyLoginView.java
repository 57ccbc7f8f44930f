/*
 * Login home contract plus setters for phone, vendor and vendor agreement text.
 */
package com.didi.unifylogin.view.ability;

public interface IOneKeyLoginView extends ILoginHomeView {

    void setPhone(String phone);

    void setVendorLaw(String vendorLaw);

    void setVendor(String phone);

}
