/*
 * Deletes the file at a path, skipping null paths and ignoring failures.
 */
package com.dorsaza.iou.util;

import java.io.File;

public class FileUtil {

    public static void delete(String path) {
        if (path != null) {
            new File(path).delete();
        }
    }
}
