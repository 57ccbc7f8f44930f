package com.mobile.auth.a0;

/**
 * Part of the stand-in for the carrier phone-number auth SDK (see PhoneNumberAuthHelper): the
 * answer type of a request to the SDK's server. The server can't be had, so no answer is ever
 * made and no file reads a field of it.
 */
public class c {
}
