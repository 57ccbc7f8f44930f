package com.mobile.auth.r;

/**
 * Part of the stand-in for the carrier phone-number auth SDK (see PhoneNumberAuthHelper): the app's
 * credentials for the SDK's own server, which its requests ({@code com.mobile.auth.t.c}) carry. No
 * file reads a field of it, and the server can't be had, so it holds none.
 */
public class d_2 {
}
