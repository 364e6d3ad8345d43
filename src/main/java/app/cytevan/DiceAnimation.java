/*
 * Animates one die image across a RelativeLayout in timed frames. start places the die at its
 * first position while hidden, then posts ticker. Each tick sets the frame's image, moves and
 * shows the die, and reposts itself every 40 ms until the resting face is placed; it then calls
 * onRollFinished if start asked for that. level picks the image row, and kind picks the position
 * row and the first frame, so both must be 1 to 6. level begins at 0, so setLevel must run before
 * start.
 */
package app.cytevan;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class DiceAnimation {
	/**
	 * First frame for each kind. Kind 1 starts at frame 5 and plays frames 5 to 8, while kind 6
	 * plays frames 0 to 8, so higher kinds animate longer.
	 */
	private static final int[] FRAME_START = { 5, 4, 3, 2, 1, 0 };
	/**
	 * One row per level. Index 9 is the resting face, used when the animation ends and by
	 * setLevel.
	 */
	private static final int[][] FRAME_IMAGES = new int[][] {
			new int[] { Drawables.die1Toss, Drawables.die1SpinA, Drawables.die1SpinB, Drawables.die1SpinA,
					Drawables.die1SpinB, Drawables.die1SpinA, Drawables.die1SpinB, Drawables.die1LandA,
					Drawables.die1LandB, Drawables.die1Face },
			new int[] { Drawables.die2Toss, Drawables.die2SpinA, Drawables.die2SpinB, Drawables.die2SpinA,
					Drawables.die2SpinB, Drawables.die2SpinA, Drawables.die2SpinB, Drawables.die2LandA,
					Drawables.die2LandB, Drawables.die2Face },
			new int[] { Drawables.die3Toss, Drawables.die3SpinA, Drawables.die3SpinB, Drawables.die3SpinA,
					Drawables.die3SpinB, Drawables.die3SpinA, Drawables.die3SpinB, Drawables.die3LandA,
					Drawables.die3LandB, Drawables.die3Face },
			new int[] { Drawables.die4Toss, Drawables.die4SpinA, Drawables.die4SpinB, Drawables.die4SpinA,
					Drawables.die4SpinB, Drawables.die4SpinA, Drawables.die4SpinB, Drawables.die4LandA,
					Drawables.die4LandB, Drawables.die4Face },
			new int[] { Drawables.die5Toss, Drawables.die5SpinA, Drawables.die5SpinB, Drawables.die5SpinA,
					Drawables.die5SpinB, Drawables.die5SpinA, Drawables.die5SpinB, Drawables.die5LandA,
					Drawables.die5LandB, Drawables.die5Face },
			new int[] { Drawables.die6Toss, Drawables.die6SpinA, Drawables.die6SpinB, Drawables.die6SpinA,
					Drawables.die6SpinB, Drawables.die6SpinA, Drawables.die6SpinB, Drawables.die6LandA,
					Drawables.die6LandB, Drawables.die6Face } };

	private static final int[][] POSITIONS;

	static {
		// Unscaled left offsets per kind and frame. Kind 1, starting at frame 5, moves through 0,
		// 23, 27 and 31 and rests at 35. Kind 6 moves through all nine and rests at 245.
		POSITIONS = new int[][] {
				{ 0, 0, 0, 0, 0, 0, 23, 27, 31, 35 },
				{ 0, 0, 0, 0, 0, 39, 59, 71, 73, 77 },
				{ 0, 0, 0, 0, 39, 83, 107, 113, 115, 119 },
				{ 0, 0, 0, 39, 83, 119, 145, 155, 157, 161 },
				{ 0, 0, 39, 83, 119, 155, 193, 197, 199, 203 },
				{ 0, 39, 83, 119, 155, 199, 227, 239, 241, 245 } };
	}

	private static int TOP_MARGIN = 28;

	private GameEvents callback;
	private int kind;
	protected int level;
	private int originIndex = -1;
	private ImageView view;
	public boolean visible;
	private int frame;
	private boolean notifyOnEnd;
	private float scale;
	private Handler handler = new Handler();
	private Runnable ticker = new Runnable() {

		@Override
		public void run() {
			// Frames below 9 are in flight and repost the ticker. Reaching 9 places the resting
			// face and ends the loop, since nothing reposts it.
			if (frame < 9) {
				view.setImageResource(FRAME_IMAGES[level - 1][frame]);
				placeAt(TOP_MARGIN, (POSITIONS[kind - 1][frame]));
				show();
				frame++;
				handler.postDelayed(this, 40);
			} else {
				// Restores this kind's first frame. The resting branch doesn't call show, so
				// visibility stays as earlier ticks left it.
				frame = FRAME_START[kind - 1];
				view.setImageResource(FRAME_IMAGES[level - 1][9]);
				placeAt(TOP_MARGIN, (POSITIONS[kind - 1][9]));
				if (notifyOnEnd) {
					callback.onRollFinished();
				}
			}
		}
	};

	public DiceAnimation(GameEvents callback, Activity host, ImageView view,
			int dieNumber, float scale) {
		this.callback = callback;
		this.kind = dieNumber;
		this.level = 0;
		this.view = view;
		this.visible = false;
		view.setVisibility(View.INVISIBLE);
		this.scale = scale;
	}

	private void placeAt(int top, int left) {
		RelativeLayout.LayoutParams r = (RelativeLayout.LayoutParams) this.view
				.getLayoutParams();
		r.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		r.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		// Offsets are multiplied by scale and truncated. At scale 1.5, left 245 becomes 367 px and
		// the top margin 28 becomes 42 px.
		r.setMargins((int) (left * scale), (int) (top * scale), 0, 0);
		this.view.setLayoutParams(r);
	}

	public void playAnimation(Animation animation) {
		this.view.startAnimation(animation);

	}

	public void cancelAnimation() {
		this.view.clearAnimation();
	}

	public int getLeft() {
		return this.view.getLeft();
	}

	public int getOriginIndex() {
		return originIndex;
	}

	public float getTop() {
		return this.view.getTop();
	}

	public void hide() {
		this.visible = false;
		this.view.setVisibility(View.INVISIBLE);
	}

	public void start(boolean notify, int delay) {
		// The first image is set and positioned while hidden. The die only appears when the first
		// tick runs, delay ms later, on the Looper of the thread that built this object.
		placeAt(TOP_MARGIN, POSITIONS[kind - 1][0]);
		this.frame = FRAME_START[kind - 1];
		view.setImageResource(FRAME_IMAGES[this.level - 1][0]);
		hide();
		this.notifyOnEnd = notify;
		this.handler.postDelayed(ticker, delay);
	}

	public void showImage(int imageid) {
		this.view.setImageResource(imageid);
		this.view.setBackgroundResource(0);
	}

	public void setOriginIndex(int index) {
		this.originIndex = index;
	}

	void setLevel(int level) {
		// Ignores levels outside 1 to 6 and repeats of the current level. Setting frame to 9 sends
		// any pending tick straight to the resting branch.
		if ((level > 0) && (level <= 6) && level != this.level) {
			this.level = level;
			this.frame = 9;
			this.view.setImageResource(FRAME_IMAGES[this.level - 1][9]);
		}
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public void show() {
		this.visible = true;
		this.view.setVisibility(View.VISIBLE);
	}

	public void setShown(boolean visible) {
		if (visible) {
			show();
		} else {
			hide();
		}
	}
}
