package com.lormeza.base.utils;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * Stream helpers of the base library. com.minebex.common.utils.IoUtils is the app-side twin; this
 * one has no dependency on the app, so the library can use it.
 */
public class IoUtils {

    /**
     * Null is a no-op; an exception from close is printed, not thrown.
     */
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
     * Writes text as UTF-8 to path, creating the parent folders. append=false replaces the file.
     * Returns false when the file cannot be written.
     */
    public static boolean writeFile(String path, String text, boolean append) {
        Writer writer = null;
        try {
            File file = new File(path);
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            writer = new OutputStreamWriter(new FileOutputStream(file, append), "UTF-8");
            writer.write(text == null ? "null" : text);
            writer.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            closeQuietly(writer);
        }
    }
}
