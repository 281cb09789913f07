/*
 * Small stream helpers: closeQuietly closes anything closeable and prints any failure instead of
 * throwing, and copy writes an input stream to a file, relying on closeQuietly to close both
 * streams.
 */
package com.minebex.common.utils;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 类名称：IoUtils
 */

public class IoUtils {
    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns true only after every byte was written and flushed. A null input returns false
     * without opening the file, and a non-null input stream is closed whether or not the copy
     * succeeds.
     */
    public static boolean copy(InputStream aInput, File aOutputFile) {
        boolean eQualsBitmap = false;
        if (aInput != null) {
            BufferedOutputStream output = null;
            try {
                output = new BufferedOutputStream(new FileOutputStream(aOutputFile));
                byte[] buffer = new byte[256];
                int bytesRead = 0;
                // Reads up to 256 bytes per pass and writes only the count actually read, so a
                // 600-byte stream goes out as 256, 256 and 88 bytes.
                while ((bytesRead = aInput.read(buffer)) != -1) {
                    output.write(buffer, 0, bytesRead);
                }
                output.flush();
                eQualsBitmap = true;
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                IoUtils.closeQuietly(output);
                IoUtils.closeQuietly(aInput);
            }
        }
        return eQualsBitmap;
    }
}
