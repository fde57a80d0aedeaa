package com.jalnenor.app.webbridge;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The query parameters of an app link, by name.
 */
public class RequestParams {

    private final Map<String, String> params = new LinkedHashMap<>();

    void put(String key, String value) {
        params.put(key, value);
    }

    public String get(String key) {
        return params.get(key);
    }
}
