/*
 * Stand-in for the app's build of Vitamio's MediaController (io.vov.vitamio.widget.MediaController): it works
 * the controls inside the anchor view, found by the names the controller layout gives them
 * (mediacontroller_previous, mediacontroller_play_pause, mediacontroller_next): previous and next go to the
 * NextPreControl, play/pause toggles the player, and the play/pause control is selected while it plays.
 */
package io.vov.vitamio.widget;

import android.content.Context;
import android.view.View;

public class MediaController {

	public interface NextPreControl {
		void onNextClicked();

		void onPreClicked();
	}

	private final Context context;
	private View previousButton;
	private View playPauseButton;
	private View nextButton;
	private NextPreControl nextPreListener;
	VideoView player;

	private final View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v == previousButton && nextPreListener != null)
				nextPreListener.onPreClicked();
			else if (v == nextButton && nextPreListener != null)
				nextPreListener.onNextClicked();
			else if (v == playPauseButton && player != null)
				player.doPause();
		}
	};

	// the controls come with setLayout's anchor
	public MediaController(Context context, View anchor) {
		this.context = context;
	}

	/** Takes the controls of the anchor view (playType, how the item plays, changes nothing here). */
	public void setLayout(View anchor, int playType) {
		previousButton = bind(anchor, "mediacontroller_previous");
		playPauseButton = bind(anchor, "mediacontroller_play_pause");
		nextButton = bind(anchor, "mediacontroller_next");
		setProgress();
	}

	/** Shows the player's state on the controls. */
	public void setProgress() {
		if (playPauseButton != null)
			playPauseButton.setSelected(player != null && player.isPlaying());
	}

	public void setOnNextPreClickListener(NextPreControl l) {
		nextPreListener = l;
	}

	private View bind(View anchor, String name) {
		int id = context.getResources().getIdentifier(name, "id", context.getPackageName());
		View view = anchor == null ? null : anchor.findViewById(id);
		if (view != null)
			view.setOnClickListener(clickListener);
		return view;
	}
}
