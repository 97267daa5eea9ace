/*
 * Stand-in for the youmi ad SDK's AdManager, an ad service that no registry serves.
 * It serves no ads.
 */
package net.youmi.android;

import android.content.Context;

public class AdManager {
	private static final AdManager instance = new AdManager();

	public static AdManager getInstance(Context context) {
		return instance;
	}

	public void init(String appId, String appSecret, boolean testMode) {
	}
}
