/*
 * Mutable record of one navigation test sample: a requested position with its accuracy and speed,
 * a second shadow position, the computed and previous headings, an optional scenic spot and an
 * error message. Each field has a plain getter and setter with no validation. success and
 * hasScenic derive their answers from the message and the spot instead of storing flags.
 */
package com.mivira.pujiang.model;

import android.text.TextUtils;

/**
 * 用于测试的数据实体
 */

public class TestNavModel {
    /**
     * A second position kept apart from the requested one; both pairs are plain doubles with no
     * range check.
     */
    private double shadowLat;
    private double shadowLon;
    private double requestLat;
    private double requestLon;
    private float accuracy;// 请求时获取到的精度
    private ScenicModel scenic;
    private int direction;// 计算出的航向
    private int lastDirection;// 前一次计算的航向
    private String errorMessage;// 错误信息
    private float speed;// 当前航速

    public double getRequestLat() {
        return requestLat;
    }

    public void setRequestLat(double lat) {
        this.requestLat = lat;
    }

    public double getRequestLon() {
        return requestLon;
    }

    public void setRequestLon(double lon) {
        this.requestLon = lon;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public int getLastDirection() {
        return lastDirection;
    }

    public void setLastDirection(int lastDirection) {
        this.lastDirection = lastDirection;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public double getShadowLat() {
        return shadowLat;
    }

    public void setShadowLat(double shadowLat) {
        this.shadowLat = shadowLat;
    }

    public double getShadowLon() {
        return shadowLon;
    }

    public void setShadowLon(double shadowLon) {
        this.shadowLon = shadowLon;
    }

    public ScenicModel getScenic() {
        return scenic;
    }

    public void setScenic(ScenicModel scenic) {
        this.scenic = scenic;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    /**
     * Any non-empty error message means failure. Both null and "" count as success, so either one
     * clears the failure on an instance that is reused.
     */
    public boolean success() {
        return TextUtils.isEmpty(errorMessage);
    }

    /**
     * True once setScenic has stored a non-null spot; setScenic(null) makes it false again.
     */
    public boolean hasScenic() {
        return scenic != null;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }
}
