/*
 * Handler that calls refresh on its FertileFragment when a message with what 0 arrives, and
 * ignores every other message.
 */
package com.seltavio.periodtracker.fragment.report;

import android.os.Handler;
import android.os.Message;

class FertileFragmentHandler extends Handler {
	final FertileFragment fragment;

	FertileFragmentHandler(FertileFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			this.fragment.refresh();

			break;
		default:
			break;
		}
	}
}
