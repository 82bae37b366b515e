/*
 * Holds how a reminder alerts the user: whether to ring, which sound to use, and whether to
 * vibrate. A sound is named either by a URI string (ringUrl) or by a local file path (ringPath),
 * and the path wins when it is set. Settings round-trip as JSON: toJsonString writes the isRing,
 * ringUrl, isVibrate and ringPath keys that the String constructor reads back. The Context is used
 * for error logging, ringtone lookup and string resources; it is transient, so it is not part of
 * the serialized form.
 */
package com.seltavio.periodtracker.model_compat;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;

import com.seltavio.periodtracker.util.GaTracker;
import com.tiexin.smallyl.R;

import java.io.File;
import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class AlertSetting implements Serializable {
    /**
     * Field defaults are ring on, no sound source, and vibrate off until a constructor turns it
     * on.
     */
    private boolean ring = true;
    private String ringUrl = "";
    private String ringPath = "";

    private boolean vibrate;

    /**
     * Set while the ringtone picker is open for this setting; not stored.
     */
    private transient boolean picking;

    private transient Context context;

    /**
     * A null or empty string means nothing is saved, so the system default notification sound and
     * vibrate are chosen. With JSON, absent keys fall back to ring on, vibrate on and empty
     * sources. On malformed JSON the error is logged and the field defaults stay.
     */
    public AlertSetting(Context context, String jsonString) {
        this.context = context;
        if (jsonString == null || jsonString.equals("")) {
            Uri u = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            // getDefaultUri can return null. ringUrl then stays empty and getRingtoneUri returns
            // null.
            if (u != null) {
                setRing(true);
                setRingUrl(u.toString());
            }
            setVibrate(true);
        } else {
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                setRing(jsonObject.optBoolean("isRing", true));
                setRingUrl(jsonObject.optString("ringUrl", ""));
                setVibrate(jsonObject.optBoolean("isVibrate", true));
                setRingPath(jsonObject.optString("ringPath", ""));
            } catch (JSONException e) {
                GaTracker.getInstance().logError(context, "AlertSetting", 0, e, "");
                e.printStackTrace();
            }
        }
    }

    public AlertSetting(Context context, boolean defaultRing) {
        this.context = context;
        // With defaultRing false no source is set, so getRingtoneUri returns null even though ring
        // stays true. Vibrate is turned on either way.
        if (defaultRing) {
            Uri u = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            if (u != null) {
                setRing(true);
                setRingUrl(u.toString());
            }
        }
        setVibrate(true);
    }

    /**
     * 获取提示音 Uri，未设置时返回 null，出错时返回系统默认提示音
     */
    public Uri getRingtoneUri() {
        try {
            // ringPath is checked before ringUrl. A path whose file is gone yields the default
            // notification sound, even when a ringUrl is also set.
            if (ringPath != null && !ringPath.equals("")) {
                File file = new File(ringPath);
                if (file.exists()) {
                    return Uri.fromFile(file);
                } else {
                    return RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                }
            } else if (ringUrl != null && !ringUrl.equals("")) {
                return Uri.parse(ringUrl);
            }
            // With neither source set the result is null, which getRingtoneTitle shows as the
            // silent label.
            return null;
        } catch (Exception e) {
            GaTracker.getInstance().logError(context, "AlertSetting", 1, e, "");
            e.printStackTrace();
        } catch (Error e) {
            GaTracker.getInstance().logError(context, "AlertSetting", 2, e, "");
            e.printStackTrace();
        }
        // Reached only after an exception or error above. Falls back to the default sound, or to
        // null if that lookup fails too.
        Uri uri = null;
        try {
            uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        } catch (Exception e) {
            GaTracker.getInstance().logError(context, "AlertSetting", 3, e, "");
            e.printStackTrace();
        }
        return uri;
    }

    /**
     * 获取提示音名称
     */
    public String getRingtoneTitle() {
        String name = null;
        // Names the same sound that getRingtoneUri returns; a local ringPath file takes priority.
        try {
            // A missing file falls to the else branch, where getRingtoneUri returns the default
            // sound, so the title is that sound's name.
            if (ringPath != null && !ringPath.equals("") && new File(ringPath).exists()) {
                name = new File(ringPath).getName();
            } else {
                Uri u = getRingtoneUri();
                Ringtone ringtone = u == null ? null : RingtoneManager.getRingtone(context, u);
                if (ringtone != null) {
                    name = ringtone.getTitle(context);
                } else {
                    // No URI, or no ringtone for it, gives the silent label. The catches below use
                    // the same label.
                    name = context.getString(R.string.silent);
                }
            }
        } catch (Exception e) {
            GaTracker.getInstance().logError(context, "AlertSetting", 4, e, "");
            name = context.getString(R.string.silent);
            e.printStackTrace();
        } catch (Error e) {
            GaTracker.getInstance().logError(context, "AlertSetting", 5, e, "");
            name = context.getString(R.string.silent);
            e.printStackTrace();
        }
        return name;
    }


    /**
     * Returns an empty string if a put fails. The String constructor treats that as nothing saved
     * and picks the defaults.
     */
    public String toJsonString() {
        String jsonString = "";
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("isRing", isRing());
            jsonObject.put("ringUrl", getRingUrl());
            jsonObject.put("isVibrate", isVibrate());
            jsonObject.put("ringPath", getRingPath());
            jsonString = jsonObject.toString();
        } catch (JSONException e) {
            GaTracker.getInstance().logError(context, "AlertSetting", 6, e, "");
            e.printStackTrace();
        }

        return jsonString;
    }

    public boolean isRing() {
        return ring;
    }

    public void setRing(boolean ring) {
        this.ring = ring;
    }

    public String getRingUrl() {
        return "" + ringUrl;
    }

    public void setRingUrl(String ringUrl) {
        this.ringUrl = ringUrl;
    }

    public boolean isVibrate() {
        return vibrate;
    }

    public void setVibrate(boolean vibrate) {
        this.vibrate = vibrate;
    }

    public void setPicking(boolean picking) {
        this.picking = picking;
    }

    public String getRingPath() {
        return "" + ringPath;
    }

    public void setRingPath(String ringPath) {
        this.ringPath = ringPath;
    }

}
