/*
 * Process-wide holder for one NTP server and timeout: getInstance builds it once from global
 * settings, sync runs a single SntpClient request against that server and copies its results into
 * fields, and getTime returns the server time from the last successful sync, or 0 before any.
 */
package com.seltavio.periodtracker.time;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.provider.Settings;

public class NtpTimeSource {
    private static NtpTimeSource instance;

    private final String server;
    private final long timeoutMillis;

    private boolean synced;
    private long ntpTime;
    private long elapsedAtSync;
    private long roundTripHalf;

    private NtpTimeSource(String server, long timeoutMillis) {
        this.server = server;
        this.timeoutMillis = timeoutMillis;
    }

    /**
     * Settings are read only on the first call, so later changes to them are not seen; with no
     * timeout setting the default is 20,000 ms, and a missing server name falls back to the public
     * NTP pool.
     */
    public static synchronized NtpTimeSource getInstance(Context context) {

        if (instance == null) {
            Resources res = context.getResources();
            ContentResolver resolver = context.getContentResolver();
            String serverName = null;
            serverName = Settings.Global.getString(resolver, "ntp_server");

            long timeout = 0;
            timeout = Settings.Global.getLong(resolver, "ntp_timeout", 10 * 2000);

            if (serverName == null) {
                serverName = "pool.ntp.org";
            }
            instance = new NtpTimeSource(serverName, timeout);
        }

        return instance;
    }


    public boolean sync() {
        boolean synced = false;
        if (server != null) {
            SntpClient client = new SntpClient();
            if (client.requestTime(server, (int) timeoutMillis)) {
                this.synced = true;
                ntpTime = client.getNtpTime();
                elapsedAtSync = client.getResponseElapsed();
                roundTripHalf = client.getRoundTripDelay() / 2;
                synced = true;
            }
        }
        return synced;
    }


    public long getTime() {
        return ntpTime;
    }
}
