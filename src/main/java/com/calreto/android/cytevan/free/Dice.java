/*
 * Keeps the game's six rolled dice, six scored dice, six hint markers and the roll dividers, and
 * applies the rules for moving dice and scoring them. rollRemaining fills the upper row with
 * sorted random values and marks scoring options through doHints. Clicks on the upper row go
 * through moveDie, which animates scoring dice into the next free lower slots. Clicks on the lower
 * row go through returnDice, which sends the current roll's scored dice back. calculateScore adds
 * the base score to what the lower row is worth, taking each roll between dividers separately.
 * getBoardState and setBoardState save and restore that state.
 */
package com.calreto.android.cytevan.free;

import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Random;
import java.util.Vector;

public class Dice
{
   /**
    * Entry i holds the view for die position i+1; the 1-based positions are passed to the Die
    * objects and to the click listeners built in the constructor.
    */
   private static final int UPPER_RES_ID[] = {
      R.id.UpperD1ImageView,
      R.id.UpperD2ImageView,
      R.id.UpperD3ImageView,
      R.id.UpperD4ImageView,
      R.id.UpperD5ImageView,
      R.id.UpperD6ImageView,
   };
   private static final int LOWER_RES_ID[] = {
      R.id.LowerD1ImageView,
      R.id.LowerD2ImageView,
      R.id.LowerD3ImageView,
      R.id.LowerD4ImageView,
      R.id.LowerD5ImageView,
      R.id.LowerD6ImageView,
   };
   private static final int HINT_RES_ID[] = {
      R.id.Hint1ImageView,
      R.id.Hint2ImageView,
      R.id.Hint3ImageView,
      R.id.Hint4ImageView,
      R.id.Hint5ImageView,
      R.id.Hint6ImageView,
   };
   
   /**
    * Index 0 is the leftmost slot. After a roll, the rolled values sit in the rightmost slots in
    * ascending order, and the straight, pair and run checks below rely on that ordering.
    */
   private Die mUpperDice[];    // Current dice.
   /**
    * Filled from index 0 with no gaps, so the count of leading visible dice is the number of dice
    * scored since the last full reroll.
    */
   private Die mLowerDice[];    // Scored dice.
   private Hint mHints[];       // Current hint state for dice.
   /**
    * Each divider is tagged with the slot it follows. The list is emptied only when all six dice
    * are rerolled.
    */
   private Vector<ImageView> mRollDividers;   // Dividers separating the scored dice of each roll.
   /**
    * Points carried in from outside this board; calculateScore starts from this value.
    */
   private int mBaseScore;         // Base score.
   private PlayActivity playActivity;
   private Random random = new Random();
   private boolean mShowHints = true;
   /**
    * When false, four and five of a kind are not scored, and moveDie stops counting equal dice at
    * three.
    */
   private boolean mScore456 = true;
   private RelativeLayout rolledRelativeLayout;
   /**
    * Density multiplier that turns the dp offsets in addDividerAtSlot into pixels.
    */
   private float scale;


   
   /**
    * Must run after the activity's layout is set, because every view is looked up by id. Each die
    * and hint keeps its view for the life of this object.
    */
   public Dice(PlayActivity parent_act)
   {
      playActivity = parent_act;
      mUpperDice = new Die[6];
      mLowerDice = new Die[6];
      mHints = new Hint[6];
      
      for (int i = 0; i < 6; ++i)
      {
         // Create image views of upper dice and place them in the appropriate locations
         ImageView lImageView = (ImageView) parent_act.findViewById(UPPER_RES_ID[i]);
         lImageView.setOnClickListener(createUpperOnClickListener(i+1));
         mUpperDice[i] = new Die(parent_act, lImageView, i+1);
         
         lImageView = (ImageView) parent_act.findViewById(LOWER_RES_ID[i]);
         lImageView.setOnClickListener(createLowerOnClickListener(i+1));
         mLowerDice[i] = new Die(parent_act, lImageView, i+1);
         
         lImageView = (ImageView) parent_act.findViewById(HINT_RES_ID[i]);
         mHints[i] = new Hint(lImageView);
      }
      
      // Create vectors for dividers
      mRollDividers = new Vector<ImageView>();
      rolledRelativeLayout = (RelativeLayout) parent_act.findViewById(R.id.RolledRelativeLayout);
      scale = parent_act.getBaseContext().getResources().getDisplayMetrics().density;
      // Screens 768 px wide or wider use a fixed 2.4 instead of the reported density. At a density
      // of 2.0 on such a screen, divider offsets come out 20% larger.
      if (parent_act.getBaseContext().getResources().getDisplayMetrics().widthPixels >= 768)
         scale = (float) 2.4;
   }
   
   
   /**
    * inIndex is 1-based (1..6); 0 or 7 would index outside the array.
    */
   public boolean hasHint(int inIndex)
   {
      return mHints[inIndex-1].isSet();
   }
   
   
   /**
    * The listener captures its 1-based position. A click that scores nothing still plays the move
    * sound but skips handleMessageDieScored.
    */
   private View.OnClickListener createUpperOnClickListener (final int lDieClicked)
   {
      return new View.OnClickListener()
         {
            public void onClick(View v)
            {
               // Process the event only if we aren't animating dice
               if (playActivity.mIgnoreDieClicks == false)
               {
                  playActivity.playDiceMove(true);
                  boolean scored = moveDie(lDieClicked);
                  if (scored)
                     playActivity.handleMessageDieScored();
               }
            }
         };
   }
   
