// Stands in for the QQ SDK (com.tencent.connect): the signed-in session's token and open id.
package com.tencent.connect.auth;

public class QQToken {
    private String accessToken, openId;

    public QQToken(String appId) {
    }

    public String getAccessToken() {
        return accessToken;
    }

    /**
     * expiresIn is dropped here, where the SDK turns it into an expiry time.
     */
    public void setAccessToken(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }
}
