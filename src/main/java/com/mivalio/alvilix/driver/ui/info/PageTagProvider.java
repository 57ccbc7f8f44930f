package com.mivalio.alvilix.driver.ui.info;

/**
 * A fragment that tells which page it is, for the page that hosts it (push messages and the info
 * bar are chosen by page).
 */
public interface PageTagProvider {

    PageTag getPageTag();
}
