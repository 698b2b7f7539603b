/*
 * Read-only data for one scenic spot: id, name, audio and image paths, an instruction text,
 * coordinates, a direction, distance, like count and an isLiked value, all with getters only.
 */
package com.mivira.pujiang.model;

import java.io.Serializable;

/**
 * 景点实体类
 */

public class ScenicModel implements Serializable {
    private int id;
    private String name;
    private String audioPath;
    private String imgPath;
    private String instruction;
    private double lat;
    private double lon;
    private int direction;
    private double distance;
    private int likeCount;
    /**
     * isLiked is an int, not a boolean; the class gives no meaning to its values.
     */
    private int isLiked;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAudioPath() {
        return audioPath;
    }

    public String getImgPath() {
        return imgPath;
    }

    public String getInstruction() {
        return instruction;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public int getDirection() {
        return direction;
    }

    public double getDistance() {
        return distance;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public int getIsLiked() {
        return isLiked;
    }
}
