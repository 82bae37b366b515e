package com.seltavio.periodtracker.model_compat;

import android.graphics.Bitmap;

import com.dralavia.periodcalendar.model_compat.BBSItem;
import com.dralavia.periodcalendar.model_compat.ChartEntry;

import java.util.ArrayList;

public class BbsItemViewHolder {
	public BBSItem item;
	public boolean expanded;
	public boolean liked;
	public int likeCount;
	public int replyCount;
	public Bitmap avatar;
	public Bitmap image;
	public boolean selected;
	public int type;
	public int pageIndex;
	public int position;
	public CachedAd imageTask;
	public CachedAd avatarTask;
	public ArrayList<ChartEntry> replies;
	public int viewCount;
	public boolean recycled = false;

	/**
	 * Hands both tasks to AdCache, then recycles the bitmaps. The isRecycled checks keep a second
	 * call from recycling a bitmap twice. After this call neither bitmap can be drawn.
	 */
	public void releaseResources() {
		if (avatarTask != null) {
			AdCache.getInstance().addCachedAd(avatarTask);
		}
		if (imageTask != null) {
			AdCache.getInstance().addCachedAd(imageTask);
		}
		if (avatar != null && !avatar.isRecycled()) {
			avatar.recycle();
		}
		if (image != null && !image.isRecycled()) {
			image.recycle();
		}
	}
}
