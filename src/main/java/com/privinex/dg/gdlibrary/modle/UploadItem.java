/*
 * One upload entry: path, id, size (default 0) and type (default "img").
 */
package com.privinex.dg.gdlibrary.modle;

public class UploadItem {
    public String path;
    public String type = "img";
    public String id;
    public int size = 0;
}
