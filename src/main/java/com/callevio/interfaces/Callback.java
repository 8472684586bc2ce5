package com.callevio.interfaces;

/**
 * Told when a background change is complete, so a screen can reload its views
 */
public interface Callback {
	void onComplete();
}
