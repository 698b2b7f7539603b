/*
 * Holds the current list of scenic spots in a lazily created singleton and turns that list into
 * media metadata on demand. setScenicList replaces the list. Each iterator call builds a new list
 * of MediaMetadataCompat entries from the spots that have an audio path.
 */
package com.mivira.pujiang.model;

import android.support.annotation.NonNull;
import android.support.v4.media.MediaMetadataCompat;
import android.text.TextUtils;

import com.mivira.pujiang.media.provider.MusicProviderSource;
import com.mivira.pujiang.util.LogUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 景点Model
 */
public class MusicSourceModel implements MusicProviderSource {
    private final static String TAG = LogUtil.makeLogTag(MusicSourceModel.class);
    private static MusicSourceModel mMusicSource;
    private List<ScenicModel> mScenicList = new ArrayList<>();

    private MusicSourceModel() {
    }

    /**
     * Created on the first call; the second null check inside the lock stops two threads that both
     * saw null from each creating an instance.
     */
    static public MusicSourceModel instance() {
        if (mMusicSource == null) {
            synchronized (MusicSourceModel.class) {
                if (mMusicSource == null)
                    mMusicSource = new MusicSourceModel();
            }
        }
        return mMusicSource;
    }

    /**
     * The list is stored by reference and not copied, so later edits to it show up in later
     * iterator calls.
     */
    public void setScenicList(@NonNull List<ScenicModel> list) {
        this.mScenicList = list;
    }

    @Override
    public Iterator<MediaMetadataCompat> iterator() {
        List<MediaMetadataCompat> tracks = new ArrayList<>();
        // A null list passed in despite the annotation, or an empty list, yields an empty
        // iterator.
        if (mScenicList != null) {
            for (ScenicModel scenic : mScenicList) {
                // Spots with a null or empty audio path are skipped and never become tracks.
                if (!TextUtils.isEmpty(scenic.getAudioPath()))
                    tracks.add(buildFromScenic(scenic));
            }
        }

        return tracks.iterator();
    }

    private MediaMetadataCompat buildFromScenic(ScenicModel scenic) {

        // The media id is the decimal string of the audio path's hash, so spots that share an
        // audio path get the same id, and the id may be negative.
        String id = String.valueOf(scenic.getAudioPath().hashCode());
        // The raw path is stored under the custom "_SOURCE_" key alongside the standard keys.
        String source = scenic.getAudioPath();

        //noinspection ResourceType
        return new MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, id)
                .putString("_SOURCE_", source)
                .putString(MediaMetadataCompat.METADATA_KEY_ALBUM, "浦江游船")
                .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, "浦江游船")
                .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, 120000)
                .putString(MediaMetadataCompat.METADATA_KEY_GENRE, "浦江游船")
                .putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, "asset:///ic_scenic_" + scenic.getId() + ".png")
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, scenic.getName())
                .putLong(MediaMetadataCompat.METADATA_KEY_TRACK_NUMBER, 0)
                .putLong(MediaMetadataCompat.METADATA_KEY_NUM_TRACKS, 0)
                .build();
    }
}
