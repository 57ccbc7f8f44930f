package com.brirara.android;

/**
 * The prompt of the strong customer authentication data (ScaData.prompt); the SDK keeps it with
 * the card's data and reads none of its fields.
 */
class UsdkPrompt {
}
