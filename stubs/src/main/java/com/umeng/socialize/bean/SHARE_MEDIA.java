/*
 * Stand-in for the Umeng share SDK 6.x (not served by a registry): the platforms.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN("com.tencent.mm"),
    WEIXIN_CIRCLE("com.tencent.mm"),
    SINA(null),
    QQ("com.tencent.mobileqq"),
    QZONE("com.tencent.mobileqq");

    /** the client app the platform needs on the device; null: shares through its web page */
    public final String clientPackage;

    SHARE_MEDIA(String clientPackage) {
        this.clientPackage = clientPackage;
    }
}
