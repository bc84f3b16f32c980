/*
 * Stand-in for the renamed xUtils 2.x RequestCallBack (com.dorsaza.xutils): called on the main
 * thread once a request has finished.
 */
package com.dorsaza.xutils.http.callback;

import com.dorsaza.xutils.exception.HttpException;
import com.dorsaza.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {
    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    public abstract void onFailure(HttpException error, String msg);
}
