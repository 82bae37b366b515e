/*
 * Builds a RecyclerView list for picking moods, where each entry of moods carries a "type" key
 * that selects a recent-moods strip, a title, a row of three mood tiles or a footer. Every entry
 * shares one card layout, and its container is cleared and refilled on each bind. Tiles take mood
 * ids, images, names and selected state from the shared CellNoteInfo, and MoodItemClickListener
 * calls back into promoteMood. Custom mood names are kept as a JSON string in dataModel.labelList:
 * getMoodName reads it, and saveMoodName and removeMoodName rewrite it and persist it through
 * AppSettings so the field and the stored setting stay equal.
 */
package com.seltavio.periodtracker.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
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
import com.seltavio.periodtracker.theme.ThemeColors;
import com.seltavio.periodtracker.util.GaTracker;
import com.tiexin.smallyl.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoodAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Shared with the listener classes, which read and change noteDays and allDays on it directly,
     * so tile state lives here and not in the views.
     */
    CellNoteInfo dataModel;
    private final String logTag = "MoodAdapter";
    /**
     * Package-private so listeners such as MoodItemClickListener and ShowKeyboardRunnable2 can use
     * it for analytics calls and system services.
     */
    Context context;
    /**
     * One map per list position: "type" is 1 to 4 and, for type 3, "line" is the zero-based row
     * index into the mood grid.
     */
    private ArrayList<HashMap<String, Integer>> moods;

    public static class MoodViewHolder extends RecyclerView.ViewHolder {
        private final LinearLayout container;

        public MoodViewHolder(View itemView) {
            super(itemView);
            this.container = (LinearLayout) itemView.findViewById(R.id.parent);
        }

        public LinearLayout getContainer() {
            return this.container;
        }
    }

    public MoodAdapter(Context context, ArrayList<HashMap<String, Integer>> con, CellNoteInfo dataModel) {
        this.context = context;
        this.moods = con;
        this.dataModel = dataModel;
    }

    @Override
    public int getItemViewType(int position) {
        // Reads the "type" key of the entry, so the list's item count and layout order come
        // entirely from the moods list passed in.
        return ((Integer) ((HashMap) this.moods.get(position)).get("type")).intValue();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // All view types share one card, because onBindViewHolder builds the real content inside
        // its "parent" container each time.
        return new MoodViewHolder(LayoutInflater.from(this.context).inflate(R.layout.npc_base_cardview, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LinearLayout container = ((MoodViewHolder) holder).getContainer();
        if (container != null) {
            // Holders are recycled across types, so old content is removed before the new view is
            // added; when a builder returns null the card stays empty.
            container.removeAllViews();
            View view;
            switch (getItemViewType(position)) {
                case 1:
                    // The recent strip is built only when visibleDays has entries; otherwise the
                    // card for this position is left empty.
                    if (this.dataModel.visibleDays.size() > 0) {
                        view = createRecentView();
                        if (view != null) {
                            container.addView(view);
                            return;
                        }
                        return;
                    }
                    return;
                case 2:
                    view = createTitleView();
                    if (view != null) {
                        container.addView(view);
                        return;
                    }
                    return;
                case 3:
                    // The row index in "line" decides which three ids of remainingDays this card
                    // shows.
                    view = createMoodRow(((Integer) ((HashMap) this.moods.get(position)).get("line")).intValue());
                    if (view != null) {
                        container.addView(view);
                        return;
                    }
                    return;
                case 4:
                    view = createFooterView();
                    if (view != null) {
                        container.addView(view);
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }

    private View createRecentView() {
        try {
            View view = LayoutInflater.from(this.context).inflate(R.layout.npc_note_mood_recent, null);
            // Full screen width and height -2 (WRAP_CONTENT) because the view is inflated with no
            // parent, so the layout file's own parameters would not apply.
            view.setLayoutParams(new ViewGroup.LayoutParams(this.context.getResources().getDisplayMetrics().widthPixels, -2));
            ((TextView) view.findViewById(R.id.recent_text)).setTextColor(ThemeColors.getGreenColor(this.context));
            RecyclerView list = (RecyclerView) view.findViewById(R.id.recent_list_layout);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(this.context);
            // Orientation 0 is horizontal, so recent moods scroll sideways; passing this adapter
            // lets RecentMoodAdapter reach back into it.
            mLayoutManager.setOrientation(0);
            list.setLayoutManager(mLayoutManager);
            list.setItemAnimator(null);
            list.setAdapter(new RecentMoodAdapter(this.context, this.dataModel, this));
            return view;
        } catch (Exception ex) {
            // Each builder logs with its own code (1 recent, 2 title, 3 row, 4 footer) and returns
            // null so binding skips the view.
            GaTracker.getInstance().logError(this.context, this.logTag, 1, ex, "");
            ex.printStackTrace();
            return null;
        }
    }

    private View createTitleView() {
        try {
            View view = LayoutInflater.from(this.context).inflate(R.layout.npc_note_list_mood_title, null);
            view.setLayoutParams(new ViewGroup.LayoutParams(this.context.getResources().getDisplayMetrics().widthPixels, -2));
            return view;
        } catch (Exception ex) {
            GaTracker.getInstance().logError(this.context, this.logTag, 2, ex, "");
            ex.printStackTrace();
            return null;
        }
    }

    private View createFooterView() {
        try {
            View view = LayoutInflater.from(this.context).inflate(R.layout.npc_note_list_buttom, null);
            view.setLayoutParams(new ViewGroup.LayoutParams(this.context.getResources().getDisplayMetrics().widthPixels, -2));
            return view;
        } catch (Exception ex) {
            GaTracker.getInstance().logError(this.context, this.logTag, 4, ex, "");
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Fills one row of three tiles from remainingDays at indexes row*3, row*3+1 and row*3+2,
     * taking each tile's image resource from colorMap and its name from getMoodName. For example,
     * with 7 ids and row 2, only index 6 exists, so the second and third tiles are hidden. A tile
     * whose id is in noteDays gets the "on" background.
     */
    private View createMoodRow(int row) {
        try {
            View view = LayoutInflater.from(this.context).inflate(R.layout.npc_note_list_mood_content, null);
            view.setLayoutParams(new ViewGroup.LayoutParams(this.context.getResources().getDisplayMetrics().widthPixels, -2));
            LinearLayout moodLayout1 = (LinearLayout) view.findViewById(R.id.layout_1);
            LinearLayout moodBackground1 = (LinearLayout) view.findViewById(R.id.mood_layout_1);
            ImageView moodImageView1 = (ImageView) view.findViewById(R.id.mood_img_1);
            TextView moodTextView1 = (TextView) view.findViewById(R.id.mood_text_1);
            LinearLayout moodLayout2 = (LinearLayout) view.findViewById(R.id.layout_2);
            LinearLayout moodBackground2 = (LinearLayout) view.findViewById(R.id.mood_layout_2);
            ImageView moodImageView2 = (ImageView) view.findViewById(R.id.mood_img_2);
            TextView moodTextView2 = (TextView) view.findViewById(R.id.mood_text_2);
            LinearLayout moodLayout3 = (LinearLayout) view.findViewById(R.id.layout_3);
            LinearLayout moodBackground3 = (LinearLayout) view.findViewById(R.id.mood_layout_3);
            ImageView moodImageView3 = (ImageView) view.findViewById(R.id.mood_img_3);
            TextView moodTextView3 = (TextView) view.findViewById(R.id.mood_text_3);
            HashMap<String, Integer> rowMap;
            // The first tile has no bounds check, so a row is expected only where row*3 is a valid
            // index.
            int moodId = ((Integer) this.dataModel.remainingDays.get(row * 3)).intValue();
            // The colorMap entry for a mood supplies the resource ids under "img" and "name".
            rowMap = (HashMap) this.dataModel.colorMap.get(moodId);
            moodImageView1.setImageResource(((Integer) rowMap.get("img")).intValue());
            moodTextView1.setText(getMoodName(moodId, rowMap));
            if (this.dataModel.noteDays.contains(Integer.valueOf(moodId))) {
                moodBackground1.setBackgroundResource(R.drawable.bg_mood_on);
            } else {
                moodBackground1.setBackgroundResource(R.drawable.bg_mood);
            }
            // Only the first tile uses MoodItemClickListener; the second and third tiles get their
            // own listener classes below.
            moodLayout1.setOnClickListener(new MoodItemClickListener(this, moodId, moodBackground1));
            moodLayout1.setOnLongClickListener(new MoodLongClickListener(this, moodId, rowMap, moodTextView1));
            if ((row * 3) + 1 < this.dataModel.remainingDays.size()) {
                moodId = ((Integer) this.dataModel.remainingDays.get((row * 3) + 1)).intValue();
                rowMap = (HashMap) this.dataModel.colorMap.get(moodId);
                moodImageView2.setImageResource(((Integer) rowMap.get("img")).intValue());
                moodTextView2.setText(getMoodName(moodId, rowMap));
                if (this.dataModel.noteDays.contains(Integer.valueOf(moodId))) {
                    moodBackground2.setBackgroundResource(R.drawable.bg_mood_on);
                } else {
                    moodBackground2.setBackgroundResource(R.drawable.bg_mood);
                }
                moodLayout2.setOnClickListener(new MoodToggleClickListener2(this, moodId, moodBackground2));
                moodLayout2.setOnLongClickListener(new MoodLongClickListener2(this, moodId, rowMap, moodTextView2));
            } else {
                // Value 4 is INVISIBLE, not GONE, so the missing tile still takes up its place and
                // the tiles in a short last row stay aligned with the rows above.
                moodLayout2.setVisibility(4);
            }
            if ((row * 3) + 2 < this.dataModel.remainingDays.size()) {
                moodId = ((Integer) this.dataModel.remainingDays.get((row * 3) + 2)).intValue();
                rowMap = (HashMap) this.dataModel.colorMap.get(moodId);
                moodImageView3.setImageResource(((Integer) rowMap.get("img")).intValue());
                moodTextView3.setText(getMoodName(moodId, rowMap));
                if (this.dataModel.noteDays.contains(Integer.valueOf(moodId))) {
                    moodBackground3.setBackgroundResource(R.drawable.bg_mood_on);
                } else {
                    moodBackground3.setBackgroundResource(R.drawable.bg_mood);
                }
                moodLayout3.setOnClickListener(new MoodToggleClickListener22(this, moodId, moodBackground3));
                moodLayout3.setOnLongClickListener(new MoodLongClickListener3(this, moodId, rowMap, moodTextView3));
            } else {
                moodLayout3.setVisibility(4);
            }
            return view;
        } catch (Exception ex) {
            GaTracker.getInstance().logError(this.context, this.logTag, 3, ex, "");
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Searches the "mood_rename_list" array in labelList for the first object that has the mood id
     * as a key, and uses its value as the name. If labelList is empty, the JSON fails to parse or
     * no object matches, the string resource under "name" in rowMap is used instead. If that
     * lookup also fails, the empty string is returned.
     */
    private String getMoodName(int moodId, HashMap<String, Integer> rowMap) {
        String name = "";
        if (!this.dataModel.labelList.equals("")) {
            try {
                JSONArray listJson = new JSONObject(this.dataModel.labelList).getJSONArray("mood_rename_list");
                int index = 0;
                while (index < listJson.length()) {
                    JSONObject mood = listJson.getJSONObject(index);
                    if (mood.has("" + moodId)) {
                        name = mood.getString("" + moodId);
                        break;
                    }
                    index++;
                }
            } catch (JSONException e) {
                GaTracker.getInstance().logError(this.context, this.logTag, 5, e, "");
                e.printStackTrace();
            }
        }
        // Fall back to the built-in name when no custom name is stored
        if (name.equals("")) {
            try {
                return this.context.getString(((Integer) rowMap.get("name")).intValue());
            } catch (Exception e2) {
                GaTracker.getInstance().logError(this.context, this.logTag, 6, e2, "");
                e2.printStackTrace();
                return name;
            }
        }
        return name;
    }

    /**
     * Moves the mood to the front of allDays, adding it there if absent, so every id appears once:
     * [3,5,7] promoted with 5 becomes [5,3,7]. A full refresh then rebinds every card, including
     * the recent strip.
     */
    final void promoteMood(int moodId) {
        if (this.dataModel.allDays.contains(Integer.valueOf(moodId))) {
            this.dataModel.allDays.remove(new Integer(moodId));
            this.dataModel.allDays.add(0, Integer.valueOf(moodId));
        } else {
            this.dataModel.allDays.add(0, Integer.valueOf(moodId));
        }
        notifyDataSetChanged();
    }

    /**
     * Shows a rename dialog that starts with the tile's current text fully selected, so typing
     * replaces it. Save passes the edit box to MoodRenameConfirmListener, and the negative button
     * resets the name through MoodResetNameListener. BadTokenException, which is thrown when the
     * dialog's window cannot be added, is logged and the dialog is skipped.
     */
    void showRenameDialog(int moodId, HashMap<String, Integer> item, TextView moodTextView) {
        try {
            AppAlertDialog.Builder builder = new AppAlertDialog.Builder(this.context);
            builder.setTitle(this.context.getString(R.string.rename));
            View dialogView = LayoutInflater.from(this.context).inflate(R.layout.npc_rename_dialog, null);
            EditText nameEditText = (EditText) dialogView.findViewById(R.id.name);
            String currentName = moodTextView.getText().toString().trim();
            nameEditText.setText(currentName);
            nameEditText.setSelection(0, currentName.length());
            builder.setView(dialogView);
            builder.setPositiveButton(this.context.getString(R.string.save), new MoodRenameConfirmListener(this, nameEditText, moodId, item, moodTextView));
            String resetText = this.context.getString(R.string.reset);
            // For a German locale the reset label is the literal shown here; for other locales it
            // comes from the reset string resource.
            builder.setNegativeButton(this.context.getResources().getConfiguration().locale.getLanguage().equals("de") ? "Zur\u00fccksetzen" : resetText, new MoodResetNameListener(this, moodId, nameEditText, moodTextView, item));
            builder.setOnCancelListener(new MoodRenameCancelListener(this));
            builder.show();
            // The keyboard is toggled 100 ms after the dialog is shown so the dialog is already on
            // screen when the request is made.
            new Handler().postDelayed(new ShowKeyboardRunnable2(this), 100);
        } catch (WindowManager.BadTokenException ex) {
            GaTracker.getInstance().logError(this.context, this.logTag, 7, ex, "");
            ex.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return this.moods.size();
    }

    /**
     * Stores a custom name for a mood in the "mood_rename_list" array, then persists the whole
     * JSON. The first object holding this id loses that key, and a new object {id: name} is
     * appended at the end. With [{"3":"Calm"}], saving "Relaxed" for 3 leaves [{},
     * {"3":"Relaxed"}] before withoutEmptyEntries runs. An empty labelList starts a new object and
     * array.
     */
    void saveMoodName(int moodId, String name, HashMap<String, Integer> rowMap) {
        GaTracker.getInstance().sendEvent(this.context, "addNewName", moodId + "--" + name, this.logTag, null);
        try {
            JSONObject json;
            JSONArray listJson;
            int index;
            JSONObject mood;
            if (!this.dataModel.labelList.equals("")) {
                json = new JSONObject(this.dataModel.labelList);
                listJson = json.getJSONArray("mood_rename_list");
                index = 0;
                while (index < listJson.length()) {
                    mood = listJson.getJSONObject(index);
                    if (mood.has("" + moodId)) {
                        mood.remove("" + moodId);
                        break;
                    }
                    index++;
                }
            } else {
                json = new JSONObject();
                listJson = new JSONArray();
            }
            JSONObject moodJson = new JSONObject();
            moodJson.put("" + moodId, name);
            listJson.put(moodJson);
            json.put("mood_rename_list", CustomizeSympListAdapter.withoutEmptyEntries(listJson));
            // The in-memory string is updated before it is written, so later getMoodName calls see
            // the new name without reading the settings again.
            this.dataModel.labelList = json.toString();
            AppSettings.setMoodRenameList(this.context, this.dataModel.labelList);
        } catch (JSONException e) {
            GaTracker.getInstance().logError(this.context, this.logTag, 8, e, "");
            e.printStackTrace();
        }
    }

    /**
     * Removes the custom name of a mood from the first array object holding it, and writes the
     * result both to dataModel.labelList and to AppSettings. When labelList is empty there is
     * nothing stored, so nothing changes; a parse failure is logged with code 9 and nothing is
     * changed either.
     */
    final void removeMoodName(int moodId) {
        if (!this.dataModel.labelList.equals("")) {
            try {
                JSONObject json = new JSONObject(this.dataModel.labelList);
                JSONArray listJson = json.getJSONArray("mood_rename_list");
                int index = 0;
                while (index < listJson.length()) {
                    JSONObject mood = listJson.getJSONObject(index);
                    if (mood.has("" + moodId)) {
                        mood.remove("" + moodId);
                        break;
                    }
                    index++;
                }
                json.put("mood_rename_list", CustomizeSympListAdapter.withoutEmptyEntries(listJson));
                this.dataModel.labelList = json.toString();
                AppSettings.setMoodRenameList(this.context, this.dataModel.labelList);
            } catch (JSONException e) {
                GaTracker.getInstance().logError(this.context, this.logTag, 9, e, "");
                e.printStackTrace();
            }
        }
    }
}
