/*
 * Static helpers that save a Bitmap as a JPEG file and convert between yyyy-MM-dd HH:mm:ss strings
 * and epoch-millisecond strings in the default time zone.
 */
package com.didichuxing.mlcp.drtc.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CommonTools {
    /**
     * I/O failures are printed and swallowed, so the caller gets no sign that the file was not
     * written.
     */
    public static void saveBitmapAsJpeg(Bitmap bitmap, String path){
        File file =new File(path);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // The stream is closed in the finally block, whether or not compress succeeds.
            if(bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                out.flush();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e){
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 把形如 yyyy-MM-dd HH:mm:ss 的时间字符串转成毫秒的字符串
     */
    public static String dateStringToMillis(String dateStr) throws ParseException {
        // A new formatter is made for each call, so none is shared between threads. Parsing is
        // lenient by default and throws ParseException when no date can be read from the start of
        // the text.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long l = simpleDateFormat.parse(dateStr).getTime();
        return String.valueOf(l);
    }

    /**
     * 把毫秒时间转成形如 yyyy-MM-dd HH:mm:ss 的时间字符串
     */
    public static String millisToDateString(String millisStr){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Throws NumberFormatException if the text is not a decimal long.
        Long aLong = new Long(millisStr);
        return simpleDateFormat.format(new Date(aLong));
    }
}