   private View.OnClickListener createLowerOnClickListener (final int lDieClicked)
   {
      return new View.OnClickListener()
         {
            // Whichever lower die is clicked, every die scored in the current roll goes back, and
            // the score is recomputed straight away.
            public void onClick(View v)
            {
               // Process the event only if we aren't animating dice
               if (playActivity.mIgnoreDieClicks == false)
               {
                  playActivity.playDiceMove(false);
                  returnDice();
                  playActivity.handleMessageDiceReset();
                  playActivity.setScore(calculateScore());
               }
            }
         };
   }
   
   private Handler myHandler = new Handler();
   
   /**
    * Shared across runs of the runnable below and reset to 0 after the sixth letter, so the
    * sequence can be started again from slot 0.
    */
   int letterIndex = 0;
   private Runnable cytevanAnimationRunnable = new Runnable()
   {
      public void run()
      {
         // One letter is shown every 250 ms across the six upper dice. postCytevanAnimation runs
         // one tick after the last letter, about 1750 ms after the start.
         if (letterIndex < 6)
         {
            mUpperDice[letterIndex].setImageResource(cytevanLetters[letterIndex]);
            mUpperDice[letterIndex].show();
            ++letterIndex;
            myHandler.postDelayed(this, 250);
         }
         else
         {
            letterIndex = 0;
            playActivity.postCytevanAnimation();
         }
      }
   };
   
   /**
    * Only schedules the first tick. The runnable then reposts itself on the same handler until all
    * six letters are shown.
    */
   public void cytevanAnimation()
   {
      myHandler.postDelayed(cytevanAnimationRunnable, 250);
   }
   
   
   // Interface
   
   public void setBaseScore(int inBaseScore)
   {
      mBaseScore = inBaseScore;
   }
   
   public int getBaseScore()
   {
      return mBaseScore;
   }
   
   
   
   // Save operations
   public SBoardState getBoardState()
   {
      // Hidden dice are stored as 0. The divider flags are indexed by slot, so a divider after
      // slot 2 sets mDividers[2].
      SBoardState lBoardState;
      
      lBoardState = new SBoardState();
      
      // Base score
      lBoardState.mBaseScore = getBaseScore();
      
      // Upper and lower dice values
      for (int i = 0; i < 6; ++i)
      {
         lBoardState.mScoredDice[i] = getLowerDieValue(i+1);
         lBoardState.mRolledDice[i] = getUpperDieValue(i+1);
      }
      
      // Dividers, each under the slot addDividerAtSlot tagged it with
      Iterator<ImageView> lIter = mRollDividers.iterator();
      while (lIter.hasNext())
      {
         ImageView lDivider = lIter.next();
         if (lDivider.getVisibility() == View.VISIBLE)
         {
            // The tag holds the Integer slot set in addDividerAtSlot. Invisible dividers are
            // skipped, because hideDice only hides them and does not remove them from the list.
            lBoardState.mDividers[(Integer) lDivider.getTag()] = true;
         }
      }
      
      return lBoardState;
   }
   
   /**
    * Dice with a stored value of 0 come back hidden. Dividers are rebuilt only for slots 0..4 and
    * are added on top of any already in the list. Hints are recomputed from the restored upper row
    * rather than loaded from the state.
    */
   public void setBoardState(SBoardState inBoardState)
   {
      // Set base score
      setBaseScore(inBoardState.mBaseScore);
      
      // Set lower&upper dice
      for (int i = 0; i < 6; ++i)
      {
         setLowerDieValue(i+1, inBoardState.mScoredDice[i]);
         setUpperDieValue(i+1, inBoardState.mRolledDice[i]);
      }
      
      // Add dividers
      for (int i = 0; i < 5; ++i)
         if (inBoardState.mDividers[i])
            addDividerAtSlot(i);
      
      // Recreate hints
      doHints();
   }
   
   
   // Interface: Upper dice operations
   
   public int getUpperDieValue(int inIndex)
   {
      // Returns 0 both for an index outside 1..6 and for a hidden die, so callers cannot tell the
      // two apart.
      int lReturn = 0;
      
      // Check boundaries
      if (inIndex >= 1 && inIndex <= 6)
      {
         // Check if die has been scored
         if (mUpperDice[inIndex-1].visible)
         {
            lReturn = mUpperDice[inIndex-1].mValue;
         }
      }
      
      return lReturn;
   }
   
   
   public void setUpperDieValue(int inIndex, int inValue)
   {
      if (inIndex >= 1 && inIndex <= 6)
      {
         // A value of 0 stores 0 and hides the die, which mirrors how getBoardState writes hidden
         // dice.
         mUpperDice[inIndex-1].setValue(inValue);
         
         // Display.  Hide die if value == 0
         mUpperDice[inIndex-1].show(inValue != 0);
      }
   }
   
   
   
   // Interface: Lower dice operations
   
