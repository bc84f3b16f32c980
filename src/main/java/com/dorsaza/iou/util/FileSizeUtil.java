package com.dorsaza.iou.util;

import java.io.File;

public class FileSizeUtil {
    public static final int SIZETYPE_B = 1;
    public static final int SIZETYPE_KB = 2;
    public static final int SIZETYPE_MB = 3;

    /**
     * Size of the file in bytes, KB or MB as sizeType asks; 0 for a missing file.
     */
    public static double getFileSize(String path, int sizeType) {
        double size = new File(path).length();
        for (int i = SIZETYPE_B; i < sizeType; i++) {
            size /= 1024;
        }
        return size;
    }
}
