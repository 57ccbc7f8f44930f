/*
 * Preference key under which the selected environment state is stored.
 */
package com.draberio.bundle.manager.env

const val ENV_STATE_KEY = "drn_bundle_manager_env_state"
