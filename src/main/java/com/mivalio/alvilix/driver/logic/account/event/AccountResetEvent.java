package com.mivalio.alvilix.driver.logic.account.event;

/** The signed-in account was reset (signed out): per-login state starts again. */
public class AccountResetEvent {
}
