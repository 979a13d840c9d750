/*
 * Callback base whose two methods do nothing, so subclasses override only what they need.
 */
package com.belnovia.cube.api;

public abstract class MessageCallback {
    public void onSuccess(String data) {}
    public void onFailure(int code, String msg) {}
}
