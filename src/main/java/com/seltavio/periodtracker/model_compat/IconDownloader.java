/*
 * Runs on the worker thread started by AdCache.downloadIcon to fetch a loaded ad's icon over HTTP
 * and decode it into a bitmap. The ad joins the ready list only when the response is 200 and the
 * body decodes to a bitmap with non-zero width and height; otherwise it is not added. Every path
 * after getAdIcon returns calls onLoadDone once, so the batch count advances whether or not the
 * icon arrives.
 */
package com.seltavio.periodtracker.model_compat;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.facebook.ads.NativeAd;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class IconDownloader implements Runnable {

    final AdCache cache;
    final CachedAd ad;
    IconDownloader(AdCache cache, CachedAd ad) {
        this.cache = cache;
        this.ad = ad;
    }
    @Override
    public void run() {
        NativeAd.Image image = ad.nativeAd.getAdIcon();
        // An ad without an icon image is not added to the ready list, but it still counts as a
        // finished load.
        if (image != null) {
            InputStream inputStream = null;
            try {
                URL urlConnection = new URL(image.getUrl());
                HttpURLConnection connection = (HttpURLConnection) urlConnection.openConnection();
                // Limits of 10 s to connect and 30 s to read bound how long a stalled fetch can
                // hold up the batch.
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(30000);
                connection.setRequestMethod("GET");
                if (connection.getResponseCode()==200) {
                    inputStream = connection.getInputStream();
                    Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                    if (bitmap != null && bitmap.getWidth() != 0
                            && bitmap.getHeight() != 0) {
                        ad.icon = bitmap;
                        AdCache.getInstance().addReadyAd(ad);
                        Log.e("AdService", "native ads load success");
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Placed in finally so failed or non-200 fetches count toward the batch as well.
                cache.onLoadDone();
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            cache.onLoadDone();
        }

    }

}
