package com.mivira.pujiang.media.playback;

import android.support.v4.media.session.MediaSessionCompat;

/**
 * 播放接口，将播放控制器的请求转换为具体的播放命令。
 */
public interface Playback {

    /**
     * 开始播放.
     */
    void play(MediaSessionCompat.QueueItem item);

    /**
     * 暂停播放.
     */
    void pause();

    /**
     * 停止播放.
     */
    void stop(boolean notifyListeners);

    /**
     * 查找到指定位置
     */
    void seekTo(int position);

    /**
     * 设置播放状态
     */
    void setState(int state);

    /**
     * 获取播放状态
     */
    int getState();

    /**
     * 是否正在播放
     */
    boolean isPlaying();

    /**
     * 获取当前播放位置
     */
    int getCurrentStreamPosition();

    /**
     * 设置状态改变回调方法
     */
    void setCallback(Callback callback);

    /**
     * 是否已连接播放系统
     */
    boolean isConnected();

    /**
     * 播放进行回调操作
     */
    interface Callback {
        /**
         * 播放状态改变
         */
        void onPlaybackStatusChanged(int state);

        /**
         * 播放完成
         */
        void onCompletion();

        /**
         * 播放出错
         */
        void onError(String error);
    }
}
