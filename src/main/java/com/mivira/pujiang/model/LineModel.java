/*
 * Read-only model of a featured line with a picture, name, description and tags.
 */
package com.mivira.pujiang.model;

import java.util.List;

/**
 * 巡航首页的"精品线路"
 */

public class LineModel {
    List<Tag> tags;
    private String mainPic;
    private String name;
    private String desc;

    public List<Tag> getTags() {
        return tags;
    }

    public String getMainPic() {
        return mainPic;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * A non-static inner class, so each Tag instance needs an enclosing LineModel.
     */
    public class Tag {
        String tagName;

        public String getTagName() {
            return tagName;
        }
    }

}
