/*
 * Serializable snapshot of the six-dice board: a base score, six scored and six rolled dice, and
 * five dividers; a new one has scored slots at 0 and rolled dice showing 1 to 6.
 */
package com.calreto.android.cytevan.free;

import java.io.Serializable;

public class SBoardState implements Serializable {

	private static final long serialVersionUID = 5884418065517470095L;
		int mBaseScore;
		int[] mScoredDice;
		int[] mRolledDice;
		boolean[] mDividers;
		
		public SBoardState() {
			mBaseScore = 0;
			mScoredDice = new int[6];
			mRolledDice = new int[6];
			
			for (int i = 0; i < 6; i++)
			{
				mScoredDice[i] = 0;
				mRolledDice[i] = i + 1;
			}
			
			// we need one divider less than the number of dice
			mDividers = new boolean[5];
			
			for (int i = 0; i < 5; i++)
				mDividers[i] = false;
		}
	}