   public int getLowerDieValue(int inIndex)
   {
      int lReturn = 0;
      
      // Check boundaries
      if (inIndex >= 1 && inIndex <= 6)
      {
         // Check if die has been scored
         if (mLowerDice[inIndex-1].visible)
         {
            lReturn = mLowerDice[inIndex-1].mValue;
         }
      }
      
      return lReturn;
   }
   
   
   public void setLowerDieValue(int inIndex, int inValue)
   {
      if (inIndex >= 1 && inIndex <= 6)
      {
         mLowerDice[inIndex-1].setValue(inValue);
         
         // Display.  Hide die if value == 0
         mLowerDice[inIndex-1].show(inValue != 0);
      }
   }
   
   
   
   // Utility methods
   
   public int calculateScore()
   {
      // Special all-six patterns are tried first and replace per-roll scoring when one matches.
      // Otherwise each roll is scored on its own.
      int lScore = getBaseScore();
      int lCount = 0;
      boolean lDone = false;
      
      // Get number of dice scored
      for (lCount = 0; lCount < 6; ++lCount)
      {
         // lCount becomes the number of leading visible lower dice, for example 4 when slots 0..3
         // are scored.
         if (mLowerDice[lCount].visible == false)
            break;
      }
      
      // Handle special enhanced scores
      if ((lCount == 6) && (mRollDividers.size() == 0))
      {
         // The six-dice patterns apply only when all six dice were scored in a single roll with no
         // divider. They compare fixed positions, which works because a full-roll move copies the
         // upper row in its ascending order. Earlier branches win: 1,1,1,1,5,5 scores 2100, not
         // the three-pairs value.
         if ((mLowerDice[0].mValue == 1) && (mLowerDice[1].mValue == 1) && (mLowerDice[2].mValue == 1) && (mLowerDice[3].mValue == 1) && (mLowerDice[4].mValue == 1) && (mLowerDice[5].mValue == 1))
         {
            lScore += 4000;
            lDone = true;
         }
         else if ((mLowerDice[0].mValue == 6) && (mLowerDice[1].mValue == 6) && (mLowerDice[2].mValue == 6) && (mLowerDice[3].mValue == 6) && (mLowerDice[4].mValue == 6) && (mLowerDice[5].mValue == 6))
         {
            lScore += 2400; 
            lDone = true;
         }
         else if ((mLowerDice[0].mValue == 5) && (mLowerDice[1].mValue == 5) && (mLowerDice[2].mValue == 5) && (mLowerDice[3].mValue == 5) && (mLowerDice[4].mValue == 5) && (mLowerDice[5].mValue == 5))
         {
            lScore += 2000;
            lDone = true;
         }
         else if ((mLowerDice[0].mValue == 4) && (mLowerDice[1].mValue == 4) && (mLowerDice[2].mValue == 4) && (mLowerDice[3].mValue == 4) && (mLowerDice[4].mValue == 4) && (mLowerDice[5].mValue == 4))
         {
            lScore += 1600;
            lDone = true;
         }
         else if ((mLowerDice[0].mValue == 3) && (mLowerDice[1].mValue == 3) && (mLowerDice[2].mValue == 3) && (mLowerDice[3].mValue == 3) && (mLowerDice[4].mValue == 3) && (mLowerDice[5].mValue == 3))
         {
            lScore += 1200;
            lDone = true;
         }
         else if ((mLowerDice[0].mValue == 2) && (mLowerDice[1].mValue == 2) && (mLowerDice[2].mValue == 2) && (mLowerDice[3].mValue == 2) && (mLowerDice[4].mValue == 2) && (mLowerDice[5].mValue == 2))
         {
            lScore += 800;
            lDone = true;
         }
         else if ((mLowerDice[0].mValue == 1) && (mLowerDice[1].mValue == 1) && (mLowerDice[2].mValue == 1) && (mLowerDice[3].mValue == 1) && (mLowerDice[4].mValue == 5) && (mLowerDice[5].mValue == 5))
         {
            lScore += 2100;
            lDone = true;
         }
         else if ((mLowerDice[0].mValue == 1) && (mLowerDice[1].mValue == 1) && (mLowerDice[2].mValue == 5) && (mLowerDice[3].mValue == 5) && (mLowerDice[4].mValue == 5) && (mLowerDice[5].mValue == 5))
         {
            lScore += 1200;
            lDone = true;
         }
         else if ((mLowerDice[0].mValue == mLowerDice[1].mValue)
               && (mLowerDice[2].mValue == mLowerDice[3].mValue)
               && (mLowerDice[4].mValue == mLowerDice[5].mValue)
               && allowThreePairs()
               && ((mLowerDice[1].mValue != mLowerDice[2].mValue) || (mLowerDice[3].mValue != mLowerDice[4].mValue)))
         {
            // The three-pairs value comes from the activity. The extra test on the pattern line
            // above rejects only the case where all six values are equal, and the six-of-a-kind
            // branches have already caught that case.
            lScore += playActivity.mThreePairs;
            lDone = true;
         }
         else if ((mLowerDice[0].mValue == 1) && (mLowerDice[1].mValue == 2) && (mLowerDice[2].mValue == 3) && (mLowerDice[3].mValue == 4) && (mLowerDice[4].mValue == 5) && (mLowerDice[5].mValue == 6))
         {
            lScore += 1000;
            lDone = true;
         }
      }
      
      // Score based on 3, 4 or 5 of a kind, 1's, and 5's within each roll
      if (!lDone)
      {
         int lStart;
         int lDivider;
         int lEnd;
         
         // lDivider counts rolls, and there is one more roll than dividers. Each pass extends lEnd
         // to the last die of the current roll, then scores dice lStart..lEnd greedily from the
         // left.
         lStart = 0;
         lDivider = 0;
         while ((lStart < lCount) && (lDivider <= mRollDividers.size()))
         {
            for (lEnd = lStart; lEnd < (lCount - 1); ++lEnd)
            {
               if (!mLowerDice[lEnd + 1].visible)
                  break;
               if (lDivider < mRollDividers.size())
               {
                  // A die whose left edge lies past the current divider belongs to the next roll,
                  // so it ends this group.
                  if (mLowerDice[lEnd + 1].getLeft() > mRollDividers.get(lDivider).getLeft())
                     break;
               }
            }
            while (lStart <= lEnd)
            {
               // Runs are taken longest first from lStart. For example, the group 1,1,1,5 scores
               // 1000 for the three 1s plus 50 for the 5, giving 1050.
               if (mScore456 && ((lEnd - lStart) >= 4)
                     && (mLowerDice[lStart].mValue == mLowerDice[lStart+1].mValue)
                     && (mLowerDice[lStart].mValue == mLowerDice[lStart+2].mValue)
                     && (mLowerDice[lStart].mValue == mLowerDice[lStart+3].mValue)
                     && (mLowerDice[lStart].mValue == mLowerDice[lStart+4].mValue))
               {
                  // Five of a kind
                  int lScoreValue = mLowerDice[lStart].mValue;
                  if (lScoreValue == 1)
                     lScoreValue = 10;
                  // The value 1 counts as 10, so five 1s score 3000 and five 4s score 1200.
                  lScore += (300 * lScoreValue);
                  lStart += 5;
               }
               else if (mScore456 && ((lEnd - lStart) >= 3)
                     && (mLowerDice[lStart].mValue == mLowerDice[lStart+1].mValue)
                     && (mLowerDice[lStart].mValue == mLowerDice[lStart+2].mValue)
                     && (mLowerDice[lStart].mValue == mLowerDice[lStart+3].mValue))
               {
                  // Four of a kind
                  int lScoreValue = mLowerDice[lStart].mValue;
                  if (lScoreValue == 1)
                     lScoreValue = 10;
                  // Four 1s score 2000 and four 3s score 600.
                  lScore += (200 * lScoreValue);
                  lStart += 4;
               }
               else if (((lEnd - lStart) >= 2) && (mLowerDice[lStart].mValue == mLowerDice[lStart+1].mValue) && (mLowerDice[lStart].mValue == mLowerDice[lStart+2].mValue))
               {
                  // Three 1s score 1000. Any other triple scores 100 times its value, so three 4s
                  // give 400.
                  if (mLowerDice[lStart].mValue == 1)
                     lScore += 1000;
                  else
                     lScore += 100 * mLowerDice[lStart].mValue;
                  lStart += 3;
               }
               else if (mLowerDice[lStart].mValue == 1)
               {
                  // Die is a 1
                  lScore += 100;
                  ++lStart;
               }
               else if (mLowerDice[lStart].mValue == 5)
               {
                  // Die is a 5
                  lScore += 50;
                  ++lStart;
               }
               else
               {
                  ++lStart;
               }
            }
            
            // Moves to the next divider. Once lDivider equals the divider count, no boundary
            // applies and the rest of the scored dice form the final roll.
            ++lDivider;
         }
      }
      
      return lScore;
   }
   
   
   /**
    * Does nothing when no die has been scored since the last divider. Otherwise it places the
    * divider after the last visible lower die; with all six scored the loop ends at 6, giving slot
    * 5.
    */
   public void addDivider()
   {
      int lIndex;
      
      if (areDiceReset() == false)
      {
         // Find the last selected die
         for (lIndex = 0; lIndex < 6; ++lIndex)
         {
            if (mLowerDice[lIndex].visible == false)
               break;
         }
         
         addDividerAtSlot(lIndex - 1);
      }
   }
   
   
   /**
    * Only dice after the last divider, or all six when there is none, are affected. Earlier rolls
    * stay scored. Hints are reshown in every slot whose hint is set.
    */
   public void resetDice()
   {
      int lIndex;
      
      for (lIndex = 0; lIndex < 6; ++lIndex)
      {
         // Make dice visible (unless above roll divider)
         if ((mRollDividers.size() == 0) || (mLowerDice[lIndex].getLeft() > mRollDividers.lastElement().getLeft()))
         {
            mLowerDice[lIndex].hide();
            mUpperDice[lIndex].show();
         }
         
         // Show hint (unless no hint present)
         if (mHints[lIndex].isSet())
            mHints[lIndex].show(mShowHints);
      }
   }
   
