/*
 * Stand-in for Vitamio's MediaPlayer (io.vov.vitamio.MediaPlayer): only its completion callback, which the
 * VideoView stand-in calls when a stream ends.
 */
package io.vov.vitamio;

public class MediaPlayer {

	public interface OnCompletionListener {
		void onCompletion(MediaPlayer mp);
	}
}
