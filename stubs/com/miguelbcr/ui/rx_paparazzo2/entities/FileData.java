package com.miguelbcr.ui.rx_paparazzo2.entities;

import com.miguelbcr.ui.rx_paparazzo2.interactors.Dimensions;

import java.io.File;

/** Stand-in (part of the RxPaparazzo stand-in, see RxPaparazzo): a picked picture's file and size. */
public class FileData {

    private final File file;
    private final Dimensions dimensions;

    public FileData(File file, Dimensions dimensions) {
        this.file = file;
        this.dimensions = dimensions;
    }

    public File getFile() {
        return file;
    }

    public Dimensions getDimensions() {
        return dimensions;
    }
}
