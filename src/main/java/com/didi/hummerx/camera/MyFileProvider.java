/*
 * Adds nothing to FileProvider, so it behaves exactly like FileProvider under its own class name.
 */
package com.didi.hummerx.camera;

import androidx.core.content.FileProvider;

public class MyFileProvider extends FileProvider {}
