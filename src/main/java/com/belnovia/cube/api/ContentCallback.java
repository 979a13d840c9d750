/*
 * Receives a parsed reply: count and data on success, or code and message on failure.
 */
package com.belnovia.cube.api;

public interface ContentCallback {
    void onSuccess(int count, String data);
    void onFailure(int code, String msg);
}
