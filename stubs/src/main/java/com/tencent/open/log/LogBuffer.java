/*
 * Stand-in for the Tencent Open SDK's log buffer (its logger package is not served): text kept
 * until it is written out.
 */
package com.tencent.open.log;

import java.io.IOException;
import java.io.Writer;

public class LogBuffer {
    private final StringBuilder text = new StringBuilder();

    public synchronized void append(String s) {
        text.append(s);
    }

    public synchronized int getSize() {
        return text.length();
    }

    public synchronized void clear() {
        text.setLength(0);
    }

    /** Writes the text through the char buffer, chunk by chunk, and flushes. */
    public synchronized void writeAndFlush(Writer writer, char[] buffer) throws IOException {
        if (writer == null || buffer == null || buffer.length == 0) return;
        for (int start = 0; start < text.length(); start += buffer.length) {
            int end = Math.min(text.length(), start + buffer.length);
            text.getChars(start, end, buffer, 0);
            writer.write(buffer, 0, end - start);
        }
        writer.flush();
    }
}
