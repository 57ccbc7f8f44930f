/*
 * Abstraction for opening a URL in some H5 container.
 */
package com.didichuxing.security.eid;

public interface IH5Container {

  void open(String url);
}