   /**
    * Dice are sent back to the upper slot recorded in their origIndex by moveDie, so each returns
    * to the slot it was taken from.
    */
   public void returnDice()
   {
      int lIndex;
      
      for (lIndex = 0; lIndex < 6; ++lIndex)
      {
         // Make dice visible (unless above roll divider)
         if ((mRollDividers.size() == 0) || (mLowerDice[lIndex].getLeft() > mRollDividers.lastElement().getLeft()))
         {
            if (mLowerDice[lIndex].visible)
            {
               // An origIndex outside 0..5 is logged, and that die is left where it is.
               int origIndex = mLowerDice[lIndex].getOrigIndex();
               if (origIndex < 0 || origIndex >= 6)
                  Log.e("CytevanDice", "OrigIndex=" + origIndex);
               else
                  animateMove(mLowerDice[lIndex], mUpperDice[origIndex]);
            }
         }
         
         // Show hint (unless no hint present)
         if (mHints[lIndex].isSet())
            mHints[lIndex].show(mShowHints);
      }
   }
   
   /**
    * True when no lower die after the last divider is visible, meaning nothing has been scored in
    * the current roll.
    */
   public boolean areDiceReset()
   {
      int lIndex;
      boolean lReturn;
      
      lReturn = true;
      for (lIndex = 0; lIndex < 6; ++lIndex)
      {
         if (mLowerDice[lIndex].visible && ((mRollDividers.size() == 0) || (mLowerDice[lIndex].getLeft() > mRollDividers.lastElement().getLeft())))
         {
            lReturn = false;
            break;
         }
      }
      
      return lReturn;
   }
   
