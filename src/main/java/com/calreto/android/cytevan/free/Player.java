/*
 * Binds one player slot, numbered 0 to 3, to its views on the play screen and keeps that player's
 * name, score, AI flag and break-in flag with them. The constructor finds every view by indexing
 * the parallel resource-id arrays with the same number, so a number outside 0..3 throws. Cytevan
 * marks are counted from the visibility of three image views rather than from a field. The star
 * flag set by showBadge changes what showMarker does from then on.
 */
package com.calreto.android.cytevan.free;

import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Player {
	/**
	 * Each array holds one view id per slot in the same order, so index n in every array names
	 * player n+1's views.
	 */
	private int[] markerResid = {R.id.Marker1ImageView, R.id.Marker2ImageView, R.id.Marker3ImageView,R.id.Marker4ImageView};
	private int[] badgeResid = {R.id.Badge1ImageView, R.id.Badge2ImageView, R.id.Badge3ImageView,R.id.Badge4ImageView};

	private int[] playerNameResid = {R.id.Player1NameTextView, R.id.Player2NameTextView, R.id.Player3NameTextView, R.id.Player4NameTextView};
	private int[] scoreResid = {R.id.Player1ScoreTextView,R.id.Player2ScoreTextView,R.id.Player3ScoreTextView,R.id.Player4ScoreTextView};
	private int[] cytevan1Resid = {R.id.Cytevan1_1ImageView,R.id.Cytevan2_1ImageView,R.id.Cytevan3_1ImageView,R.id.Cytevan4_1ImageView};
	private int[] cytevan2Resid = {R.id.Cytevan1_2ImageView,R.id.Cytevan2_2ImageView,R.id.Cytevan3_2ImageView,R.id.Cytevan4_2ImageView};
	private int[] cytevan3Resid = {R.id.Cytevan1_3ImageView,R.id.Cytevan2_3ImageView,R.id.Cytevan3_3ImageView,R.id.Cytevan4_3ImageView};

	private ImageView mMarker;
	private ImageView mBadge;
	private int mScore;
	/**
	 * Once true, showMarker no longer uses the turn marker and shows the badge instead.
	 */
	private boolean isStar = false;
	private TextView playerNameTextView;
	private TextView playerScoreTextView;
	private ImageView[] mFarkles;
	private boolean mBrokeIn;
	private boolean mAIPlayer;
	private String playerName;
	private int aiPlayerIndex;


	public Player( PlayActivity inActivity,  int number) {
		LinearLayout linearLayout = (LinearLayout) inActivity.findViewById(R.id.PlayersLinearLayout);
		FrameLayout frameLayout = (FrameLayout) inActivity.findViewById(R.id.PlayersFrameLayout);
		
		// Marker, badge and all three marks start hidden, so a new slot shows none of them until
		// showMarker, showBadge or addCytevan is called.
		mMarker = (ImageView) linearLayout.findViewById(markerResid[number]);
		mMarker.setVisibility(View.INVISIBLE);
		mBadge = (ImageView) frameLayout.findViewById(badgeResid[number]);
		mBadge.setVisibility(View.INVISIBLE);

		mFarkles = new ImageView[3];
		mFarkles[0] = (ImageView) linearLayout.findViewById(cytevan1Resid[number]);
		mFarkles[0].setVisibility(View.INVISIBLE);
		mFarkles[1] = (ImageView) linearLayout.findViewById(cytevan2Resid[number]);
		mFarkles[1].setVisibility(View.INVISIBLE);
		mFarkles[2] = (ImageView) linearLayout.findViewById(cytevan3Resid[number]);
		mFarkles[2].setVisibility(View.INVISIBLE);

		playerNameTextView = (TextView) linearLayout.findViewById(playerNameResid[number]);
		playerNameTextView.setTypeface(Typeface.DEFAULT);
		playerScoreTextView =  (TextView) linearLayout.findViewById(scoreResid[number]);
		playerScoreTextView.setTypeface(Typeface.DEFAULT);
		
		mAIPlayer = false;
		aiPlayerIndex = -1;
		mBrokeIn = false;
		// Goes through setPlayerScore so the score text reads 0 from the start rather than
		// whatever the layout held.
		setPlayerScore(0);
	}
	
	public void setPlayerName(String name) {
		playerName = name;
		playerNameTextView.setText(name);
	}
	public String getName() {
		return playerName;
	}
	public void setAIPlayer(boolean ai) {
		mAIPlayer = ai;
	}
	public boolean isAIPlayer() {
		return mAIPlayer;
	}
	public void playerBrokeIn() {
		mBrokeIn = true;
	}
	public boolean didBreakIn() {
		return mBrokeIn;
	}
	public void setPlayerScore(int inScore) {
		mScore =  inScore;
		playerScoreTextView.setText(""+mScore);
	}
	public int getPlayerScore() {
		return mScore;
	}
	/**
	 * Fills the first hidden mark in order; when all three are already visible the last branch
	 * sets the third again, so at most three marks ever show.
	 */
	public void addCytevan() {
		if(mFarkles[0].getVisibility()!=View.VISIBLE) {
			mFarkles[0].setVisibility(View.VISIBLE);
		} else
		if(mFarkles[1].getVisibility()!=View.VISIBLE) {
			mFarkles[1].setVisibility(View.VISIBLE);
		} else {
			mFarkles[2].setVisibility(View.VISIBLE);
		}
		
	}
	/**
	 * The count comes from visibility, and the second mark is checked only when the first is
	 * visible: marks 0 and 1 visible gives 2, mark 1 alone gives 0, and mark 2 is not checked.
	 */
	public int getFarkles() {
		int lFarkles = 0;
		if(mFarkles[0].getVisibility()==View.VISIBLE) {
			lFarkles++;
			if(mFarkles[1].getVisibility()==View.VISIBLE) {
				lFarkles++;
			}
		}
		return lFarkles;
	}
	
	public void clearFarkles() {
		mFarkles[0].setVisibility(View.INVISIBLE);
		mFarkles[1].setVisibility(View.INVISIBLE);
		mFarkles[2].setVisibility(View.INVISIBLE);
	}

	public void show(boolean show) {
		playerNameTextView.setVisibility(show? View.VISIBLE: View.INVISIBLE);
		playerScoreTextView.setVisibility(show? View.VISIBLE: View.INVISIBLE);
	}
	/**
	 * While the star flag is set, the show argument is ignored: the marker is hidden and the badge
	 * shown either way.
	 */
	public void showMarker(boolean show) {
		if(isStar) {
			mMarker.setVisibility(View.INVISIBLE);
			mBadge.setVisibility(View.VISIBLE);
		} else {
			mMarker.setVisibility(show? View.VISIBLE: View.INVISIBLE);
		}
	}
	public void boldText(boolean bold) {
		if(bold) {
			playerNameTextView.setTypeface(Typeface.DEFAULT_BOLD);
			playerScoreTextView.setTypeface(Typeface.DEFAULT_BOLD);
		} else {
			playerNameTextView.setTypeface(Typeface.DEFAULT);
			playerScoreTextView.setTypeface(Typeface.DEFAULT);
		}
	}
	
	public void showBadge( boolean show ) {
		isStar = show;
		mMarker.setVisibility(View.INVISIBLE);
		mBadge.setVisibility(show? View.VISIBLE: View.INVISIBLE);
	}
	
	/**
	 * The cast needs star_pulse to inflate to an AnimationDrawable, or it throws
	 * ClassCastException; isStar is left unchanged.
	 */
	public void badgePulse() {
		mMarker.setVisibility(View.INVISIBLE);
		mBadge.setVisibility(View.VISIBLE);
		mBadge.setBackgroundResource(R.anim.star_pulse);
		AnimationDrawable pulseAnimation = (AnimationDrawable) mBadge.getBackground();
		pulseAnimation.start();
	}

	public void setAIPlayerIndex(int index ) {
		aiPlayerIndex = index;
	}
	public int getAIPlayerIndex() {
		return aiPlayerIndex;
	}
}
