/*
 * Lifecycle contract for page controllers: resume, pause and destroy.
 */
package com.sdk.address.address.confirm.search.page;

public interface IPageController {
     void onResume();
     void onPause();
     void destroy();
}
