package com.garmetro.finance.halia;

/**
 * Stand-in for the finance SDK's Halia (credit pay) page outcome: paid, failed, or given up.
 */
public enum FinHaliaResult {
    RESULT_SUCCESS,
    RESULT_FAIL,
    RESULT_CANCEL
}
