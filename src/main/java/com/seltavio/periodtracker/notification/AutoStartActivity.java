/*
 * Shows a screen whose tip text is filled in with the app name. A tap anywhere on the root view
 * closes it through AutoStartClickListener, and each start reports a screen view.
 */
package com.seltavio.periodtracker.notification;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.seltavio.periodtracker.util.GaTracker;
import com.tiexin.smallyl.R;

public class AutoStartActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.npc_setting_autostart);

		TextView selectTip = (TextView) findViewById(R.id.select_tip);
		selectTip.setText(getString(R.string.select_pc, getString(R.string.app_name)));

		findViewById(R.id.root).setOnClickListener(new AutoStartClickListener(this));
	}

	@Override
	public void onStart() {
		try {
			// Any Exception or Error from tracking is printed and swallowed, so super.onStart is
			// still reached.
			GaTracker.getInstance().sendScreenView(this, "\u81ea\u542f\u6743\u9650\u8bbe\u7f6e\u754c\u9762");
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error error) {
			error.printStackTrace();
		}
		super.onStart();
	}

}
