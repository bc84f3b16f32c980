/*
 * Stand-in for the renamed xUtils 2.x HttpException (com.dorsaza.xutils): a failed request, with
 * the HTTP status code (0 when no response came back).
 */
package com.dorsaza.xutils.exception;

public class HttpException extends Exception {
    private final int exceptionCode;

    public HttpException(int exceptionCode, String message, Throwable cause) {
        super(message, cause);
        this.exceptionCode = exceptionCode;
    }

    public int getExceptionCode() {
        return exceptionCode;
    }
}
