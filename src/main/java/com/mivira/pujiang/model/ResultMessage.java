/*
 * Server result status: a success flag plus an error code and message, all read-only.
 */
package com.mivira.pujiang.model;

/**
 * 服务器返回的结果信息
 */

public class ResultMessage {
    private boolean success;
    private int errorCode;
    private String errorMessage;

    public boolean isSuccess() {
        return success;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
