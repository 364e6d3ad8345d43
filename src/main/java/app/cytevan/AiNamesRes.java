/*
 * Holds the string array resource id from which PlayerManager reads AI player names.
 */
package app.cytevan;

public abstract class AiNamesRes {
	public static final int AI_NAMES = 2130903044;
}
