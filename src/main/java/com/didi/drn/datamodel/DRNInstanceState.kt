package com.didi.drn.datamodel

/**
 * State of a DRN instance as kept in [DRNInstanceInfo]; an instance starts as UNKNOWN.
 */
enum class DRNInstanceState {
    UNKNOWN
}
