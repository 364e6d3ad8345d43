/*
 * Bundles one computer opponent's tuning: four ahead/behind values, three int tables, two random
 * factors, eight flags and a safe-points value, all public and filled by the constructor.
 */
package com.calreto.android.cytevan.free;

public class SAIParams {
	public int mAheadBy30Pct;
	public int mAheadBy15Pct;
	public int mBehindBy15Pct;
	public int mBehindBy30Pct;
	public int[] mDiceToRoll;
	public int[] mPointsRisked;
	public int[] mNumFarkles;
	/**
	 * In each kAIParams row the negative factor is below zero and the positive one above, for
	 * example -200 and 150 in the first row.
	 */
	public int mPositiveRandomFactor;
	public int mNegativeRandomFactor;
	public boolean mPassAfterBreakIn;
	public boolean mPassAfterGoingOut;
	public boolean mAlwaysScoreAvailableDice;
	public boolean mScore333;
	public boolean mSafeWith1Cytevan;
	public boolean mSafeWith2Cytevan;
	public boolean mSafeGoingOut;
	public boolean mSafeWith4Dice;
	public int mSafePoints;

	/**
	 * The negative random factor comes before the positive one here, although the fields declare
	 * the positive one first. The rows in Players.kAIParams depend on this argument order.
	 */
	public	SAIParams( int inAheadBy30Pct,
						int inAheadBy15Pct,
						int inBehindBy15Pct,
						int inBehindBy30Pct,
						int[] inDiceToRoll,
						int[] inPointsRisked,
						int[] inNumFarkles,
						int inNegativeRandomFactor,
						int inPositiveRandomFactor,
						boolean inPassAfterBreakIn,
						boolean inPassAfterGoingOut,
						boolean inAlwaysScoreAvailableDice,
						boolean inScore333,
						boolean inSafeWith1Cytevan,
						boolean inSafeWith2Cytevan,
						boolean inSafeGoingOut,
						boolean inSafeWith4Dice,
						int inSafePoints )
	{
		mAheadBy30Pct = inAheadBy30Pct;
		mAheadBy15Pct = inAheadBy15Pct;
		mBehindBy15Pct = inBehindBy15Pct;
		mBehindBy30Pct = inBehindBy30Pct;
		// The three arrays are kept by reference, not copied, so changing an element of a passed
		// array also changes this object's table.
		mDiceToRoll = inDiceToRoll;
		mPointsRisked = inPointsRisked;
		mNumFarkles = inNumFarkles;
		mNegativeRandomFactor = inNegativeRandomFactor;
		mPositiveRandomFactor = inPositiveRandomFactor;
		mPassAfterBreakIn = inPassAfterBreakIn;
		mPassAfterGoingOut = inPassAfterGoingOut;
		mAlwaysScoreAvailableDice = inAlwaysScoreAvailableDice;
		mScore333 = inScore333;
		mSafeWith1Cytevan = inSafeWith1Cytevan;
		mSafeWith2Cytevan = inSafeWith2Cytevan;
		mSafeGoingOut = inSafeGoingOut;
		mSafeWith4Dice = inSafeWith4Dice;
		mSafePoints = inSafePoints;
	}
}
