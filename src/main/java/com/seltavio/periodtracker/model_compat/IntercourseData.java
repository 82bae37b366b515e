package com.seltavio.periodtracker.model_compat;

import android.graphics.Bitmap;

import com.dralavia.periodcalendar.model_compat.BBSItem;
import com.dralavia.periodcalendar.model_compat.ChartEntry;

import java.util.ArrayList;

/**
 * State of the intercourse page shared by NoteIntercourseActivity, its handler and
 * IntercourseAdapter: the day's choices (condom, orgasm, times), the statistics and chart, the
 * forum post with its two avatars, the two cached ads and which cards are shown.
 */
public class IntercourseData {
	public BBSItem bbsItem;
	/**
	 * Kept in the note as a leading "#" on the moods text.
	 */
	public boolean useCondom;
	/**
	 * 0 for none, 1 for no orgasm, 2 for orgasm.
	 */
	public int orgasmState;
	public int sexCount;
	/**
	 * Set once the day's choices change; NoteIntercourseActivity writes the note only then.
	 */
	public boolean recycled = false;
	/**
	 * Set after the first background load, so later refreshes only run on a filled page.
	 */
	public boolean initialized;
	public Bitmap hotPostImage;
	public Bitmap newPostImage;
	public CachedAd firstAd;
	public CachedAd secondAd;
	public ArrayList<ChartEntry> chartData;
	public int intercourseCount;
	public int orgasmCount;
	/**
	 * Days between intercourses and between orgasms; negative when there is no record.
	 */
	public int sexFrequency;
	public int orgasmFrequency;
	/**
	 * Shows the cards the user hid, after "More" is tapped.
	 */
	public boolean showAllCards;
	public boolean hasHiddenCards;
	public boolean promptShown;

	/**
	 * Hands both ads to AdCache, then recycles the bitmaps. The isRecycled checks keep a second
	 * call from recycling a bitmap twice. After this call neither bitmap can be drawn.
	 */
	public void releaseResources() {
		if (firstAd != null) {
			AdCache.getInstance().addCachedAd(firstAd);
		}
		if (secondAd != null) {
			AdCache.getInstance().addCachedAd(secondAd);
		}
		if (hotPostImage != null && !hotPostImage.isRecycled()) {
			hotPostImage.recycle();
		}
		if (newPostImage != null && !newPostImage.isRecycled()) {
			newPostImage.recycle();
		}
	}
}
