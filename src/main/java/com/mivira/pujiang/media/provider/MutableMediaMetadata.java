/*
 * Pairs a fixed track id with metadata that can be replaced. Equality and the hash use only the
 * track id, so two entries with the same id match in sets and maps whatever their metadata.
 */
package com.mivira.pujiang.media.provider;

import android.support.v4.media.MediaMetadataCompat;
import android.text.TextUtils;

/**
 * {@link MediaMetadataCompat} 元数据类
 */
public class MutableMediaMetadata {

    public final String trackId;
    public MediaMetadataCompat metadata;

    public MutableMediaMetadata(String trackId, MediaMetadataCompat metadata) {
        this.trackId = trackId;
        this.metadata = metadata;
    }

    @Override()
    public boolean equals(Object o) {
        // TextUtils.equals treats two null ids as equal, which agrees with hashCode returning 0
        // for a null id.
        return o == this || o != null && o instanceof MutableMediaMetadata && TextUtils.equals
                (trackId, (((MutableMediaMetadata) o).trackId));
    }

    @Override
    public int hashCode() {
        return trackId == null ? 0 : trackId.hashCode();
    }
}
