/*
 * Holds the colour resource id PlayerPanel uses for unhighlighted name and score text.
 */
package app.cytevan;

public abstract class HighlightColorRes {
	public static final int HIGHLIGHT_COLOR = 2131099650;
}
