/*
 * Pairs a module group with its NimbleLoader.InitStep, held in a public field.
 */
package com.didi.sdk.data;

public class ModuleGroup {

    public NimbleLoader.InitStep groupName;
    public ModuleGroup(NimbleLoader.InitStep name) {
        this.groupName = name;
    }

}
