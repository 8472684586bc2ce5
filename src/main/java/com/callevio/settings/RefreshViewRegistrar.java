/*
 * Registers a broadcast receiver for one fixed action as soon as it is constructed. Each matching
 * broadcast is forwarded to the callback's onComplete until unregister is called.
 */
package com.callevio.settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.callevio.interfaces.Callback;

/**
 * Notifies the listener when a refresh-view broadcast arrives
 *
 */
public class RefreshViewRegistrar {
	private Context context;
	private Callback listener;

	BroadcastReceiver refreshReceiver = new RefreshBroadcastReceiver();

	public RefreshViewRegistrar(Context context, Callback listener) {
		this.context = context;
		this.listener = listener;
		this.context.registerReceiver(refreshReceiver, 	new IntentFilter("com.aroustechnology.automaticallrecorder.refreshView"));
	}
	
	class RefreshBroadcastReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			if(listener != null) listener.onComplete();
		}
	}

	/**
	 * Call this once per instance, because the platform throws IllegalArgumentException when asked
	 * to unregister a receiver that is not registered.
	 */
	public void unregister() {
		this.context.unregisterReceiver(refreshReceiver);
		this.listener = null;
	}
}
