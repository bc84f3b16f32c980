/*
 * Stand-in for the renamed xUtils 2.x HttpRequest (com.dorsaza.xutils): only the method enum the
 * IOU section names.
 */
package com.dorsaza.xutils.http.client;

public class HttpRequest {
    public enum HttpMethod { GET, POST }
}
