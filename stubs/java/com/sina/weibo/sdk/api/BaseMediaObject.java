// Stands in for the Weibo SDK (com.sina.weibo.sdk): base of the objects a Weibo message carries.
package com.sina.weibo.sdk.api;

public abstract class BaseMediaObject {
}
