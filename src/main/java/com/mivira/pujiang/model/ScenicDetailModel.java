/*
 * Detail payload for one scenic spot: it wraps a ScenicDetail holding content, like state and like
 * count, picture, title and audio information. Both classes are Serializable, so the whole detail
 * can travel as one serialized object.
 */
package com.mivira.pujiang.model;

import java.io.Serializable;

/**
 * 景点信息
 */

public class ScenicDetailModel extends ResultMessage implements Serializable {
    private ScenicDetail detail;

    public ScenicDetail getDetail() {
        return detail;
    }

    public void setDetail(ScenicDetail detail) {
        this.detail = detail;
    }

    /**
     * As a non-static inner class it keeps a hidden reference to its ScenicDetailModel, so
     * serializing a ScenicDetail also writes the enclosing model.
     */
    public class ScenicDetail implements Serializable {
        private String content;
        private int isLiked;
        private int likeCount;
        private String picUrl;
        private int scenicId;
        private String title;
        private String audioPath;
        /**
         * Zero when absent.
         */
        private int audioLength;

        public String getContent() {
            return content;
        }

        public int getIsLiked() {
            return isLiked;
        }

        public int getLikeCount() {
            return likeCount;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public int getScenicId() {
            return scenicId;
        }

        public String getTitle() {
            return title;
        }

        public String getAudioPath() {
            return audioPath;
        }

        public int getAudioLength() {
            return audioLength;
        }
    }
}
