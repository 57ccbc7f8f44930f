/*
 * Contract: compile from a path into an output directory, returning bytes.
 */
package com.didi.mait.sdk.app.processor;

public interface IBytecodeCompiler {

    byte[] compile(String path, String outputDir);
}
