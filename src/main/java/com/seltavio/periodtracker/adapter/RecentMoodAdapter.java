/*
 * Shows the mood tiles of a note day and lets the user toggle and rename them. Each bind looks up
 * a mood entry by position in the shared CellNoteInfo. It labels the tile with a custom name from
 * the labelList JSON, or else with the entry's string resource, and attaches MoodClickListener and
 * MoodLongClickListener4. A long press leads to showRenameDialog, whose buttons call back into
 * saveMoodName or removeMoodName. Both rewrite labelList and persist it through AppSettings, and
 * changes reach the outer MoodAdapter through notifyItemRangeChanged.
 */
package com.seltavio.periodtracker.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.dialog.AppAlertDialog;
import com.seltavio.periodtracker.model_compat.CellNoteInfo;
import com.seltavio.periodtracker.util.GaTracker;
import com.tiexin.smallyl.R;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecentMoodAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These fields are package-visible because the listener classes in this package read context,
     * moodData and recyclerAdapter directly.
     */
    Context context;
    CellNoteInfo moodData;
    MoodAdapter recyclerAdapter;
    private final String logTag = "RecentMoodAdapter";

    public RecentMoodAdapter(Context context, CellNoteInfo moodData, MoodAdapter recyclerAdapter) {
        super();
        this.context = context;
        this.moodData = moodData;
        this.recyclerAdapter = recyclerAdapter;
    }

    @Override
    public int getItemCount() {
        // Counts only visibleDays; each entry is a mood position that serves as the key into
        // colorMap.
        return moodData.visibleDays.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated without a parent, so the root's layout params are dropped; onBindViewHolder
        // sets the width explicitly.
        View view = LayoutInflater.from(context).inflate(R.layout.npc_note_mood_recent_item, null);
        MoodViewHolder viewHolder = new MoodViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // Adapter index i is mapped to a mood position; for example, visibleDays [4, 7] binds
        // index 1 to mood 7. Listeners and the rename store use that position, not i.
        int position = moodData.visibleDays.get(i);
        // The entry must hold Integer resource ids under "img" and "name", which are cast below.
        final HashMap moodInfo = moodData.colorMap.get(position);
        MoodViewHolder holder = (MoodViewHolder) viewHolder;
        View view = holder.getItemView();
        final LinearLayout layout = holder.getLayout();
        ImageView imageView = holder.getMoodImage();
        final TextView textView = holder.getMoodText();

        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // Each tile takes a fixed fraction of the screen width. On a 1080 px wide screen, 1080 /
        // 3.5 = 308.57 is truncated to 308 px.
        int width = (int) ((double) screenWidth / 3.5);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(layoutParams);

        imageView.setImageResource((Integer) moodInfo.get("img"));
        textView.setText(getMoodName(position, moodInfo));

        // The background is set in both cases, so a recycled holder never keeps another tile's
        // selected state.
        if (moodData.noteDays.contains(position)) {
            layout.setBackgroundResource(R.drawable.bg_mood_on);
        } else {
            layout.setBackgroundResource(R.drawable.bg_mood);
        }

        view.setOnClickListener(new MoodClickListener(this, position, layout));
        view.setOnLongClickListener(new MoodLongClickListener4(this, position, moodInfo, textView));


    }

    /**
     * Finds the first object in the "mood_rename_list" array of labelList that has the position as
     * a string key; for example, {"mood_rename_list":[{"7":"Tired"}]} gives "Tired" for position
     * 7. No match, an empty labelList or a JSON error falls back to the entry's "name" resource,
     * and if that lookup fails the result is "".
     */
    private String getMoodName(int position, HashMap moodInfo) {
        String name = "";
        if (!moodData.labelList.equals("")) {
            try {
                JSONObject jsonObject = new JSONObject(moodData.labelList);
                JSONArray jsonArray = jsonObject.getJSONArray("mood_rename_list");
                for (int j = 0; j < jsonArray.length(); j ++) {
                    JSONObject jsonObject1 = jsonArray.getJSONObject(j);
                    if (jsonObject1.has(position + "")) {
                        name = jsonObject1.getString(position + "");
                        break;
                    }
                }
            } catch (JSONException e) {
                // Parse errors are logged, and the resource fallback below still runs.
                GaTracker.getInstance().logError(context, logTag, 1, e, "");
                e.printStackTrace();
            }
        }
        if (name.equals("")) {
            try {
                name = context.getString((Integer) moodInfo.get("name"));
            } catch (Exception e) {
                GaTracker.getInstance().logError(context, logTag, 2, e, "");
                e.printStackTrace();
            }
        }
        return name;
    }

    /**
     * Builds the rename dialog prefilled with the tile's current trimmed text, fully selected so
     * typing replaces it.
     */
    void showRenameDialog(int position, HashMap moodInfo, TextView textView) {
        try {
            final AppAlertDialog.AppAlertDialogBuilder builder = new AppAlertDialog.AppAlertDialogBuilder(context);
            builder.setTitle(context.getString(R.string.rename));
            View view = LayoutInflater.from(context).inflate(R.layout.npc_rename_dialog, null);
            final EditText editText = (EditText) view.findViewById(R.id.name);
            String mName = textView.getText().toString().trim();
            editText.setText(mName);
            editText.setSelection(0, mName.length());
            builder.setView(view);
            final String reset = context.getString(R.string.reset);
            final String de_reset = "Zurücksetzen";
            // The reset button uses the fixed German label when the device language is "de", and
            // the reset resource otherwise.
            final String resetName = (context.getResources().getConfiguration().locale.getLanguage().equals("de")) ? de_reset : reset;
            builder.setPositiveButton(context.getString(R.string.save), new RenameDialogPositiveListener(this, editText, position, moodInfo, textView));
            builder.setNegativeButton(resetName, new RenameDialogNegativeListener(this, position, editText, textView, moodInfo));
            builder.setOnCancelListener(new RenameDialogCancelListener(this));
            builder.show();

            // The keyboard is requested 100 ms after show(), through a Handler on the calling
            // thread, giving the dialog time to appear.
            new Handler().postDelayed(new ShowSoftInputRunnable(this), 100);
        } catch (WindowManager.BadTokenException e) {
            GaTracker.getInstance().logError(context, logTag, 3, e, "");
            e.printStackTrace();
        }

    }

    /**
     * Stores the custom name of a mood in the "mood_rename_list" JSON array and persists it.
     */
    void saveMoodName(int position, String name, HashMap moodInfo) {
        GaTracker.getInstance().sendEvent(context, "addNewName", String.valueOf(position) + "--" + name, logTag, null);
        try {
            JSONObject object;
            JSONArray array;
            // A non-empty labelList must contain "mood_rename_list", or getJSONArray throws and
            // the catch leaves labelList unchanged and unsaved.
            if (!moodData.labelList.equals("")) {
                object = new JSONObject(moodData.labelList);
                array = object.getJSONArray("mood_rename_list");
                for (int i = 0; i < array.length(); i ++) {
                    JSONObject jsonObject = array.getJSONObject(i);
                    if (jsonObject.has(position + "")) {
                        // Only the key is removed, and its object stays in the array. For example,
                        // saving "Relaxed" for 2 turns [{"2":"Calm"}] into [{}, {"2":"Relaxed"}]
                        // before withoutEmptyEntries is applied.
                        jsonObject.remove(position + "");
                        break;
                    }
                }
            } else {
                object = new JSONObject();
                array = new JSONArray();
            }
            JSONObject object1 = new JSONObject();
            object1.put("" + position, name);
            array.put(object1);
            object.put("mood_rename_list", CustomizeSympListAdapter.withoutEmptyEntries(array));
            // The in-memory labelList is updated before persisting, so the next getMoodName call
            // sees the new name immediately.
            moodData.labelList = object.toString();
            AppSettings.saveMoodRenameList(context, moodData.labelList);
        } catch (JSONException e) {
            GaTracker.getInstance().logError(context, logTag, 4, e, "");
            e.printStackTrace();
        }

    }

    /**
     * Deletes the custom name for a position, using the same search and rewrite as saveMoodName,
     * and persists the result. With an empty labelList there is nothing to remove, and nothing is
     * saved.
     */
    final void removeMoodName(int position) {
        if (!moodData.labelList.equals("")) {
            try {
                JSONObject object = new JSONObject(moodData.labelList);
                JSONArray array = object.getJSONArray("mood_rename_list");
                for (int i = 0; i < array.length(); i ++) {
                    JSONObject jsonObject = array.getJSONObject(i);
                    if (jsonObject.has(position + "")) {
                        jsonObject.remove(position + "");
                        break;
                    }
                }
                object.put("mood_rename_list", CustomizeSympListAdapter.withoutEmptyEntries(array));
                moodData.labelList = object.toString();
                AppSettings.saveMoodRenameList(context, moodData.labelList);
            } catch (JSONException e) {
                GaTracker.getInstance().logError(context, logTag, 5, e, "");
                e.printStackTrace();
            }
        }
    }



    /**
     * Caches the tile's layout, image and text views, looked up once for each inflated view.
     */
    class MoodViewHolder extends RecyclerView.ViewHolder {
        private View itemView;
        private LinearLayout layout;
        private ImageView moodImage;
        private TextView moodText;

        public View getItemView() {
            return itemView;
        }

        public LinearLayout getLayout() {
            return layout;
        }

        public ImageView getMoodImage() {
            return moodImage;
        }

        public TextView getMoodText() {
            return moodText;
        }

        public MoodViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            layout = (LinearLayout) itemView.findViewById(R.id.mood_layout);
            moodImage = (ImageView) itemView.findViewById(R.id.mood_img);
            moodText = (TextView) itemView.findViewById(R.id.mood_text);
        }

    }
}
