/*
 * Lets a component hand its MediaBrowserCompat to others that need one.
 */
package com.mivira.pujiang.media;

import android.support.v4.media.MediaBrowserCompat;

/**
 * 提供客户端MediaBrowser.
 */

public interface MediaBrowserProvider {
    MediaBrowserCompat getMediaBrowser();
}
