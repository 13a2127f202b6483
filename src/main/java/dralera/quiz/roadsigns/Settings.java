/*
 * Holds one app-wide flag that switches coin features on or off.
 */
package dralera.quiz.roadsigns;

public class Settings {
	public static boolean APP_HAS_COINS = true;
}
