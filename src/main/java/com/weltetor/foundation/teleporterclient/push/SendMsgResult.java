/*
 * Declares SendMsgResult, a class with no fields or methods.
 */
package com.weltetor.foundation.teleporterclient.push;

public class SendMsgResult {
}
