/*
 * Keeps one process-wide pool of loaded native ads for reuse. loadAds starts a batch of maxAds
 * loads. Each AdLoadListener passes a loaded ad to downloadIcon, and its IconDownloader thread
 * adds the ad to readyAds once the icon decodes. Every finished or failed load calls onLoadDone,
 * so loading clears after maxAds reports. takeAd serves the first ready ad younger than 3000
 * seconds and falls back to cachedAds, which addCachedAd fills with ads handed back. Methods that
 * touch the lists are synchronized on the single instance because loader threads and UI callers
 * share them.
 */
package com.seltavio.periodtracker.model_compat;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.util.Log;

import com.seltavio.periodtracker.NewTaskContextWrapper;
import com.seltavio.periodtracker.util.AdUtils;
import com.seltavio.periodtracker.util.AnrPrefs;
import com.seltavio.periodtracker.util.GaTracker;
import com.seltavio.periodtracker.view.FanAdView;

import java.util.ArrayList;

public class AdCache {
    private static AdCache instance;
    /**
     * Ads whose icon has been downloaded, waiting to be served; IconDownloader threads append to
     * it through addReadyAd.
     */
    private ArrayList<CachedAd> readyAds = new ArrayList<CachedAd>();
    /**
     * Ads handed back through addCachedAd, at most three, read only when no fresh ready ad exists.
     */
    private ArrayList<CachedAd> cachedAds = new ArrayList<CachedAd>();
    /**
     * Set by loadAds and cleared by the maxAds-th onLoadDone; while it is set, takeAd starts no
     * second batch.
     */
    private boolean loading = false;
    private static int maxAds = 2;
    /**
     * Reports counted in the current batch; package-visible so AdLoadListener can log it.
     */
    int pendingLoads = 0;
    LruCache<String, Bitmap> bitmapCache;

    private AdCache () {
        // Capacity 1024*1024*5 = 5,242,880, counted in the units that BitmapLruCache.sizeOf
        // returns.
        bitmapCache = new BitmapLruCache(this, 1024*1024*5);
    }

    /**
     * Lazily created; synchronized on the class so two first callers cannot build two instances.
     */
    public synchronized static AdCache getInstance() {
        if (instance==null) {
            instance = new AdCache();
        }
        return instance;
    }

    public synchronized CachedAd takeAd(Context context) {
        // AnrPrefs step markers 1001 and 1002 bracket the whole method.
        AnrPrefs.setInitFanAdStep(context, 1001);
        CachedAd ad = null;
        ArrayList<CachedAd> drops = new ArrayList<CachedAd>();
        for (int i = 0; i < readyAds.size(); i++) {
            CachedAd ca = readyAds.get(i);
            if (ca==null) {
                drops.add(ca);
                destroyAd(ca);
            }
            else {
                // The age limit 3000*1000 ms is 3,000,000 ms, which is 50 minutes. Older ads are
                // destroyed and dropped, and the loop stops at the first fresh one.
                if (System.currentTimeMillis()-ca.loadedAt<3000*1000) {
                    ad = ca;
                    drops.add(ca);
                    break;
                }
                else {
                    drops.add(ca);
                    destroyAd(ca);
                }
            }
        }
        // Removal waits until after the scan so the loop's indexes stay valid. The chosen ad is
        // removed too, so each ad is handed out once.
        for (int i = 0; i < drops.size(); i++) {
            readyAds.remove(drops.get(i));
        }
        Log.e("ad_list.size", readyAds.size()+"");

        // refill when no ready ads are left
        if (readyAds.size()<1) {
            // A batch starts as soon as the ready list is empty, even when this call found an ad,
            // so later calls have stock.
            if (!loading) {
                loadAds(context);
            }
        }

        // cachedAds is used only when no ready ad qualified, and the same 50-minute rule applies.
        if (ad==null) {
            drops.clear();
            for (int i = 0; i < cachedAds.size(); i++) {
                CachedAd ca = cachedAds.get(i);
                if (ca==null) {
                    drops.add(ca);
                    destroyAd(ca);
                }
                else {
                    if (System.currentTimeMillis()-ca.loadedAt<3000*1000) {
                        ad = ca;
                        drops.add(ca);
                        break;
                    }
                    else {
                        drops.add(ca);
                        destroyAd(ca);
                    }
                }
            }
            for (int i = 0; i < drops.size(); i++) {
                cachedAds.remove(drops.get(i));
            }
        }
        AnrPrefs.setInitFanAdStep(context, 1002);
        Log.e("ad_cache.size", cachedAds.size()+"");
        // Null when neither list holds a fresh ad.
        return ad;
    }

    public synchronized void addReadyAd(CachedAd ad) {
        if (readyAds != null) {
            readyAds.add(ad);
        }
    }

    public synchronized void addCachedAd(CachedAd ad) {
        // Detaches the ad from the view that showed it before it is stored for reuse.
        if (ad!=null && ad.nativeAd!=null) {
            ad.nativeAd.unregisterView();
        }
        if (cachedAds != null) {
            // When three are held, the oldest at index 0 is destroyed and removed, so the list
            // never exceeds three.
            if (cachedAds.size()>=3) {
                destroyAd(cachedAds.get(0));
                cachedAds.remove(0);
            }
            cachedAds.add(ad);
        }
    }

    /**
     * Clears the listener so no callback reaches a destroyed ad, destroys it, nulls the reference
     * and recycles the icon unless it is already recycled. Null input does nothing.
     */
    public void destroyAd(CachedAd ad) {
        if (ad != null) {
            if (ad.nativeAd != null) {
                ad.nativeAd.setAdListener(null);
                ad.nativeAd.destroy();
                ad.nativeAd = null;
            }
            if (ad.icon != null && !ad.icon.isRecycled()) {
                ad.icon.recycle();
            }
        }
    }

    /**
     * Called once per load attempt, whether it succeeds or fails. With maxAds 2, the second call
     * resets the counter and clears loading.
     */
    final synchronized void onLoadDone() {
        pendingLoads++;
        if (pendingLoads==maxAds) {
            pendingLoads = 0;
            loading = false;
        }
    }

    public synchronized void loadAds(Context c) {
        loading = true;
        // Each attempt gets its own FanAdView and listener. An Exception or Error while starting a
        // load counts as a finished load, so the batch can still complete.
        for (int i = 0; i < maxAds; i++) {
            try {
                NewTaskContextWrapper taskContext = new NewTaskContextWrapper(c);
                FanAdView nativeAd = new FanAdView(taskContext, AdUtils.nextPlacementIdB());
                nativeAd.setAdListener(new AdLoadListener(this, nativeAd, c));
                nativeAd.loadAd();
            } catch (Exception e) {
                GaTracker.getInstance().logError(c, "AdService",
                        0, e, "");
                e.printStackTrace();
                onLoadDone();
            } catch (Error error) {
                GaTracker.getInstance().logError(c, "AdService",
                        1, error, "");
                error.printStackTrace();
                onLoadDone();
            }
        }
    }

    /**
     * A new thread keeps the network fetch off the caller's thread; the context argument goes
     * unused.
     */
    final synchronized void downloadIcon(Context context, CachedAd ca) {
        Runnable runnable = new IconDownloader(this, ca);
        Thread thread = new Thread(runnable);
        thread.start();
    }
}
