/*
 * Checked exception carrying only a message, with no error code.
 */
package com.mivira.pujiang.net.exception;

/**
 * 服务器返回失败结果
 */

public class ResponseException extends Exception {
    public ResponseException(String message) {
        super(message);
    }
}
