/*
 * Empty FileProvider subclass; all file-sharing behaviour comes from FileProvider itself.
 */
package com.privinex.dg.gdlibrary.utils;

import androidx.core.content.FileProvider;

public class GDProvider extends FileProvider {
}