   /**
    * True only when all six lower slots are visible. Slot order is not checked, because the lower
    * row fills from the left.
    */
   public boolean areAllDiceScored()
   {
      int lIndex;
      boolean lReturn;
      
      lReturn = true;
      for (lIndex = 0; lIndex < 6; ++lIndex)
      {
         if (mLowerDice[lIndex].visible == false)
         {
            lReturn = false;
            break;
         }
      }
      
      return lReturn;
   }
   
   
   /**
    * Dividers are only made invisible here; they stay in mRollDividers until rollRemaining clears
    * them.
    */
   public void hideDice()
   {
      int lIndex;
      
      // Hide all dice, dividers and hints
      
      for (lIndex = 0; lIndex < 6; ++lIndex)
      {
         mUpperDice[lIndex].hide();
         mLowerDice[lIndex].hide();
      }
      
      Iterator<ImageView> lIter = mRollDividers.iterator();
      
      while (lIter.hasNext())
         lIter.next().setVisibility(ImageView.INVISIBLE);
      
      clearHints();
   }
   
   
   /**
    * getDiceToRoll returns 6 both when all six upper dice are showing and when none are.
    */
   public boolean canScoreThreePairs()
   {
      return allowThreePairs() && (getDiceToRoll() == 6) && isThreePairs(mUpperDice);
   }
   public boolean canScoreStraight()
   {
      return (getDiceToRoll() == 6) && isStraight(mUpperDice);
   }
   
   
   
   public void hideHints()
   {
      showHints(false);
   }
   
   
   
   
   /**
    * Only hints on visible upper dice change their display. When inShow already matches
    * mShowHints, nothing is redrawn.
    */
   public void showHints(boolean inShow)
   {
      int lIndex;
      
      if (inShow != mShowHints)
      { 
         for (lIndex = 0; lIndex < 6; ++lIndex)
         {
            if (mHints[lIndex].isSet() && mUpperDice[lIndex].visible)
               mHints[lIndex].show(inShow);
         }
         mShowHints = inShow;
      }
   }
   
   public void score456(boolean inScore456)
   {
      mScore456 = inScore456;
   }
   
   
   /**
    * Zero visible upper dice counts as 6, because rollRemaining rerolls all six in that case.
    */
   public int getDiceToRoll()
   {
      int lRemainingDice;
      int lIndex;
      
      lRemainingDice = 0;
      for (lIndex = 0; lIndex < 6; ++lIndex)
         if (mUpperDice[lIndex].visible)
            ++lRemainingDice;
      
      if (lRemainingDice == 0)
         lRemainingDice = 6;
      
      return lRemainingDice;
   }
   
   /**
    * True when the roll offers nothing to score: no eligible three pairs or straight with six
    * dice, no 1 or 5, and no three equal neighbours. Only slots 6-lRemaining..5 are checked,
    * because rolled dice sit on the right.
    */
   public boolean isCytevan()
   {
      boolean lReturn;
      int lRemaining;
      int lIndex;
      
      lReturn = true;
      lRemaining = getDiceToRoll();
      
      if ((lRemaining == 6) && (allowThreePairs()) && isThreePairs(mUpperDice))
      {
         lReturn = false;
      }
      else if ((lRemaining == 6) && isStraight(mUpperDice))
      {
         lReturn = false;
      }
      else
      {
         for (lIndex = (6 - lRemaining); lIndex < 6; ++lIndex)
         {
            if (mUpperDice[lIndex].mValue == 1 || mUpperDice[lIndex].mValue == 5)
            {
               lReturn = false;
               break;
            }
         }
         if (lReturn)
         {
            // The limit of 4 keeps lIndex+2 within slot 5. Because the values are sorted, equal
            // dice are adjacent, so checking neighbours finds any triple. For example, 2,3,3,4,6,6
            // has none and the method returns true.
            for (lIndex = (6 - lRemaining); lIndex < 4; ++lIndex)
            {
               if (mUpperDice[lIndex].mValue == mUpperDice[lIndex+1].mValue
                     && mUpperDice[lIndex].mValue == mUpperDice[lIndex+2].mValue)
               {
                  lReturn = false;
                  break;
               }
            }
         }
      }
      return lReturn;
   }
   
