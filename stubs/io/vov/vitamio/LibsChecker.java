/*
 * Stand-in for Vitamio's LibsChecker (io.vov.vitamio.LibsChecker): the real one unpacks the player's native
 * libraries on first use; this player is plain Java, so the libraries are always ready.
 */
package io.vov.vitamio;

import android.app.Activity;

public class LibsChecker {

	public static boolean checkVitamioLibs(Activity context) {
		return true;
	}
}
