/*
 * Stand-in for the Tencent Open SDK's log modes (its logger package is not served).
 */
package com.tencent.open.log;

public enum LogMode {
    DEFAULT
}
