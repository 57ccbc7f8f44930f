/*
 * Request body pairing a long did with a data string.
 */
package com.didi.alvilix.driver.base.module.support.request;

import com.didi.alvilix.driver.support.annotation.KeepClassMember;

@KeepClassMember
public class ContactsUploadRequest {
    public long did;
    public String data;
}
