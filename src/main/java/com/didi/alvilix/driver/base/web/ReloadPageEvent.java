/*
 * Empty class with no fields or methods; an instance carries only its type.
 */
package com.didi.alvilix.driver.base.web;

import com.didi.alvilix.driver.support.annotation.KeepClassMember;

@KeepClassMember
public class ReloadPageEvent {
}