   /**
    * inIndex is 1-based. Returns true only if at least one die was moved, so a lone 2, 3, 4 or 6
    * outside a run returns false and nothing moves.
    */
   public boolean moveDie(int inIndex)
   {
      int lValue;
      int lStart;
      int lCount;
      int lIndex;
      int lScored;
      boolean lReturn = false;
      
      // Move the die at position inIndex, together with the dice of the same
      // value it scores with.  Only acts if that die has been rolled (i.e. not hidden)
      
      if ((inIndex > 0) && (inIndex <= 6) && mUpperDice[inIndex - 1].visible)
      {
         // lScored becomes the first free lower slot, where the moved dice are placed in order.
         for (lScored = 0; lScored < 6; ++lScored)
            if (mLowerDice[lScored].visible == false)
               break;
         if (lScored >= 6)
            Log.d("Cytevan moveDie", "ERROR lScored=6");
         
         lValue = mUpperDice[inIndex-1].mValue;
         
         // Find first upper die with this value
         lStart = -1;
         lCount = 0;
         for (lIndex = 0; lIndex < 6; ++lIndex)
         {
            // Only count dice below the last divider.
            if (((mRollDividers.size() == 0) || (mLowerDice[lIndex].getLeft() > mRollDividers.lastElement().getLeft())) && mUpperDice[lIndex].mValue == lValue)
            {
               if (lStart < 0)
               {
                  lStart = lIndex;
               }
               ++lCount;
            }
            if (!mScore456 && lCount >= 3)
               break;
         }
         
         if (mUpperDice[inIndex-1].mValue == 1 || mUpperDice[inIndex-1].mValue == 5)
         {
            // For a 1 or 5, clicking the third or later die of a run of three or more moves the
            // run from its first die up to the clicked one. For example, with 1s in slots 0..3,
            // clicking position 4 moves all four, while clicking position 2 moves one.
            if (mScore456  && (inIndex > (lStart + 2)) && lCount > 2)
            {
               // Moving a 1 or 5 from a set of 3
               for (lIndex = 0; lIndex < (inIndex - lStart); ++lIndex)
               {
                  if (mUpperDice[lIndex+lStart].visible)
                  {
                     mLowerDice[lScored].setValue(mUpperDice[lIndex+lStart].mValue);
                     animateMove(mUpperDice[lIndex+lStart], mLowerDice[lScored]);
                     mLowerDice[lScored].setOrigIndex(lIndex+lStart);
                     mHints[lIndex+lStart].hide();
                     ++lScored;
                  }
               }
            }
            else
            {
               // Move the single die
      
               mLowerDice[lScored].setValue(mUpperDice[inIndex-1].mValue);
               animateMove(mUpperDice[inIndex-1], mLowerDice[lScored]);
               mLowerDice[lScored].setOrigIndex(inIndex - 1);
               mHints[inIndex-1].hide();
            }
            lReturn = true;
         }
         else
         {
            if (mScore456 && lCount > 3)
            {
               // lNumToMove counts from the first die of the run to the clicked die. With four 3s
               // in slots 2..5, position 5 moves three and position 6 moves four. Clicking
               // position 3 or 4 gives less than 3, so the whole run of lCount is moved.
               int lNumToMove = inIndex - lStart;
               if (lNumToMove < 3)
                  lNumToMove = lCount;
               for (lIndex = 0; lIndex < lNumToMove; ++lIndex)
               {
                  if (mUpperDice[lIndex+lStart].visible)
                  {
                     mLowerDice[lScored].setValue(mUpperDice[lIndex+lStart].mValue);
                     animateMove(mUpperDice[lIndex+lStart], mLowerDice[lScored]);
                     mLowerDice[lScored].setOrigIndex(lIndex+lStart);
                     mHints[lIndex+lStart].hide();
                     ++lScored;
                  }
               }
               lReturn = true;
            }
            // Check if we have a straight or three pairs
            else if ((mRollDividers.size() == 0) && (isStraight(mUpperDice) || (allowThreePairs() && isThreePairs(mUpperDice))))
            {
               // Move straight/three pairs to score
               resetDice();
               // resetDice first clears any partial move from this roll, so all six upper dice can
               // go to lower slots 0..5 in their sorted order.
               for (lIndex = 0; lIndex < 6; ++lIndex)
               {
                  mLowerDice[lIndex].setValue(mUpperDice[lIndex].mValue);
                  animateMove(mUpperDice[lIndex], mLowerDice[lIndex]);
                  mLowerDice[lIndex].setOrigIndex(lIndex);
                  mHints[lIndex].hide();
               }
               
               lReturn = true;
            }
            // See if we have 3 of a kind and can thus update the score.
            else if (lCount == 3)
            {
               // Score the three of a kind
               for (lIndex = 0; lIndex < lCount; ++lIndex)
               {
                  // Visibility is not tested in this branch; all three dice from lStart are moved.
                  mLowerDice[lIndex + lScored].setValue(mUpperDice[lIndex + lStart].mValue);
                  animateMove(mUpperDice[lIndex+lStart], mLowerDice[lIndex+lScored]);
                  mLowerDice[lIndex+lScored].setOrigIndex(lIndex + lStart);
                  mHints[lIndex+lStart].hide();
               }
               
               lReturn = true;
            }
         }
      }
      
      return lReturn;
   }
   
   
   private void animateMove(final Die from, final Die to)
   {
      from.hide();
      // The source is hidden and the target flagged before the 200 ms animation, so the visibility
      // checks in this class already see the move while the image is still sliding.
      to.setVisible(true);
      
      // The offsets are the difference between the two dice's positions, so the source image
      // slides onto the target slot over 200 ms.
      final Animation am = new TranslateAnimation(0, to.getLeft() - from.getLeft(), 0, to.getTop() - from.getTop());
      am.setDuration(200);
      am.setInterpolator(rolledRelativeLayout.getContext(), android.R.anim.linear_interpolator);
      am.setAnimationListener(new Animation.AnimationListener() {

         // Runs once per moved die, so the score is recomputed after each die arrives.
         public void onAnimationEnd(Animation animation)
         {
            from.hide();
            to.show();
            from.clearAnimation();
            playActivity.setScore(calculateScore());
         }

         public void onAnimationRepeat(Animation animation)
         {
         }

         public void onAnimationStart(Animation animation)
         {
         }
      });
      
      from.startAnimation(am);
   }
   
   
   
