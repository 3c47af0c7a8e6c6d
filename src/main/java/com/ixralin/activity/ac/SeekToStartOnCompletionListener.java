/*
 * Media completion listener that rewinds the finished player to position 0, so a later start plays
 * from the beginning.
 */
package com.ixralin.activity.ac;

import android.media.MediaPlayer;

class SeekToStartOnCompletionListener implements  MediaPlayer.OnCompletionListener{
	final MainActivity activity;

	SeekToStartOnCompletionListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCompletion(MediaPlayer player) {
		player.seekTo(0);
	}
}
