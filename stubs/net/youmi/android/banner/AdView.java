/*
 * Stand-in for the youmi ad SDK's AdView, an ad service that no registry serves:
 * an empty banner view that the ad slot can hold.
 */
package net.youmi.android.banner;

import android.content.Context;
import android.view.View;

public class AdView extends View {
	public AdView(Context context, AdSize size) {
		super(context);
	}
}
