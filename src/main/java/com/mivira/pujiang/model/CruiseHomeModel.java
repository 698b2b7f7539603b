/*
 * Home-page payload extending ResultMessage with lists of banners, lines and scenic spots; nothing
 * here assigns them, so the getters may return null.
 */
package com.mivira.pujiang.model;

import java.util.List;

/**
 * 巡航home页面
 */

public class CruiseHomeModel extends ResultMessage {
    private List<BannerModel> banners;
    private List<LineModel> lines;
    private List<ScenicModel> puJiangScenics;

    public List<BannerModel> getBanners() {
        return banners;
    }

    public List<LineModel> getLines() {
        return lines;
    }

    public List<ScenicModel> getPuJiangScenics() {
        return puJiangScenics;
    }
}