   /**
    * Rolls only the visible upper dice. With none left, all six are rerolled, and the dividers are
    * removed from both the layout and the list first.
    */
   public void rollRemaining()
   {
      Vector<Integer> lValues;
      int lIndex;
      int lRemainingDice;

      lRemainingDice = 0;
      for (lIndex = 0; lIndex < 6; ++lIndex)
         if (mUpperDice[lIndex].visible)
            ++lRemainingDice;
           
      
      if (lRemainingDice == 0)
      {
         // Clear all the dividers because we are re-rolling all six dice.
         
         Iterator<ImageView> lIter = mRollDividers.iterator();
         
         while (lIter.hasNext())
         {
            ImageView lDivider = lIter.next();
            lDivider.setVisibility(ImageView.INVISIBLE);
            rolledRelativeLayout.removeView(lDivider);
         }
         
         mRollDividers.clear();
         
         resetDice();
         
         lRemainingDice = 6;
      }
      
      playActivity.playDiceRollSound(lRemainingDice);
      
      // Roll random values, then sort them so higher value dice are displayed first
      lValues = new Vector<Integer>();
      // Each value is uniform in 1..6. The list is sorted in descending order and then assigned
      // from slot 5 leftwards, which leaves ascending values across the right slots. For example,
      // 2,6,4 becomes 6,4,2, so slots 3,4,5 get 2,4,6.
      for (lIndex = 0; lIndex < lRemainingDice; ++lIndex)
         lValues.add(Integer.valueOf(random.nextInt(6)+1));
      
      Comparator<Integer> comparator = Collections.reverseOrder();
      Collections.sort(lValues, comparator);

      for (lIndex = 0; lIndex < lRemainingDice; ++lIndex)
      {
         mUpperDice[5-lIndex].setValue(lValues.get(lIndex));
         // Each die starts 80 ms after the previous one. Only the last die rolled, the leftmost,
         // is passed true.
         mUpperDice[5-lIndex].rollTo((lIndex == (lRemainingDice-1)), lIndex * 80);
      }
      
      // The leftmost 6-lRemainingDice slots are not rolled and stay hidden.
      for (lIndex = 0; lIndex < 6 - lRemainingDice; lIndex++)
         mUpperDice[lIndex].hide();

      doHints(lRemainingDice);
   }
   
   
   public boolean areRolling()
   {
      boolean lRolling = false;
      
      for (int i = 0; i < 6; ++i)
      {
         if (mUpperDice[i].isRolling())
         {
            lRolling = true;
            break;
         }
      }
      return lRolling;
   }
   
   
   
   
   
   /**
    * The test checks positions, not sets, so it depends on the ascending order that rollRemaining
    * creates.
    */
   public boolean isStraight (Die inDieArray[])
   {
      boolean lReturn;
      int lIndex;
      lReturn = true;
      for (lIndex = 0; lIndex < 6; ++lIndex)
      {
         if (inDieArray[lIndex].mValue != (lIndex + 1))
         {
            lReturn = false;
            break;
         }
      }
      return lReturn;
   }
   /**
    * Adjacent pairs are enough because sorting puts equal values next to each other; six equal
    * dice also pass.
    */
   public boolean isThreePairs (Die inDieArray[])
   {
      return ((inDieArray[0].mValue == inDieArray[1].mValue)
            && (inDieArray[2].mValue == inDieArray[3].mValue)
            && (inDieArray[4].mValue == inDieArray[5].mValue));
   }
   private boolean allowThreePairs()
   {
      return playActivity.allowThreePairs();
   }
   
   
   
   
   /**
    * Only hints that are set are deleted, which leaves every hint unset for doHints to rebuild.
    */
   public void clearHints()
   {
      int lIndex;
      
      for (lIndex = 0; lIndex < mHints.length; ++lIndex)
      {
         if (mHints[lIndex].isSet())
            mHints[lIndex].delete();
      }
   }
   
   
   /**
    * 255 is a flag meaning "use getDiceToRoll()" rather than a dice count.
    */
   public void doHints()
   {
      doHints(255);
   }
   
