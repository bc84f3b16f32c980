/*
 * Stand-in for the renamed xUtils 2.x ResponseInfo (com.dorsaza.xutils): the decoded response
 * body handed to RequestCallBack.onSuccess.
 */
package com.dorsaza.xutils.http;

public final class ResponseInfo<T> {
    public final T result;
    public final int statusCode;

    public ResponseInfo(T result, int statusCode) {
        this.result = result;
        this.statusCode = statusCode;
    }
}
