/*
 * Supplies a card style that keeps every SearchCardStyle default unchanged.
 */
package com.sdk.address.address.confirm.search.card

class DefaultSearchCardStyle : SearchCardStyle()
