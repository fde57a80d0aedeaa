// Stand-in for the third-party share SDK enum com.umeng.socialize.bean.SHARE_MEDIA (Umeng share, not served).
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE,
    QQ,
    QZONE
}
