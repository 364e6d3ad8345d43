/*
 * Serializable snapshot of a game, with six-slot score, farkle and broke-in arrays plus turn and
 * board fields, all zero or false when new.
 */
package com.calreto.android.cytevan.free;

import java.io.Serializable;

public class SGameState implements Serializable {
	private static final long serialVersionUID = 3694611918057100L;
	boolean mGameInProgress;
	int [] mScores;
	int [] mFarkles;
	boolean [] mBrokeIn;
	boolean mHumanHasPlayed;
	int mCurrentPlayer;
	int mCurrentNode;
	int mScoreToBeat;
	SBoardState mBoardState;
	
	public SGameState() {
		mGameInProgress = false;
		mScores = new int[ 6];
		mFarkles = new int[ 6];
		mBrokeIn = new boolean[ 6];
		
		for (int i = 0; i < 6; i++) {
			mScores[i] = 0;
			mFarkles[i] = 0;
			mBrokeIn[i] = false;
		}
		
		mHumanHasPlayed = false;
		mCurrentPlayer = 0;
		mCurrentNode = 0;
		mScoreToBeat = 0;
		// SBoardState is Serializable too, which serializing this object needs for this field.
		mBoardState = new SBoardState();
	}
}
