/*
 * Stand-in for Vitamio's VideoView (io.vov.vitamio.widget.VideoView): a plain player that keeps the stream's
 * path and its play state (playing, paused, stopped) and tells its completion listener when a stream ends.
 * It decodes nothing.
 */
package io.vov.vitamio.widget;

import android.content.Context;
import android.view.View;

import io.vov.vitamio.MediaPlayer;

public class VideoView extends View {

	private final MediaPlayer mediaPlayer = new MediaPlayer();
	private String path;
	private boolean playing;
	private MediaController mediaController;
	private MediaPlayer.OnCompletionListener completionListener;

	public VideoView(Context context) {
		super(context);
	}

	/** Opens the stream at path and plays it; null leaves the player empty. */
	public void setVideoPath(String path) {
		this.path = path;
		playing = path != null;
		showState();
	}

	public boolean isPlaying() {
		return playing;
	}

	public boolean canPause() {
		return path != null;
	}

	/** Pauses a playing stream, resumes a paused one. */
	public void doPause() {
		if (path != null)
			playing = !playing;
		showState();
	}

	public void stopPlayback() {
		path = null;
		playing = false;
		showState();
	}

	/** The stream has reached its end (a real player's decoder reports this): playing stops, the listener hears of it. */
	public void onStreamEnd() {
		playing = false;
		showState();
		if (completionListener != null)
			completionListener.onCompletion(mediaPlayer);
	}

	public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
		completionListener = l;
	}

	public void setMediaController(MediaController controller) {
		mediaController = controller;
		if (controller != null) {
			controller.player = this;
			controller.setProgress();
		}
	}

	// It draws nothing: where it shows, its quality and the play type change nothing here.
	public void setAnchorView(View view) {
	}

	public void setVideoQuality(int quality) {
	}

	public void setPlayType(int playType) {
	}

	private void showState() {
		if (mediaController != null)
			mediaController.setProgress();
	}
}
