/*
 * Collects one location report: scenic id, device id, distance, latitude and longitude, three
 * heading values, accuracy and speed. Every field has a setter and none a getter, so code outside
 * the class can write the values but cannot read them back through methods.
 */
package com.mivira.pujiang.model;

/**
 * 日志上报实体类
 */

public class LogEntity {
    private int scenicId;
    private String deviceId;
    private double distance;
    private double lat;
    private double lon;
    private int lastDirection;
    private int direction;
    /**
     * dir is a float while lastDirection and direction are ints; each of the three is set on its
     * own.
     */
    private float dir;
    private float accuracy;
    private float speed;

    public void setScenicId(int scenicId) {
        this.scenicId = scenicId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public void setLastDirection(int lastDirection) {
        this.lastDirection = lastDirection;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public void setDir(float dir) {
        this.dir = dir;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }
}
