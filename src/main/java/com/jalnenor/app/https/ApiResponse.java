/*
 * Holds one server reply, with each public field bound by @JsonField to the JSON key of the same
 * name.
 */
package com.jalnenor.app.https;

import com.app.commonlibrary.utils.JsonField;

public class ApiResponse {
    @JsonField(name = "returnCode")
    public String returnCode;
    @JsonField(name = "errorMsg")
    public String errorMsg;
    @JsonField(name = "data")
    public String data;
    @JsonField(name = "url")
    public String url;
}
