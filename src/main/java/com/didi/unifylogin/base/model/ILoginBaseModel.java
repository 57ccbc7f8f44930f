package com.didi.unifylogin.base.model;

/**
 * The login pages' model: what they read and send goes through it (LoginModel gives the net).
 */
public interface ILoginBaseModel {
}
