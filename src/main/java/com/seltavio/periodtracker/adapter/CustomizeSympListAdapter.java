/*
 * Backs a list in which each row shows a symptom's icon, its display name and a checkbox. getView
 * resolves the name through getSympName, which prefers a rename from the cached JSON of the form
 * {renameKey:[{id:name},…]} over the symptom's string resource. saveRename and clearRename rewrite
 * that JSON and persist it. The check state is the comma-delimited selectedIds string, which
 * SympCheckListener edits and saves before calling notifyDataSetChanged so the visible rows are
 * rebound with fresh listeners. Both strings are read from AppSettings once, in the constructor.
 */
package com.seltavio.periodtracker.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltavio.periodtracker.BaseActivity;
import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.dialog.AppAlertDialog;
import com.seltavio.periodtracker.util.GaTracker;
import com.tiexin.smallyl.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Symptom list showing user renames from a stored JSON and a check state for each symptom. Both
 * are saved through AppSettings, in the mood settings when displayMode is 1.
 */
public class CustomizeSympListAdapter extends BaseAdapter {
    private final int sympLimit = 0;
    /**
     * Per-symptom attributes keyed by id: getView reads the "img" entry as an image resource and
     * getSympName reads the "name" entry as a string resource.
     */
    private LinkedHashMap<Integer, HashMap<String, Integer>> sympMap;
    /**
     * Row order: position n shows the symptom whose id is sympIds.get(n), so getCount follows this
     * list's size, or 0 when it is null.
     */
    private ArrayList<Integer> sympIds;
    /**
     * Cached rename JSON; an empty string means no renames yet. saveRename and clearRename replace
     * it and save it in the same step.
     */
    private String renameJson;
    private boolean rtl;
    int displayMode = 0;
    /** The rename JSON's list key: "mood_rename_list" in display mode 1, else "symp_rename_list". */
    private String renameKey;
    /**
     * Comma-delimited ids whose rows show unchecked, e.g. ",3,7,"; matching on ",id," keeps 3 from
     * matching 13.
     */
    String selectedIds;

    Context context;

    public CustomizeSympListAdapter(Context context,
                                    LinkedHashMap<Integer, HashMap<String, Integer>> sympMap, ArrayList<Integer> sympIds, int displayMode) {
        this.context = context;
        this.sympMap = sympMap;
        this.sympIds = sympIds;
        this.displayMode = displayMode;
        renameJson = AppSettings.getRenameJson(context, displayMode);
        selectedIds = AppSettings.getSelectedIds(context, displayMode);
        renameKey = displayMode == 1 ? "mood_rename_list" : "symp_rename_list";
        // Casts the context to BaseActivity to read its locale, so the adapter must be created
        // with a BaseActivity.
        rtl = AppSettings.isRtl(((BaseActivity) context).locale);
    }

    @Override
    public int getCount() {
        return this.sympIds != null ? this.sympIds.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        SympViewHolder holder;
        // Only a fresh row inflates its layout (mirrored when rtl) and caches its child views; a
        // recycled row takes its holder back from the tag.
        if (view == null) {
            if (rtl) {
                view = LayoutInflater.from(context).inflate(R.layout.npc_ldrtl_setting_appearance_symp_item, null);
            } else {
                view = LayoutInflater.from(context).inflate(R.layout.npc_setting_appearance_symp_item, null);
            }
            holder = new SympViewHolder();
            holder.symptomImage = (ImageView) view.findViewById(R.id.symp_img);
            holder.symptomText = (TextView) view.findViewById(R.id.symp_text);
            holder.selectedLayout = (RelativeLayout) view.findViewById(R.id.is_selected_layout);
            holder.selectedCheck = (CheckBox) view.findViewById(R.id.is_selected);
            view.setTag(holder);
        } else {
            holder = (SympViewHolder) view.getTag();
        }
        // Rows at or past the end of sympIds are returned without rebinding.
        if (position < this.sympIds.size()) {
            int symptomId = this.sympIds.get(position).intValue();
            HashMap<String, Integer> symptom = this.sympMap.get(symptomId);
            String name = getSympName(symptomId, symptom);
            // A row is checked unless its id is in selectedIds; with ",4," stored, id 4 shows
            // unchecked and id 5 shows checked.
            boolean checked = true;
            if (this.selectedIds.contains("," + symptomId + ",")) {
                checked = false;
            }
            holder.selectedCheck.setChecked(checked);
            holder.symptomImage.setImageResource(symptom.get("img").intValue());
            holder.symptomText.setText(name);
            // Listeners are rebuilt on every bind, so a recycled view carries this row's id,
            // holder and checked value rather than those of the row it last showed.
            holder.selectedLayout.setOnClickListener(new SympCheckListener(this, checked, holder, symptomId));
            view.setOnClickListener(new GuardedClickListener(this, symptomId, symptom, holder));
            view.setOnLongClickListener(new GuardedLongClickListener(this, symptomId, symptom, holder));
        }
        return view;
    }

