// Stands in for the Weibo SDK (com.sina.weibo.sdk): a message with one media object.
package com.sina.weibo.sdk.api;

public final class WeiboMessage {
    public BaseMediaObject mediaObject;
}
