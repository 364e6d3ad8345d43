/*
 * Keeps the four player slots of a game and which one has the turn, loading names, player count
 * and computer-opponent choices from the default shared preferences when built. setNumPlayers
 * shows only the first N slots, setIndex moves the turn marker and bold text between slots, and
 * getNextPlayerIndex with bumpPlayerIndex advances the turn in a cycle. The other methods pass
 * straight through to the Player in a given slot.
 */
package com.calreto.android.cytevan.free;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class Players {

	/**
	 * Sizes mPlayers and caps both setIndex and setNumPlayers.
	 */
	static private final int kMaxPlayers = 4;

	/**
	 * One row of tuning per computer opponent, picked by the AI index stored on a player.
	 * Arguments follow the SAIParams constructor order, so the negative random factor comes before
	 * the positive one. Every row gives six dice-to-roll, nine points-risked and three cytevan
	 * values.
	 */
	public final SAIParams[] kAIParams = new SAIParams[] {
		new SAIParams(0, 0, 0, 0, new int[]{ -600,-400,-200,0,200,400 }, new int[]{ 400,200,100,0,0,0,0,0,0 }, new int[]{ 0, -100,-600 }, -200,  150, true,  true, true, true, true,  true,  true,  true, 0 ),
		new SAIParams(400, 100, 0, 0, new int[]{ -300,-300,-300,-350,200, 400 }, new int[]{ 200,100,-300,-300,-300,-300,-400,-500,-500},  new int[]{ 0, 0,-400}, -250,  300, true,  true, false,true, false, true,  false, true, 200 ),
		new SAIParams(-500, -250, 200, 400, new int[]{ -1000,-800,-400,-100,200,500}, new int[]{ 500,300,0,-100,-250,-500,-750,-950,-1100}, new int[]{ 0, -300,-1000}, -600, 400, true,  true,  true, true,  true,  true,  true,  true, 0),
		new SAIParams(0, 0, 0, 100, new int[]{ -250,-200,-75,50,250,400 }, new int[]{ 400,300,200,100,-125,-125,-300,-450,-650 }, new int[]{ 0, -100,-400}, -200,  300, false, false, false,true,  true,  true,  true,  true, 350),
		new SAIParams(-500, -250, 200, 350, new int[]{ -600,-400,-50,350,650,1000 }, new int[]{ 750,600,500,250,50,-200,-400,-650,-900 }, new int[]{ 0, -300,-800}, -500,  500, false, false, false,true,  true,  true,  true,  true,300),
		new SAIParams(-300, -150, 250, 400, new int[]{ -150,-300,100,500,800,1200 }, new int[]{ 1000,800,600,300,100,-100,-250,-500,-850 }, new int[]{ 0, 0,-750}, -300,  700, false, false, false, false, false, true,  true,  true, 400) };

	private Player mPlayers[];
	/**
	 * Starts at 0, so the constructor's setNumPlayers call takes effect for any stored count from
	 * 1 to 4.
	 */
	private int mPlayersPlaying;
	private int mIndex;

	public Players( PlayActivity inActivity ) {
		mPlayers = new Player[kMaxPlayers];
		mPlayers[0] = new Player(inActivity,0);
		mPlayers[1] = new Player(inActivity,1);
		mPlayers[2] = new Player(inActivity,2);
		mPlayers[3] = new Player(inActivity,3);

		SharedPreferences lPrefs = PreferenceManager.getDefaultSharedPreferences( inActivity.getBaseContext());
		// PLAYER_NUM is stored as a string, and a non-numeric value makes parseInt throw.
		int lNumPlayers = Integer.parseInt(lPrefs.getString( "PLAYER_NUM", "2") );

		mPlayers[ 0].setPlayerName( lPrefs.getString( "PLAYER_1_NAME", "Player 1") );
		mPlayers[ 1].setPlayerName( lPrefs.getString( "PLAYER_2_NAME", "Player 2") );
		mPlayers[ 2].setPlayerName( lPrefs.getString( "PLAYER_3_NAME", "Player 3") );
		mPlayers[ 3].setPlayerName( lPrefs.getString( "PLAYER_4_NAME", "Player 4") );

		String [] lComputerPlayerNames = inActivity.getResources().getStringArray(R.array.computer_player_names_array_entries);

		// Slot 0 is never made a computer player; when nothing is stored, slot 1 defaults to
		// computer and slots 2 and 3 to human.
		if ( lPrefs.getBoolean( "PLAYER_2_AI", true) ) {
			mPlayers[ 1].setAIPlayer( true);
			// This index also picks the display name below, so it must lie within
			// computer_player_names.
			int lAIIndex = Integer.parseInt(lPrefs.getString( "PLAYER_2_AI_NAME", "0") );
			mPlayers[ 1].setAIPlayerIndex(lAIIndex);
			mPlayers[1].setPlayerName( lComputerPlayerNames[lAIIndex] );
		}
		if ( lPrefs.getBoolean( "PLAYER_3_AI", false) ) {
			mPlayers[ 2].setAIPlayer( true);
			int lAIIndex = Integer.parseInt(lPrefs.getString( "PLAYER_3_AI_NAME", "0") );
			mPlayers[ 2].setAIPlayerIndex(lAIIndex);
			mPlayers[2].setPlayerName( lComputerPlayerNames[lAIIndex] );
		}
		if ( lPrefs.getBoolean( "PLAYER_4_AI", false) ) {
			mPlayers[ 3].setAIPlayer( true);
			int lAIIndex = Integer.parseInt(lPrefs.getString( "PLAYER_4_AI_NAME", "0") );
			mPlayers[ 3].setAIPlayerIndex(lAIIndex);
			mPlayers[3].setPlayerName( lComputerPlayerNames[lAIIndex] );
		}


		// set up the initial state
		setNumPlayers( lNumPlayers);
		// mIndex is already 0, so this just marks slot 0 without unmarking another slot.
		setIndex( 0);
	}

	public int getNumPlayers() {
		return mPlayersPlaying;
	}

	public int getPlayerIndex() {
		return getIndex();
	}

	private int getIndex() {
		return mIndex;
	}

	public void showMarker( boolean inShow ) {
		mPlayers[ getPlayerIndex()].showMarker(inShow);
	}

	public void hideMarker()
	{
		showMarker( false);
	}

	public int getFarkles( int inPlayer) {
		return mPlayers[ inPlayer].getFarkles();
	}

	public void clearFarkles( int inPlayer ) {
		mPlayers[ inPlayer].clearFarkles();
	}

	/**
	 * Marks the new slot first and unmarks the old one only when they differ, so repeating the
	 * current index keeps it marked. Only the four-slot bound is checked, not the playing count.
	 * Example: with mIndex 1, setIndex(2) marks slot 2, unmarks slot 1 and stores 2.
	 */
	void setIndex( int inIndex ) {
		if ( inIndex < kMaxPlayers) {
			mPlayers[ inIndex].showMarker( true);
			mPlayers[ inIndex].boldText( true);

			if ( mIndex != inIndex) {
				mPlayers[ mIndex].showMarker( false);
				mPlayers[ mIndex].boldText( false);
				mIndex = inIndex;
			}
		}
	}

	/**
	 * Does nothing for the current count or a count above four. Example: dropping from 4 to 2
	 * players while slot 3 has the turn hides slots 2 and 3 and gives the turn to slot 0.
	 */
	void setNumPlayers( int inNumPlayers ) {
		if ( (inNumPlayers != getNumPlayers()) && (inNumPlayers <= kMaxPlayers) ) {
			mPlayersPlaying = inNumPlayers;
			for ( int i = 0; i < kMaxPlayers; i++)
				{
				mPlayers[i].show( i < mPlayersPlaying);
				}

			// make sure current index doesn't point at a deleted player
			if ( getIndex() >= mPlayersPlaying) {
				setIndex( 0);
			}
		}
	}

	void setPlayerIndex( int inPlayer )
	{
		// Unlike setIndex, rejects slots that are not playing and skips the slot that already has
		// the turn.
		if ( (inPlayer < getNumPlayers()) && (inPlayer != getPlayerIndex())) {
			setIndex( inPlayer);
		}
	}

	public void bumpPlayerIndex()
	{
		setIndex( getNextPlayerIndex());
	}

	public int getNextPlayerIndex() {
		int lIndex = 0;

		// Wraps after the last playing slot: with 3 players, current 1 gives 2 and current 2 gives
		// 0.
		if ( (getPlayerIndex() + 1) < getNumPlayers()) {
			lIndex = getPlayerIndex() + 1;
		}

		return lIndex;
	}

	public void resetScores() {
		// Covers hidden slots too, so slots added later start from zero.
		for (int i = 0; i < kMaxPlayers; i++) {
			mPlayers[i].setPlayerScore( 0);
			mPlayers[i].clearFarkles();
		}
	}

	public void addCytevan( int inPlayer) {
		mPlayers[ inPlayer].addCytevan();
	}

	public boolean didBreakIn( int inPlayer)	{
		return mPlayers[ inPlayer].didBreakIn();
	}

	public void playerBrokeIn( int inPlayer)	{
		mPlayers[ inPlayer].playerBrokeIn();
	}

	public int getPlayerScore( int inPlayer)	{
		return mPlayers[ inPlayer].getPlayerScore();
	}

	public void setPlayerScore( int inPlayer, int inScore)	{
		mPlayers[ inPlayer].setPlayerScore( inScore);
	}

	public String getName( int inPlayer) {
		return mPlayers[ inPlayer].getName();
	}

	private void clearStars() {
		for (int i = 0; i < mPlayers.length; i++) {
			mPlayers[i].showBadge( false);
		}
	}

	public void showStar( int inPlayer) {
		// Clearing all badges first leaves at most one shown.
		clearStars();
		mPlayers[ inPlayer].showBadge(true);
	}

	public void starPulse( int inPlayer) {
		mPlayers[ inPlayer].badgePulse();
	}

	/* for AI */

	public int mAIPlayer( int inPlayer)
	{
		// Returns the same value as getAIPlayerIndex.
		return mPlayers[ inPlayer].getAIPlayerIndex();
	}

	public boolean isAIPlayer( int inPlayer)
	{
		return( mPlayers[ inPlayer].isAIPlayer());
	}

	public int getAIPlayerIndex( int inPlayer)
	{
		return mPlayers[ inPlayer].getAIPlayerIndex();
	}
}
