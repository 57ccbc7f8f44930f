package com.didi.payment.creditcard.base.binrule;

/**
 * Tells a card's scheme from the leading digits of its number (its BIN): 1 VISA, 2 MASTERCARD,
 * 3 ELO, 4 AMEX, 5 UNION_PAY, 6 DINERS, 7 DISCOVER, 8 JCB, 9 HIPERCARD, 10 HIPER, 11 MAESTRO, and
 * 0 for a number that no range takes.
 */
public interface ICardBinRule {

    /** The card type the pages show and check (its scheme's icon and rules). */
    int getCardType(String cardNo);

    /** The card organisation that the sign server is told. */
    int getCardOrg(String cardNo);
}
