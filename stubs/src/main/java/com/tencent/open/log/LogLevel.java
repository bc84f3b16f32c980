/*
 * Stand-in for the Tencent Open SDK's log levels (its logger package is not served).
 */
package com.tencent.open.log;

public class LogLevel {
    public static final int VERBOSE = 1, DEBUG = 2, INFO = 4, WARN = 8, ERROR = 16;
    public static final int DEFAULT = DEBUG | INFO | WARN | ERROR;
}
