/*
 * Stand-in for the youmi ad SDK's AdSize, an ad service that no registry serves.
 */
package net.youmi.android.banner;

public enum AdSize {
	FIT_SCREEN
}
