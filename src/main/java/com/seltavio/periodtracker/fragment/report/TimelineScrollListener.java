/*
 * Scroll listener that starts a LoadMoreTimelineRunnable on a new thread when scrolling stops with
 * the last row visible and the adapter's isLoadingMore returns true; onScroll does nothing.
 */
package com.seltavio.periodtracker.fragment.report;

import android.widget.AbsListView;

class TimelineScrollListener implements AbsListView.OnScrollListener {
	final TimelineFragment fragment;

	TimelineScrollListener(TimelineFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE) {
			if (fragment.adapter.isLoadingMore()
					&& view.getLastVisiblePosition() == view
					.getCount() - 1) {
				new Thread(new LoadMoreTimelineRunnable(this))
				.start();
			}

		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}

}
