/*
 * Callback a list item invokes when its play/pause button is tapped.
 */
package com.mivira.pujiang.view.adapter;

public interface OnMediaControlListener {
    void playPauseMedia();
}
