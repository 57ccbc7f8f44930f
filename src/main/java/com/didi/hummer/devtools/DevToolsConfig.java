package com.didi.hummer.devtools;

/**
 * Settings of the dev tools that a page's render may attach; a page that returns none renders
 * without them.
 */
public class DevToolsConfig {
}
