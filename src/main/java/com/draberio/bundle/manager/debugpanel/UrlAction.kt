/*
 * Action names that debug URLs carry in their action query parameter.
 */
package com.draberio.bundle.manager.debugpanel

enum class UrlAction(val value: String = "") {
        LockBuildVersion("lockBuildVersion"),
        LockVersion("lockVersion"),
        UnlockAllBundle("unlockAllBundle"),
        LocalDevBundle("localDevBundle");
}
