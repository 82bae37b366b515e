/*
 * Applies timeline list updates sent as messages to the fragment. Message 1 replaces every note
 * with the bundle's "list" and builds a fresh adapter that gets the bundle's "keyWord"; message 2
 * appends a further page of notes to the existing adapter.
 */
package com.seltavio.periodtracker.fragment.report;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.seltavio.periodtracker.adapter.TimeLineAdapter;

import java.util.ArrayList;

class TimelineHandler extends Handler {
    final TimelineFragment fragment;

    TimelineHandler(TimelineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        Bundle b = null;
        switch (msg.what) {
            case 1:
                // With no notes list, message 1 is ignored and no adapter is created.
                if (fragment.notes != null) {
                    fragment.notes.clear();
                    b = msg.getData();
                    fragment.notes.addAll((ArrayList) b.getSerializable("list"));
                    fragment.adapter = new TimeLineAdapter(fragment.activity, fragment.notes, b.getString("keyWord"), fragment.cycleStats, fragment.moodStats, fragment.activity.locale);
                    fragment.listView.setAdapter(fragment.adapter);
                    fragment.adapter.notifyDataSetChanged();
                }
                break;
            case 2:
                // Message 2 needs the notes list and adapter from an earlier message 1; the
                // trailing entry is dropped before the new page is appended.
                if (fragment.notes.size() != 0) {
                    fragment.notes.remove(fragment.notes.size() - 1);
                }

                fragment.notes.addAll((ArrayList) msg.obj);
                // A page whose size is a multiple of 13 keeps loading-more on, e.g. 13 items or an
                // empty page; 5 items turn it off.
                if (((ArrayList) msg.obj).size() % 13 == 0) {
                    fragment.adapter.setLoadingMore(true);
                } else {
                    fragment.adapter.setLoadingMore(false);
                }

                fragment.adapter.notifyDataSetChanged();
        }

    }
}
