package com.jalnenor.app.https;

/**
 * Codes HttpClient reports when no server reply can be read.
 */
public enum ResultCode {
    NET_ERROR("10002", "网络连接失败，请检查网络"),
    DATA_ERROR("10003", "数据解析失败");

    public final String code;
    public final String msg;

    ResultCode(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