   public void doHints(int inRemaining)
   {
      boolean lHints[];
      int lIndex;
      int lRemaining;
      
      lHints = new boolean[6];
      
      clearHints();
      
      // 255 means: use the number of dice still to roll
      if (inRemaining == 255)
         lRemaining = getDiceToRoll();
      else
         lRemaining = inRemaining;

      // A straight or three pairs marks all six dice. Otherwise runs of five, four and three are
      // marked, then every 1 and 5, starting at the leftmost rolled slot 6-lRemaining.
      if ((lRemaining == 6) && (canScoreThreePairs() || canScoreStraight()))
      {
         for (lIndex = 0; lIndex < 6; ++lIndex)
            lHints[lIndex] = true;
      }
      else
      {
         // Take note of any possible 1's and 5's and 3, 4 or 5 of a kinds
         
         for (lIndex = (6 - lRemaining); lIndex < 2; ++lIndex)
         {
            // The loop limit of 2 keeps lIndex+4 within slot 5. On a match, lIndex jumps past the
            // run so its dice do not start another five.
            if (mScore456 && mUpperDice[lIndex].mValue == mUpperDice[lIndex+1].mValue
                  && mUpperDice[lIndex].mValue == mUpperDice[lIndex+2].mValue
                  && mUpperDice[lIndex].mValue == mUpperDice[lIndex+3].mValue 
                  && mUpperDice[lIndex].mValue == mUpperDice[lIndex+4].mValue)
            {
               lHints[lIndex+4] = true;
               lHints[lIndex+3] = true;
               lHints[lIndex+2] = true;
               lHints[lIndex+1] = true;
               lHints[lIndex+0] = true;
               lIndex += 4;
            }
         }
         // Runs of four are checked separately from fives. For example, 2,2,2,2,5,6 marks slots
         // 0..3 here and slot 4 in the 1-and-5 pass.
         for (lIndex = (6 - lRemaining); lIndex < 3; ++lIndex)
         {
            if (mScore456 && mUpperDice[lIndex].mValue == mUpperDice[lIndex+1].mValue
                  && mUpperDice[lIndex].mValue == mUpperDice[lIndex+2].mValue
                  && mUpperDice[lIndex].mValue == mUpperDice[lIndex+3].mValue)
            {
               lHints[lIndex+3] = true;
               lHints[lIndex+2] = true;
               lHints[lIndex+1] = true;
               lHints[lIndex+0] = true;
               lIndex += 3;
            }
         }
         // Triples are always hinted, whatever mScore456 says; the limit of 4 keeps lIndex+2
         // within slot 5.
         for (lIndex = (6 - lRemaining); lIndex < 4; ++lIndex)
         {
            if (mUpperDice[lIndex].mValue == mUpperDice[lIndex+1].mValue
                  && mUpperDice[lIndex].mValue == mUpperDice[lIndex+2].mValue)
            {
               lHints[lIndex+2] = true;
               lHints[lIndex+1] = true;
               lHints[lIndex+0] = true;
               lIndex += 2;
            }
         }
         // Singles are hinted even when they are already part of a marked run, which has no
         // further effect.
         for (lIndex = (6 - lRemaining); lIndex < 6; ++lIndex)
         {
            if (mUpperDice[lIndex].mValue == 1 || mUpperDice[lIndex].mValue == 5)
               lHints[lIndex] = true;
         }
      }
      
      // Actually create the hints.
      for (lIndex = 0; lIndex < 6; ++lIndex)
      {
         // Hints are set here even when mShowHints is false, so showHints(true) can later reveal
         // them.
         if (lHints[lIndex])
            mHints[lIndex].show(mShowHints);
      }
   }
   
   
   /**
    * One letter image per upper die, shown in slot order by cytevanAnimation.
    */
   private static final int cytevanLetters[] = {
      R.drawable.dc_f_red00_h16,
      R.drawable.dc_a_red00_h16,
      R.drawable.dc_r_red00_h16,
      R.drawable.dc_k_red00_h16,
      R.drawable.dc_l_red00_h16,
      R.drawable.dc_e_red00_h16,
   };
   
   
   
   
   
   
   // Utility
   
   
   
   public void addDividerAtSlot(int inSlot)
   {
      ImageView lDivider = new ImageView(rolledRelativeLayout.getContext());
      lDivider.setBackgroundResource(R.drawable.gm_divider00_h16);
      // The slot tag is what getBoardState reads back when saving.
      lDivider.setTag(inSlot);
      // Position the divider through its layout margins.
      RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
      
      // Each slot is 42 dp wide and the row starts at 32 dp, so slot 0 gives 74 dp and slot 2
      // gives 158 dp. At a scale of 2.0 these become 148 px and 316 px.
      int left = (inSlot + 1) * (18+8+16) + 32;
      int top = (int)(77*scale);
      params.setMargins((int)(left * scale), top, 0, 0);
      lDivider.setLayoutParams(params);
      
      rolledRelativeLayout.addView(lDivider);
      
      // Dividers are appended in the order they are placed, and lastElement() in the methods above
      // relies on the newest being last.
      mRollDividers.add(lDivider);
   }


   
}
