/*
 * Completion listener that rewinds the finished MediaPlayer to position 0. It does not start
 * playback again itself.
 */
package com.ixralin.activity.ac;

import android.media.MediaPlayer;

/**
 * MainActivity1 的播放完成监听，播放完后回到开头。
 */
class MainActivity1LoopListener implements MediaPlayer.OnCompletionListener {
    final MainActivity1 owner;

    MainActivity1LoopListener(MainActivity1 owner) {
        this.owner = owner;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        mp.seekTo(0);
    }
}
