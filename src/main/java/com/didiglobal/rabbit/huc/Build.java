/*
 * Holds one constant, LIBRARY_NAME, naming the library didihttp.
 */
package com.didiglobal.rabbit.huc;

public final class Build {
  public static final String LIBRARY_NAME = "didihttp";

}
