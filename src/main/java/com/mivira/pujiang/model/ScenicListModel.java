/*
 * List payload of scenic spots plus a latitude and longitude; getScenics exposes the
 * puJiangScenics field.
 */
package com.mivira.pujiang.model;

import java.util.List;

/**
 * 景点列表实体类
 */

public class ScenicListModel extends ResultMessage {
    private List<ScenicModel> puJiangScenics;
    private double lat;
    private double lon;

    public List<ScenicModel> getScenics() {
        return puJiangScenics;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }
}
