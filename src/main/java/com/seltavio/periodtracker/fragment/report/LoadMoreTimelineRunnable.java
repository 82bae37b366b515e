/*
 * Worker-thread task that fetches the next page of timeline notes and posts them to the fragment's
 * handler as a message with what 2 and the list in obj.
 */
package com.seltavio.periodtracker.fragment.report;

import android.os.Message;

import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.model_compat.NoteCompat;

import java.util.ArrayList;

class LoadMoreTimelineRunnable implements Runnable {
	final TimelineScrollListener scrollListener;

    LoadMoreTimelineRunnable(TimelineScrollListener s){
		scrollListener = s;
	}

	@Override
	public void run() {
		Message message = null;
		ArrayList<NoteCompat> nextNotes = new ArrayList<NoteCompat>();
		// The page is advanced before the query so the page after the last loaded one is fetched;
		// SearchTimelineRunnable resets this shared counter to 1.
		scrollListener.fragment.page++;
		nextNotes.addAll(AppSettings.database.getNotes(
				scrollListener.fragment.activity, 12, scrollListener.fragment.page));
		message = Message.obtain();
		message.what = 2;
		message.obj = nextNotes;
		scrollListener.fragment.handler.sendMessage(message);
	}
}
