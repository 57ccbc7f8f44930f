/*
 * Extends FileProvider without overrides, so it behaves exactly like its parent.
 */
package com.didi.hummerx2.camera;

import androidx.core.content.FileProvider;

public class MyFileProvider extends FileProvider {
}
