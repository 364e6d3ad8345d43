/*
 * Holds one integer resource id constant, SPACING.
 */
package app.cytevan;

public abstract class SpacingRes {
	public static final int SPACING = 2131165395;
}
