/*
 * Declares no fields or methods, so its instances carry no data.
 */
package com.didi.alvilix.driver.image.response;

import com.didi.alvilix.driver.support.annotation.KeepClassMember;

@KeepClassMember
public class DeletePhotoResponse {
    // 接口不返回任何字段
}
