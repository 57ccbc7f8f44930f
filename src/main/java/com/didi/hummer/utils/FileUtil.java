package com.didi.hummer.utils;

/**
 * Hummer's file helper; hummerx's FileUtils logs under its name.
 */
public class FileUtil {
}
