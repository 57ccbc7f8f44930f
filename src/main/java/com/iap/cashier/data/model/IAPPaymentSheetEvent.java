/*
 * Serializable event that carries a name and a message string.
 */
package com.iap.cashier.data.model;

import java.io.Serializable;

public class IAPPaymentSheetEvent implements Serializable {
    public String name;
    public String message;
}
