/*
 * Carries an HTTP status code and, for 200 replies, the body as text.
 */
package com.galtenor.assetsonly.base;

/**
 * 描述:Http响应
 */
class HttpResponse {
    public String body;
    public int statusCode;
}
