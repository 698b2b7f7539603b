/*
 * Supplies track metadata to callers as an iterator of MediaMetadataCompat entries.
 */
package com.mivira.pujiang.media.provider;

import android.support.v4.media.MediaMetadataCompat;

import java.util.Iterator;

/**
 * 资源提供者.
 */
public interface MusicProviderSource {
    Iterator<MediaMetadataCompat> iterator();
}
