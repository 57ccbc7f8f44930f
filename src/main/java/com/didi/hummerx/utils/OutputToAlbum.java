package com.didi.hummerx.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

/**
 * Copies a saved picture into the phone's photo album (the shared Pictures collection), where the
 * gallery shows it.
 */
public class OutputToAlbum {

    /**
     * The mime type is read from the file name's extension when none is given. Returns the album
     * entry's uri.
     */
    public static Uri copyToAlbum(File file, Context context, String displayName, String mimeType) throws IOException {
        if (TextUtils.isEmpty(displayName)) {
            displayName = file.getName();
        }
        if (TextUtils.isEmpty(mimeType)) {
            String extension = MimeTypeMap.getFileExtensionFromUrl(file.getName());
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, displayName);
        values.put(MediaStore.Images.Media.MIME_TYPE, TextUtils.isEmpty(mimeType) ? "image/jpeg" : mimeType);
        ContentResolver resolver = context.getContentResolver();
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) {
            throw new IOException("the album refused " + displayName);
        }
        try (OutputStream out = resolver.openOutputStream(uri)) {
            if (out == null) {
                throw new IOException("no album stream for " + displayName);
            }
            Files.copy(file.toPath(), out);
        }
        return uri;
    }
}
