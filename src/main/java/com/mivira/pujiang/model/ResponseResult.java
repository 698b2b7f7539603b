/*
 * Generic response wrapper whose Result field holds a payload of a ResultMessage subtype.
 */
package com.mivira.pujiang.model;

/**
 * 服务器返回实体类
 */

public class ResponseResult<T extends ResultMessage> {
    private T Result;

    public T getResult() {
        return Result;
    }
}
