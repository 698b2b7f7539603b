package com.mivira.pujiang.util;

import android.text.TextUtils;

/**
 * Hierarchy-aware media ids: "category/category|musicId".
 */
public class MediaIDHelper {

    public static String createMediaID(String musicId, String... categories) {
        return TextUtils.join("/", categories) + "|" + musicId;
    }

    /**
     * The part after '|', or null for an id without a music id.
     */
    public static String extractMusicIDFromMediaID(String mediaID) {
        int pos = mediaID.indexOf('|');
        return pos >= 0 ? mediaID.substring(pos + 1) : null;
    }
}
