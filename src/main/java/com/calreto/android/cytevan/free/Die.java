package com.calreto.android.cytevan.free;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

/**
 * One die on the board: its view, its value and whether it counts as shown. visible is the flag
 * Dice reads, and setVisible changes it without touching the view.
 */
public class Die {
	private static final int FACE_RES_ID[] = {
		R.drawable.die_1_face,
		R.drawable.die_2_face,
		R.drawable.die_3_face,
		R.drawable.die_4_face,
		R.drawable.die_5_face,
		R.drawable.die_6_face,
	};
	private static final int ROLL_RES_ID[] = {
		R.drawable.die_1_roll,
		R.drawable.die_2_roll,
		R.drawable.die_3_roll,
		R.drawable.die_4_roll,
		R.drawable.die_5_roll,
		R.drawable.die_6_roll,
	};

	private PlayActivity playActivity;
	private ImageView mView;
	private Handler myHandler = new Handler();
	private int mOrigIndex = -1;
	private boolean mRolling = false;
	private boolean mNotify;

	boolean visible;
	int mValue;

	/**
	 * Lands the rolling die on its face; the die flagged by rollTo then tells the activity.
	 */
	private Runnable landRunnable = new Runnable() {
		public void run() {
			setImageResource(FACE_RES_ID[mValue - 1]);
			mRolling = false;
			if (mNotify)
				playActivity.postRollAnimation();
		}
	};

	public Die(PlayActivity parent_act, ImageView inView, int inIndex) {
		playActivity = parent_act;
		mView = inView;
		hide();
	}

	/**
	 * 0 means no die; 1 to 6 also show that face.
	 */
	public void setValue(int inValue) {
		mValue = inValue;
		if (inValue >= 1 && inValue <= 6)
			setImageResource(FACE_RES_ID[inValue - 1]);
	}

	/**
	 * Shows the die rolling at once and lands it on the face of its value after inDelay ms.
	 */
	public void rollTo(boolean inNotify, int inDelay) {
		mNotify = inNotify;
		mRolling = true;
		setImageResource(ROLL_RES_ID[mValue - 1]);
		show();
		myHandler.postDelayed(landRunnable, inDelay);
	}

	public boolean isRolling() {
		return mRolling;
	}

	public void show() {
		visible = true;
		mView.setVisibility(View.VISIBLE);
	}

	public void show(boolean show) {
		if (show)
			show();
		else
			hide();
	}

	public void hide() {
		visible = false;
		mView.setVisibility(View.INVISIBLE);
	}

	public void setVisible(boolean inVisible) {
		visible = inVisible;
	}

	public int getLeft() {
		return mView.getLeft();
	}

	public int getTop() {
		return mView.getTop();
	}

	public void setOrigIndex(int inIndex) {
		mOrigIndex = inIndex;
	}

	public int getOrigIndex() {
		return mOrigIndex;
	}

	public void setImageResource(int inResId) {
		mView.setImageResource(inResId);
	}

	public void startAnimation(Animation inAnimation) {
		mView.startAnimation(inAnimation);
	}

	public void clearAnimation() {
		mView.clearAnimation();
	}
}
