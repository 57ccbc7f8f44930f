package com.didi.sdk.envsetbase.toolbase;

/**
 * The section of the environment tools panel that a tool is listed under.
 */
public enum EnvGroup {
    ENVIRONMENT
}
