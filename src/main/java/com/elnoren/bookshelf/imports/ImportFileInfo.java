/*
 * Wraps a picked File and gives back the file or its last path name; getName needs a non-null
 * file.
 */
package com.elnoren.bookshelf.imports;

import java.io.File;

/**
 * A file picked on the device.
 */
public class ImportFileInfo {

    private final File file;

    public ImportFileInfo(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }

    public String getName() {
        return file.getName();
    }
}
