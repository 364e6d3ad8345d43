/*
 * Gives each image of the play screen a name by its role and maps it to its resource id, so game
 * code can refer to a die's frames, the cytevan display, the goal badges and the roll animation
 * without using generated ids. Each die has five in-motion fields and a face field. Because
 * several fields share one value, a field compares equal to its siblings, so code that tells
 * frames apart by resource id cannot do so here.
 */
package app.cytevan;

import com.calreto.android.cytevan.R;

/**
 * Images of the play screen. The roll frames of a die share one image.
 */
public abstract class Drawables {
	/**
	 * Toss, SpinA, SpinB, LandA and LandB of a die hold the same id, so giving one frame its own
	 * picture means pointing only that field at another resource.
	 */
	public static final int die1Toss = R.drawable.die_1_roll;
	public static final int die1SpinA = R.drawable.die_1_roll;
	public static final int die1SpinB = R.drawable.die_1_roll;
	public static final int die1LandA = R.drawable.die_1_roll;
	public static final int die1LandB = R.drawable.die_1_roll;
	public static final int die1Face = R.drawable.die_1_face;
	public static final int die2Toss = R.drawable.die_2_roll;
	public static final int die2SpinA = R.drawable.die_2_roll;
	public static final int die2SpinB = R.drawable.die_2_roll;
	public static final int die2LandA = R.drawable.die_2_roll;
	public static final int die2LandB = R.drawable.die_2_roll;
	public static final int die2Face = R.drawable.die_2_face;
	public static final int die3Toss = R.drawable.die_3_roll;
	public static final int die3SpinA = R.drawable.die_3_roll;
	public static final int die3SpinB = R.drawable.die_3_roll;
	public static final int die3LandA = R.drawable.die_3_roll;
	public static final int die3LandB = R.drawable.die_3_roll;
	public static final int die3Face = R.drawable.die_3_face;
	public static final int die4Toss = R.drawable.die_4_roll;
	public static final int die4SpinA = R.drawable.die_4_roll;
	public static final int die4SpinB = R.drawable.die_4_roll;
	public static final int die4LandA = R.drawable.die_4_roll;
	public static final int die4LandB = R.drawable.die_4_roll;
	public static final int die4Face = R.drawable.die_4_face;
	public static final int die5Toss = R.drawable.die_5_roll;
	public static final int die5SpinA = R.drawable.die_5_roll;
	public static final int die5SpinB = R.drawable.die_5_roll;
	public static final int die5LandA = R.drawable.die_5_roll;
	public static final int die5LandB = R.drawable.die_5_roll;
	public static final int die5Face = R.drawable.die_5_face;
	public static final int die6Toss = R.drawable.die_6_roll;
	public static final int die6SpinA = R.drawable.die_6_roll;
	public static final int die6SpinB = R.drawable.die_6_roll;
	public static final int die6LandA = R.drawable.die_6_roll;
	public static final int die6LandB = R.drawable.die_6_roll;
	public static final int die6Face = R.drawable.die_6_face;
	/**
	 * The six images of the cytevan display, numbered 1 to 6 by field name.
	 */
	public static final int cytevanFace1 = R.drawable.dc_f_red00_h16;
	public static final int cytevanFace2 = R.drawable.dc_a_red00_h16;
	public static final int cytevanFace3 = R.drawable.dc_r_red00_h16;
	public static final int cytevanFace4 = R.drawable.dc_k_red00_h16;
	public static final int cytevanFace5 = R.drawable.dc_l_red00_h16;
	public static final int cytevanFace6 = R.drawable.dc_e_red00_h16;
	/**
	 * The play screen's goal badge shows the 10000 image by default and switches to the 5000 image
	 * once PLAY_TO is 5000, as PlayActivityTest checks.
	 */
	public static final int playTo5000 = R.drawable.gm_5000;
	public static final int playTo10000 = R.drawable.gm_10000;
	/**
	 * An animation resource rather than a drawable, kept with the images because the play screen
	 * uses it with them.
	 */
	public static final int rollAnimation = R.anim.star_pulse;
}
