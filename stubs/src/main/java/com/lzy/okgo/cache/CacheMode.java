/*
 * Stand-in for OkGo 2.x CacheMode.
 */
package com.lzy.okgo.cache;

public enum CacheMode {
    /** like NO_CACHE: the app sets no HTTP cache headers */
    DEFAULT,
    NO_CACHE,
    /** request first; when it fails, answer from the cache */
    REQUEST_FAILED_READ_CACHE,
    /** answer from the cache when there is one, else request */
    IF_NONE_CACHE_REQUEST,
    /** answer from the cache first, then request */
    FIRST_CACHE_THEN_REQUEST
}
