/*
 * Worker-thread task that loads the first page of timeline notes: every note when the keyword is
 * empty, otherwise a search with the keyword escaped. The list and the raw keyword go into a
 * Bundle under list and keyWord, which is sent to the fragment's handler with what 1.
 */
package com.seltavio.periodtracker.fragment.report;

import android.os.Bundle;
import android.os.Message;

import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.model_compat.NoteCompat;

import java.util.ArrayList;

class SearchTimelineRunnable implements Runnable {
	final String keyword;
	final TimelineFragment fragment;

	SearchTimelineRunnable(TimelineFragment fragment, String keyword){
		this.fragment = fragment;
		this.keyword = keyword;
	}
	@Override
	public void run() {
		Message message = null;

		ArrayList<NoteCompat> initialSearchNotes = new ArrayList<NoteCompat>();
        // Resetting the shared page counter means a later load-more continues with page 2 of this
        // result.
        fragment.page = 1;
        if (keyword.equals("")) {
            initialSearchNotes.addAll(AppSettings.database.getNotes(
                    fragment.activity, 12, fragment.page));
        } else {
            // escape LIKE wildcards and quotes, '/' being the escape character
            String key = keyword.replace("/", "//").replace("'", "''")
                    .replace("_", "/_").replace("%", "/%");
            // Example: 50%_a becomes 50/%/_a; the slash is doubled first so the slashes added by
            // the later replaces are not doubled again.
            initialSearchNotes.addAll(AppSettings.database.searchNotes(
                    fragment.activity, key, 12, fragment.page));
        }
        message = Message.obtain();
        message.what = 1;
        Bundle data = new Bundle();
        data.putSerializable("list", initialSearchNotes);
        // The raw keyword is sent back, not the escaped key.
        data.putString("keyWord", keyword);
        message.setData(data);
        fragment.handler.sendMessage(message);
	}
}