    private String getSympName(int symptomId, HashMap<String, Integer> symptom) {
        String name = "";
        // Takes the rename from the first list entry that has the id as a key. A malformed JSON or
        // a missing list key is logged with code 0 and falls through to the resource name.
        if (!this.renameJson.equals("")) {
            try {
                JSONArray renameList = new JSONObject(this.renameJson).getJSONArray(renameKey);
                int j = 0;
                while (j < renameList.length()) {
                    JSONObject item = renameList.getJSONObject(j);
                    if (item.has(symptomId + "")) {
                        name = item.getString(symptomId + "");
                        break;
                    }
                    j++;
                }
            } catch (JSONException e) {
                GaTracker.getInstance().logError(this.context, "CustomizeSympListAdapter", 0, e, "");
                e.printStackTrace();
            }
        }
        // An empty rename counts as no rename, so the resource name shows.
        if (!name.equals("")) {
            return name;
        }
        try {
            // If the resource lookup fails, code 1 is logged and the empty name is returned.
            return this.context.getString(symptom.get("name").intValue());
        } catch (Exception e2) {
            e2.printStackTrace();
            GaTracker.getInstance().logError(this.context, "CustomizeSympListAdapter", 1, e2, "");
            return name;
        }
    }

    /**
     * Prefills the field with the row's current text, fully selected so typing replaces it. Save
     * and reset pass the field, id, symptom and row text view on to their listeners, and
     * ShowKeyboardRunnable is posted 100 ms after show.
     */
    void showRenameDialog(int symptomId, HashMap<String, Integer> symptom, TextView symptomText) {
        try {
            AppAlertDialog.Builder builder = new AppAlertDialog.Builder(this.context);
            builder.setTitle(this.context.getString(R.string.rename));
            View v = LayoutInflater.from(this.context).inflate(R.layout.npc_rename_dialog, null);
            EditText name = (EditText) v.findViewById(R.id.name);
            String oldName = symptomText.getText().toString().trim();
            name.setText(oldName);
            name.setSelection(0, oldName.length());
            builder.setView(v);
            builder.setPositiveButton(this.context.getString(R.string.save), new RenameDialogListener(this, name, symptomId, symptom, symptomText));
            builder.setNegativeButton(this.context.getString(R.string.reset), new ResetDialogListener(this, name, symptomId, symptomText, symptom));
            builder.setOnCancelListener(new DialogCancelListener(this));
            builder.show();
            new Handler().postDelayed(new ShowKeyboardRunnable(this), 100);
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
            GaTracker.getInstance().logError(this.context, "CustomizeSympListAdapter", 2, e, "");
        }
    }

    /**
     * Removes the id's key from the first entry that holds it, appends a new {id:name} entry and
     * drops emptied entries. The result becomes renameJson and is saved. If the stored JSON lacks
     * renameKey, the JSONException is logged with code 3 and neither the cache nor the settings
     * change.
     */
    void saveRename(int symptomId, String name, HashMap<String, Integer> symptom) {
        try {
            JSONObject newRenameJson;
            JSONArray renameList;
            if (this.renameJson.equals("")) {
                newRenameJson = new JSONObject();
                renameList = new JSONArray();
            } else {
                newRenameJson = new JSONObject(this.renameJson);
                renameList = newRenameJson.getJSONArray(renameKey);
                for (int i = 0; i < renameList.length(); i++) {
                    JSONObject item = renameList.getJSONObject(i);
                    if (item.has(symptomId + "")) {
                        item.remove(symptomId + "");
                        break;
                    }
                }
            }
            JSONObject newItem = new JSONObject();
            newItem.put(symptomId + "", name);
            renameList.put(newItem);
            // Leaves out entries that removal left empty. For example, [{"3":"A"},{"5":"B"}] renamed
            // for 3 becomes [{},{"5":"B"},{"3":"C"}] and then [{"5":"B"},{"3":"C"}].
            newRenameJson.put(renameKey, withoutEmptyEntries(renameList));
            this.renameJson = newRenameJson.toString();
            AppSettings.saveRenameJson(this.context, this.renameJson, displayMode);
        } catch (JSONException e) {
            GaTracker.getInstance().logError(this.context, "CustomizeSympListAdapter", 3, e, "");
            e.printStackTrace();
        }
    }

    /** The entries that still hold a name; emptied ones are left out. */
    static JSONArray withoutEmptyEntries(JSONArray list) throws JSONException {
        JSONArray kept = new JSONArray();
        for (int i = 0; i < list.length(); i++) {
            if (list.getJSONObject(i).length() > 0) {
                kept.put(list.getJSONObject(i));
            }
        }
        return kept;
    }

    /**
     * Removes any rename for symptomId, so getSympName falls back to the resource name. Nothing
     * happens when no renames are stored; a JSON failure is logged with code 4 and leaves the
     * cache unchanged.
     */
    final void clearRename(int symptomId) {
        if (!this.renameJson.equals("")) {
            try {
                JSONObject newRenameJson = new JSONObject(this.renameJson);
                JSONArray renameList = newRenameJson.getJSONArray(renameKey);
                for (int i = 0; i < renameList.length(); i++) {
                    JSONObject item = renameList.getJSONObject(i);
                    if (item.has(symptomId + "")) {
                        item.remove(symptomId + "");
                        break;
                    }
                }
                newRenameJson.put(renameKey, withoutEmptyEntries(renameList));
                this.renameJson = newRenameJson.toString();
                AppSettings.saveRenameJson(this.context, this.renameJson, displayMode);
            } catch (JSONException e) {
                GaTracker.getInstance().logError(this.context, "CustomizeSympListAdapter", 4, e, "");
                e.printStackTrace();
            }
        }
    }

    /**
     * Caches a row's child views in the row tag so recycled rows skip findViewById;
     * SympCheckListener keeps one to flip the checkbox.
     */
    class SympViewHolder {
        ImageView symptomImage;
        TextView symptomText;

        RelativeLayout selectedLayout;
        CheckBox selectedCheck;

        SympViewHolder() {
        }
    }
}
