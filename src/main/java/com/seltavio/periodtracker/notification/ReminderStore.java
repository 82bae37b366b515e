/*
 * Keeps the reminder list as one JSON string in AppSettings' reminder cache, shaped as a date plus
 * a reminders array. Every read goes through parseReminders, which drops the list and empties the
 * cache once the stored date is not today, so shown flags last one day. Writers read, change and
 * rewrite the whole list. saveReminder also passes each reminder to ReminderJobScheduler, so the
 * job matches the stored shown state.
 */
package com.seltavio.periodtracker.notification;

import android.content.Context;

import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.log.CrashLogger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReminderStore {

    private static ReminderStore instance;

    public static synchronized ReminderStore getInstance(){
        if(instance == null){
            instance = new ReminderStore();
        }
        return instance;
    }

    /**
     * An empty or missing cache has date '' and is cleared as well. A parse failure partway
     * through keeps the reminders read before it.
     */
    public ArrayList<Reminder> parseReminders(Context context, String content){
        ArrayList<Reminder> reminders = new ArrayList<>();
        String today = AppSettings.DateUtil.formatDate(AppSettings.DateUtil.getToday());
        String date = parseDate(context, content);
        if(!today.equals(date)){
            content = "";
            clearReminders(context);
        }
        if(content != null && !content.equals("")){
            try {
                JSONObject jObject = new JSONObject(content);
                JSONArray jsonArray = jObject.getJSONArray("reminders");
                for(int i = 0; i < jsonArray.length(); i++){
                    JSONObject obj = jsonArray.getJSONObject(i);
                    Reminder rm = new Reminder(obj);
                    reminders.add(rm);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return reminders;
    }

    public String parseDate(Context context, String content){
        String date = "";
        if(content != null && !content.equals("")) {
            try {
                JSONObject jObject = new JSONObject(content);
                // getString throws on a missing date key; the catch turns that into '', so the
                // caller treats the cache as stale.
                date = jObject.getString("date");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return date;
    }

    /**
     * Inserts the reminder, or replaces the stored one with the same id. Unless force is set, a
     * stored shown state carries over. For example, a reminder shown at 09:00 with refreshTime
     * 08:00 stays shown and its job is cancelled, while one shown before refreshTime can fire
     * again.
     */
    public void saveReminder(Context context, Reminder reminder, long refreshTime, boolean force) {
        String content = AppSettings.getReminderCache(context);
        ArrayList<Reminder> reminders = parseReminders(context, content);
        Reminder updateRem = null;
        for(Reminder item : reminders){
            if(item.id == reminder.id) {
                updateRem = item;
                if (item.shown && !force) {
                    // keep the stored shown state unless it was shown before refreshTime
                    if(item.showTime >= refreshTime){
                        reminder.shown = true;
                        reminder.showTime = item.showTime;
                    }
                }
                break;
            }
        }
        if(updateRem != null){
            reminders.remove(updateRem);
            CrashLogger.getInstance().writeLog(context, "Notification: update " + reminder.id);
        }else{
            CrashLogger.getInstance().writeLog(context, "Notification: add " + reminder.id);
        }
        // Runs after the merge so the scheduling decision sees the shown state copied above.
        ReminderJobScheduler.getInstance().scheduleReminder(context, reminder);
        reminders.add(reminder);
        saveReminders(context, reminders);
    }

    /**
     * An unknown id changes nothing, but the list is still rewritten, which also stamps today's
     * date.
     */
    public void markShown(Context context, int reminderId){
        String content = AppSettings.getReminderCache(context);
        ArrayList<Reminder> reminders = parseReminders(context, content);
        for(Reminder item : reminders){
            if(item.id == reminderId) {
                item.shown = true;
                item.showTime = System.currentTimeMillis();
                break;
            }
        }
        saveReminders(context, reminders);
    }

    public boolean isShown(Context context, int reminderId){
        String content = AppSettings.getReminderCache(context);
        ArrayList<Reminder> reminders = parseReminders(context, content);
        for(Reminder item : reminders){
            if(item.id == reminderId && item.shown) {
                return true;
            }
        }
        return false;
    }

    public Reminder newReminder(){
        return new Reminder();
    }

    public void saveReminders(Context context, ArrayList<Reminder> reminders){
        JSONObject jObject = new JSONObject();
        try {
            jObject.put("date", AppSettings.DateUtil.formatDate(AppSettings.DateUtil.getToday()));
            JSONArray jsonArray = new JSONArray();
            for (Reminder reminder : reminders) {
                JSONObject obj = reminder.toJson();
                jsonArray.put(obj);
            }
            jObject.put("reminders", jsonArray);
        }catch (JSONException e){
            e.printStackTrace();
        }
        String content = jObject.toString();
        AppSettings.setReminderCache(context, content);
        CrashLogger.getInstance().writeLog(context, content);
    }

    public void clearReminders(Context context){
        AppSettings.setReminderCache(context, "");
    }

    /**
     * A non-static inner class, so each instance belongs to a ReminderStore; callers get new ones
     * through newReminder(). offset counts seconds after getToday(), and ReminderJobScheduler
     * turns it into the job delay.
     */
    public class Reminder {
        public int id = -1;
        public int offset;
        public boolean shown;
        public long showTime;
        public int periodDays = -1;

        public Reminder(){
        }

        public Reminder(JSONObject obj) {
            id = obj.optInt("id", -1);
            offset = obj.optInt("offset", 0);
            shown = obj.optBoolean("isShow", false);
            showTime = obj.optLong("show_time", 0);
            // period_days is read back only for ids up to 64, while toJson always writes it;
            // higher ids keep -1.
            if(id <= 64){
                periodDays = obj.optInt("period_days", -1);
            }
        }

        public int getHour(){
            // For example, offset 34200 gives hour 9 and, from the remaining 1800 s, minute 30.
            return offset / 3600;
        }

        public int getMinute(){
            return offset % 3600 / 60;
        }

        public int getOffsetMillis(){
            // Uses int arithmetic: a full day of 86400 s gives 86,400,000, which is well inside
            // int range.
            return offset * 1000;
        }

        public JSONObject toJson(){
            JSONObject obj = new JSONObject();
            try {
                obj.put("id", id);
                obj.put("offset", offset);
                // Stored under 'isShow', the key the JSON constructor reads back.
                obj.put("isShow", shown);
                obj.put("show_time", showTime);
                obj.put("period_days", periodDays);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return obj;
        }
    }
}
