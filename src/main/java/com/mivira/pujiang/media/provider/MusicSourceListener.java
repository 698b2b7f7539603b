/*
 * Callback for loading scenic spots: complete receives the loaded collection and error receives
 * the failure.
 */
package com.mivira.pujiang.media.provider;

import com.mivira.pujiang.model.ScenicModel;

import java.util.Collection;

public interface MusicSourceListener {

    /**
     * 加载完成.
     */
    void complete(Collection<ScenicModel> scenics);

    /**
     * 加载错误.
     */
    void error(Throwable e);
}
