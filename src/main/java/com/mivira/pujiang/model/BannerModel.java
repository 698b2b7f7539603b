/*
 * Data for one carousel banner: title, image, summary, a showIndex value and a count, the only
 * field that can be set after creation. Being Serializable, it can be put in an Intent or Bundle.
 */
package com.mivira.pujiang.model;

import java.io.Serializable;

/**
 * 轮播广告实体类
 */

public class BannerModel implements Serializable {
    private String title;
    private String img;
    private String summary;
    private int showIndex;
    private int count;

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }

    public String getSummary() {
        return summary;
    }

    public int getShowIndex() {
        return showIndex;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
