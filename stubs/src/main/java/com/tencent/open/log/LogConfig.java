/*
 * Stand-in for the Tencent Open SDK's file-log settings (its logger package is not served).
 */
package com.tencent.open.log;

import java.io.File;

public class LogConfig {
    private final File currentFile;
    private final int bufferSize;

    public LogConfig(File currentFile, int bufferSize) {
        this.currentFile = currentFile;
        this.bufferSize = bufferSize;
    }

    public File getCurrentFile() {
        return currentFile;
    }

    public int getBufferSize() {
        return bufferSize;
    }

    public String getThreadName() {
        return "FileLogger";
    }

    public int getThreadPriority() {
        return android.os.Process.THREAD_PRIORITY_BACKGROUND;
    }
}
