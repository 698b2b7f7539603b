/*
 * Serializes a parameter map with Gson into a JSON request body whose content type is
 * application/json with UTF-8.
 */
package com.mivira.pujiang.model;

import com.google.gson.Gson;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 请求体：参数转为 JSON
 */

public class RequestEntity {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    public RequestBody createRequest(HashMap<String, Object> params) {
        return RequestBody.create(JSON, new Gson().toJson(params));
    }
}
