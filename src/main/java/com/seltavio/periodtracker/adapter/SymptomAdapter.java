/*
 * Fills a RecyclerView with title, symptom and tip rows described by symptomItems, and draws each
 * symptom row with its icon, name and a four-star level taken from the shared SymptomData model.
 * Star taps and long presses change model.noteValues and model.allTypes, then rebind the whole
 * list through notifyDataSetChanged. A long press opens a rename dialog whose buttons write or
 * remove per-symptom entries in two JSON lists. The rename list lives in model.renameListJson and
 * is mirrored to AppSettings, while the retype list is read from and written to AppSettings only.
 * Names come from the rename list before the string resource, and categories come from the retype
 * list before the type map's code.
 */
package com.seltavio.periodtracker.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.dialog.AppAlertDialog;
import com.seltavio.periodtracker.model_compat.SymptomData;
import com.seltavio.periodtracker.subnote.NoteSymptomActivity;
import com.seltavio.periodtracker.theme.ThemeColors;
import com.seltavio.periodtracker.util.GaTracker;
import com.tiexin.smallyl.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SymptomAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Event category sent to analytics by saveSymptomName and saveSymptomType; the star listeners
     * pass the same literal themselves.
     */
    private final String pageName = "症状页面";
    /**
     * Package-visible so the listener classes in this package can reach strings and system
     * services through it.
     */
    NoteSymptomActivity activity;
    /**
     * symptomItems格式:
     * [{type:1,title:...},{type:2,id:0},{type:2,id:1},...,{type:3}...]
     * type 1：title
     * type 2:症状item
     * type 3:底部提示
     */
    private ArrayList<HashMap<String, Integer>> symptomItems;
    /**
     * Shared with the star listeners. noteValues maps a symptom id to its level 1 to 4, and an
     * absent key means no level. typeMap maps an id to its "img", "name" and "type" values.
     * allTypes holds the symptom order that moveToFront changes.
     */
    SymptomData model;

    /**
     * Keeps the caller's list and model references, so changes made here to model are seen by the
     * activity and the reverse.
     */
    public SymptomAdapter(NoteSymptomActivity activity, ArrayList<HashMap<String, Integer>> symptomItems, SymptomData model) {
        this.activity = activity;
        this.symptomItems = symptomItems;
        this.model = model;
    }

    /**
     * Every view type uses this one holder, which wraps the same card layout; the row content is
     * built afresh inside it at bind time.
     */
    public static class CardHolder extends RecyclerView.ViewHolder {
        private final LinearLayout parentLayout;

        public CardHolder(View itemView) {
            super(itemView);
            // findViewById returns null when the layout has no R.id.parent, and in that case
            // onBindViewHolder leaves the card untouched.
            parentLayout = (LinearLayout) itemView.findViewById(R.id.parent);
        }

        public LinearLayout getParentLayout() {
            return parentLayout;
        }
    }

    @Override
    public int getItemCount() {
        return symptomItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each entry must carry a "type" key, since unboxing a missing value throws a
        // NullPointerException.
        return symptomItems.get(position).get("type");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null root the inflater ignores the layout params of the XML root, which is why
        // each content view sets its own width.
        View view = LayoutInflater.from(activity).inflate(R.layout.npc_base_cardview, null);
        RecyclerView.ViewHolder holder = new CardHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Rebuilds the card content on every bind. Types 1, 2 and 3 add a title, symptom or tip
        // view, and any other type leaves the card empty. A creator that failed returns null, and
        // the card then stays empty too.
        LinearLayout parent = ((CardHolder) holder).getParentLayout();
        if (parent != null) {
            // Holders are recycled, so without clearing first the new content would be stacked
            // below the previous row's views.
            parent.removeAllViews();
            int type = getItemViewType(position);
            View contentView = null;
            switch (type) {
                case 1:
                    // For title rows "title" holds a string resource id, which createTitleView
                    // resolves.
                    contentView = createTitleView(symptomItems.get(position).get("title"));
                    if (contentView != null)
                        parent.addView(contentView);
                    break;
                case 2:
                    // For symptom rows "id" is the symptom id, used as the key into model.typeMap
                    // and model.noteValues.
                    contentView = createSymptomView(symptomItems.get(position).get("id"));
                    if (contentView != null)
                        parent.addView(contentView);
                    break;
                case 3:
                    contentView = createTipView();
                    if (contentView != null)
                        parent.addView(contentView);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * symptomItem title
     */
    private View createTitleView(int title) {
        // Inflates the title row at full screen width and sets its text from the resource id. Any
        // exception is logged with code 1 and returns null.
        View contentView = null;
        try {
            contentView = LayoutInflater.from(activity).inflate(R.layout.npc_note_list_symp_title, null);
            DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
            int width = metrics.widthPixels;
            // The width is the screen's pixel width, not the RecyclerView's width.
            contentView.setLayoutParams(new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));

            TextView titileText = contentView.findViewById(R.id.title);
            titileText.setText(activity.getString(title));
        } catch (Exception e) {
            GaTracker.getInstance().logError(activity, "SympAdapter", 1, e, "");
            e.printStackTrace();
            contentView = null;
        }
        return contentView;
    }

    /***
     * symptomItem symptom
     ***/
    private View createSymptomView(final int symptomId) {
        // Builds one symptom row: icon, resolved name, stars filled up to the stored level, one
        // listener per star and a long-press rename action. Any exception, such as an id missing
        // from typeMap, is logged with code 2 and returns null.
        View symptomView = null;
        try {
            symptomView = LayoutInflater.from(activity).inflate(R.layout.npc_note_list_symp_content, null);
            DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
            int width = metrics.widthPixels;
            symptomView.setLayoutParams(new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
            ImageView symImg = symptomView.findViewById(R.id.symp_img);
            final TextView symText = symptomView.findViewById(R.id.symp_text);
            ImageView star1 = symptomView.findViewById(R.id.star);
            ImageView star2 = symptomView.findViewById(R.id.star_2);
            ImageView star3 = symptomView.findViewById(R.id.star_3);
            ImageView star4 = symptomView.findViewById(R.id.star_4);

            // type stays 0 when the symptom has no level. Each star listener then treats a tap as
            // setting its own level rather than clearing one.
            int type = 0;
            final HashMap<String, Integer> item = model.typeMap.get(symptomId);
            symImg.setImageResource(item.get("img"));
            symText.setText(getSymptomName(symptomId, item));
            // Stars fill from the left up to the stored level, so level 2 lights the first two
            // stars. A value outside 1 to 4 leaves the layout's default images in place.
            if (model.noteValues.containsKey(symptomId)) {
                type = model.noteValues.get(symptomId);
                switch (type) {
                    case 1:
                        star1.setImageResource(R.drawable.cm_star_on);
                        star2.setImageResource(R.drawable.cm_star_off);
                        star3.setImageResource(R.drawable.cm_star_off);
                        star4.setImageResource(R.drawable.cm_star_off);
                        break;
                    case 2:
                        star1.setImageResource(R.drawable.cm_star_on);
                        star2.setImageResource(R.drawable.cm_star_on);
                        star3.setImageResource(R.drawable.cm_star_off);
                        star4.setImageResource(R.drawable.cm_star_off);
                        break;
                    case 3:
                        star1.setImageResource(R.drawable.cm_star_on);
                        star2.setImageResource(R.drawable.cm_star_on);
                        star3.setImageResource(R.drawable.cm_star_on);
                        star4.setImageResource(R.drawable.cm_star_off);
                        break;
                    case 4:
                        star1.setImageResource(R.drawable.cm_star_on);
                        star2.setImageResource(R.drawable.cm_star_on);
                        star3.setImageResource(R.drawable.cm_star_on);
                        star4.setImageResource(R.drawable.cm_star_on);
                        break;
                    default:
                        break;
                }
            } else {
                star1.setImageResource(R.drawable.cm_star_off);
                star2.setImageResource(R.drawable.cm_star_off);
                star3.setImageResource(R.drawable.cm_star_off);
                star4.setImageResource(R.drawable.cm_star_off);
            }
            // All four listeners capture the same type, and each compares it with its own star
            // number to decide whether to clear or set the level.
            star1.setOnClickListener(new StarOneClickListener(this, symptomId, type));

            star2.setOnClickListener(new StarTwoClickListener(this, symptomId, type));

            star3.setOnClickListener(new StarThreeClickListener(this, symptomId, type));

            star4.setOnClickListener(new StarFourClickListener(this, symptomId, type));

            symptomView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // moveToFront runs first and rebinds the list, and the dialog then edits the
                    // symText captured from this row.
                    moveToFront(symptomId);
                    // The category shown in the dialog is the user's override from the retype list
                    // if one exists, otherwise the type map's "type" code.
                    showRenameDialog(symptomId, getSymptomType(symptomId, item.get("type")), item, symText);
                    // Returning false reports the long press as not consumed.
                    return false;
                }
            });
        } catch (Exception e) {
            GaTracker.getInstance().logError(activity, "SympAdapter", 2, e, "");
            e.printStackTrace();
            symptomView = null;
        }
        return symptomView;
    }

    /***
     * symptomItem bottom prompt
     ***/
    private View createTipView() {
        // Inflates the bottom hint row at full screen width with upper-cased rename-hint text in
        // the theme green. Any exception is logged with code 3 and returns null.
        View tipView = null;
        try {
            tipView = LayoutInflater.from(activity).inflate(R.layout.npc_note_list_symp_tip, null);
            DisplayMetrics dm = activity.getResources().getDisplayMetrics();
            int width = dm.widthPixels;
            tipView.setLayoutParams(new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
            TextView tipText = tipView.findViewById(R.id.tip);
            // toUpperCase() with no argument uses the device's default locale.
            tipText.setText(activity.getResources().getString(R.string.hold_to_rename).toUpperCase());
            tipText.setTextColor(ThemeColors.getGreenColor(activity));
        } catch (Exception e) {
            GaTracker.getInstance().logError(activity, "SympAdapter", 3, e, "");
            e.printStackTrace();
            tipView = null;
        }
        return tipView;
    }


    /**
     * Get symptom name
     **/
    private String getSymptomName(int id, HashMap<String, Integer> item) {
        // Looks the id up in the rename list first. For example, with [{"7":"Cramps"}] id 7
        // returns "Cramps". Otherwise it falls back to the item's "name" string resource.
        String name = "";
        // A list that fails to parse is logged with code 4, and the lookup then falls through to
        // the resource name.
        if (!model.renameListJson.equals(""))    //Rename name exist
        {
            JSONObject json;
            JSONArray array;
            try {
                json = new JSONObject(model.renameListJson);
                array = json.getJSONArray("symp_rename_list");
                // Only the first entry holding the id is used.
                for (int index = 0; index < array.length(); index++) {
                    JSONObject n = array.getJSONObject(index);
                    if (n.has("" + id)) {
                        name = n.getString("" + id);
                        break;
                    }
                }
            } catch (JSONException ee) {
                GaTracker.getInstance().logError(activity, "SympAdapter", 4, ee, "");
                ee.printStackTrace();
            }
        }
        // When the "name" resource is missing too, the error is logged with code 5 and an empty
        // string is returned.
        if (name.equals("")) {
            try {
                name = activity.getString(item.get("name"));
            } catch (Exception e) {
                GaTracker.getInstance().logError(activity, "SympAdapter", 5, e, "");
                e.printStackTrace();
            }
        }
        return name;
    }

    /**
     * Get symptom category, preferring the user's override over the built-in code
     **/
    private int getSymptomType(int id, int defaultType) {
        // The list is read fresh from AppSettings on every call rather than from model, so
        // saveSymptomType's writes are visible at once. Parse errors are printed only, and the
        // method returns defaultType.
        String m = AppSettings.getSymptomRetypeList(activity);
        if (!m.equals("")) {
            try {
                JSONArray array = new JSONObject(m).getJSONArray("symp_retype_list");
                for (int index = 0; index < array.length(); index++) {
                    JSONObject n = array.getJSONObject(index);
                    if (n.has(String.valueOf(id))) {
                        // For example, with {"symp_retype_list":[{"12":5}]}, getSymptomType(12, 1)
                        // returns 5 and getSymptomType(3, 1) returns 1.
                        return n.getInt(String.valueOf(id));
                    }
                }
            } catch (JSONException ee) {
                ee.printStackTrace();
            }
        }
        return defaultType;
    }

    /****Move to top***/
    final void moveToFront(int id) {
        // remove(new Integer(id)) removes by value; remove(int) would remove the element at index
        // id instead. After either branch the id sits at index 0 exactly once, for example [4,9,2]
        // with id 2 becomes [2,4,9].
        if (model.allTypes.contains(id)) {
            model.allTypes.remove(new Integer(id));
            model.allTypes.add(0, id);
        } else {
            model.allTypes.add(0, id);
        }
        // The full rebind recreates every row, and with it the star listeners and their captured
        // levels.
        notifyDataSetChanged();
    }

    /***
     * Rename dialog
     **/
    final void showRenameDialog(final int id, int icon, final HashMap<String, Integer> item, final TextView symptxt) {
        // Builds the rename dialog with the name field prefilled from the row text and the
        // category from icon. Save writes both overrides, reset removes them, and cancel rebinds.
        // Only BadTokenException is caught, which is logged with code 6.
        try {
            AppAlertDialog.AppAlertDialogBuilder builder = new AppAlertDialog.AppAlertDialogBuilder(activity);
            View view = LayoutInflater.from(activity).inflate(R.layout.npc_dialog_rename, null);
            final EditText name = view.findViewById(R.id.name);
            final TextView category = view.findViewById(R.id.category);

            // Codes 2 to 6 select their labels, while code 1 and any unknown code show the head
            // label.
            switch (icon) {
                case 2:
                    category.setText(activity.getString(R.string.symp_body_body));
                    break;
                case 3:
                    category.setText(activity.getString(R.string.symp_body_cervix));
                    break;
                case 4:
                    category.setText(activity.getString(R.string.symp_body_fluid));
                    break;
                case 5:
                    category.setText(activity.getString(R.string.symp_body_abdomen));
                    break;
                case 6:
                    category.setText(activity.getString(R.string.symp_body_mental));
                    break;
                default:
                    category.setText(activity.getString(R.string.symp_body_head));
                    break;
            }
            // A tap on the category hides the keyboard, then opens the popup anchored at the
            // label. The popup rows rewrite this label, and save reads it back.
            category.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //Hide keyboard
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    showBodyMenu(category, category);
                }
            });
            String originalLabel = symptxt.getText().toString().trim();
            name.setText(originalLabel);
            // The whole name is selected so that typing replaces it.
            name.setSelection(0, originalLabel.length());

            builder.setView(view);
            builder.setPositiveButton(activity.getString(R.string.save), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, final int which) {
                    String newName = name.getText().toString().trim();
                    // A non-empty name saves both the name and the category. An empty name removes
                    // both overrides and restores the default name.
                    if (!newName.isEmpty())//not empty, add to rename list
                    {
                        // The row label is updated in place only for ids of 50 or below; every row
                        // is refreshed afterwards by notifyDataSetChanged.
                        if (id <= 50)
                            symptxt.setText(newName);
                        saveSymptomName(id, newName, item);
                        // The label is turned back into a code by comparing strings: head 1, body
                        // 2, cervix 3, fluid 4, abdomen 5, anything else 6. For example, a label
                        // equal to the fluid string saves 4.
                        saveSymptomType(id, category.getText().toString().equals(activity.getString(R.string.symp_body_head)) ? 1 : category.getText().toString().equals(activity.getString(R.string.symp_body_body)) ? 2 : category.getText().toString().equals(activity.getString(R.string.symp_body_cervix)) ? 3 : category.getText().toString().equals(activity.getString(R.string.symp_body_fluid)) ? 4 : category.getText().toString().equals(activity.getString(R.string.symp_body_abdomen)) ? 5 : 6);
                    } else   //empty, remove from rename list
                    {
                        if (id <= 50)
                            symptxt.setText(activity.getString(item.get("name")));
                        removeSymptomName(id);
                        removeSymptomType(id);
                    }
                    notifyDataSetChanged();
                }
            });

            String reset = activity.getString(R.string.reset);
            // For the German locale the negative button uses this fixed text instead of the reset
            // resource.
            if (activity.getResources().getConfiguration().locale.getLanguage().equals("de")) {
                reset = "Zurücksetzen";
            }
            builder.setNegativeButton(reset, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, final int which) {
                    // Reset restores the default name and deletes both overrides. The list rebinds
                    // only when a retype entry was removed and the built-in type code is 1.
                    // Otherwise the label is set again for ids of 50 or below.
                    symptxt.setText(activity.getString(item.get("name")));
                    removeSymptomName(id);
                    boolean deleted = removeSymptomType(id);
                    int currentType = model.typeMap.get(id).get("type");
                    if (deleted && currentType == 1) {
                        notifyDataSetChanged();
                    } else {
                        if (id <= 50)
                            symptxt.setText(activity.getString(item.get("name")));
                    }
                }
            });
            // Cancelling, for example with back or an outside tap, rebinds the list without saving
            // anything.
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    notifyDataSetChanged();
                }
            });
            builder.show();
            // new Handler() binds to the calling thread's looper, so this method must run on a
            // looper thread such as the main thread.
            new Handler().postDelayed(new ShowKeyboardTask(this),
                    100);
        } catch (WindowManager.BadTokenException ex) {

            GaTracker.getInstance().logError(activity, "SympAdapter", 6, ex, "");
            ex.printStackTrace();
        }

    }

    /***
     * save user's rename
     ***/
    final void saveSymptomName(int id, String str, HashMap<String, Integer> item) {
        // Logs the new name as "id--name" before persisting it.
        GaTracker.getInstance().sendEvent(activity, "addNewName", String.valueOf(id) + "--" + str, pageName, null);
        JSONObject json;
        JSONArray array;
        try {
            // An existing entry for this id is emptied to {} and the new one is appended at the
            // end; emptied entries are then left out. Example: [{},{"5":"x"},{"3":"y"}] becomes
            // [{"5":"x"},{"3":"y"}].
            if (!model.renameListJson.equals("")) {
                json = new JSONObject(model.renameListJson);
                array = json.getJSONArray("symp_rename_list");
                for (int index = 0; index < array.length(); index++) {
                    JSONObject n = array.getJSONObject(index);
                    if (n.has("" + id)) {
                        n.remove("" + id);
                        break;
                    }
                }
            } else {
                json = new JSONObject();
                array = new JSONArray();
            }

            JSONObject n = new JSONObject();
            n.put("" + id, str);
            array.put(n);
            json.put("symp_rename_list", CustomizeSympListAdapter.withoutEmptyEntries(array));
            // model is updated before saving to AppSettings, so getSymptomName picks up the new
            // name on the next bind.
            model.renameListJson = json.toString();
            AppSettings.setSymptomRenameList(activity, model.renameListJson);
        } catch (JSONException ee) {
            GaTracker.getInstance().logError(activity, "SympAdapter", 7, ee, "");
            ee.printStackTrace();
        }
    }

    /***
     * save user's retype
     ***/
    void saveSymptomType(int id, int icon) {
        // Replaces any category override for id by emptying its old entry and appending {id:
        // icon}. The result is persisted to AppSettings, and parse errors are logged with code 8.
        GaTracker.getInstance().sendEvent(activity, "addNewType", String.valueOf(id) + "--" + icon, pageName, null);
        JSONObject json;
        JSONArray array;
        try {
            String m = AppSettings.getSymptomRetypeList(activity);
            if (!m.equals("")) {
                json = new JSONObject(m);
                array = json.getJSONArray("symp_retype_list");
                for (int index = 0; index < array.length(); index++) {
                    JSONObject n = array.getJSONObject(index);
                    if (n.has("" + id)) {
                        n.remove(String.valueOf(id));
                        break;
                    }
                }
            } else {
                json = new JSONObject();
                array = new JSONArray();
            }

            JSONObject n = new JSONObject();
            n.put(String.valueOf(id), icon);
            array.put(n);
            json.put("symp_retype_list", array);
            // Emptied entries are dropped by deleting the text "{},". Because the new entry is
            // always appended, the emptied one is never last. For example, [{"3":2},{"12":5}] with
            // 3 set to 4 becomes [{"12":5},{"3":4}].
            AppSettings.setSymptomRetypeList(activity, json.toString().replace("{},", ""));
        } catch (JSONException ee) {
            GaTracker.getInstance().logError(activity, "SympAdapter", 8, ee, "");
            ee.printStackTrace();
        }
    }

    /***
     * Remove user's rename item
     ***/
    final void removeSymptomName(int id) {
        // Does nothing when no rename list exists. Otherwise it removes the first entry for id,
        // drops emptied entries, and writes the result to both model and AppSettings. Parse errors
        // are logged with code 9.
        JSONObject json;
        JSONArray array;
        if (!model.renameListJson.equals("")) {
            try {
                json = new JSONObject(model.renameListJson);
                array = json.getJSONArray("symp_rename_list");
                for (int index = 0; index < array.length(); index++) {
                    JSONObject obj = array.getJSONObject(index);
                    if (obj.has(String.valueOf(id))) {
                        obj.remove(String.valueOf(id));
                        break;
                    }
                }

                json.put("symp_rename_list", CustomizeSympListAdapter.withoutEmptyEntries(array));
                model.renameListJson = json.toString();
                AppSettings.setSymptomRenameList(activity, model.renameListJson);
            } catch (JSONException ee) {
                GaTracker.getInstance().logError(activity, "SympAdapter", 9, ee, "");
                ee.printStackTrace();
            }
        }
    }

    /***
     * Remove user's retype item
     ***/
    final boolean removeSymptomType(int id) {
        // Returns true only when an entry for id was found and emptied. The list is written back
        // even when nothing matched, and parse errors are logged with code 10 and return false.
        JSONObject json;
        JSONArray array;
        boolean deleted = false;
        String m = AppSettings.getSymptomRetypeList(activity);
        if (!m.equals("")) {
            try {
                json = new JSONObject(m);
                array = json.getJSONArray("symp_retype_list");
                for (int index = 0; index < array.length(); index++) {
                    JSONObject obj = array.getJSONObject(index);
                    if (obj.has(String.valueOf(id))) {
                        obj.remove(String.valueOf(id));
                        deleted = true;
                        break;
                    }
                }

                // Only an emptied entry followed by a comma is deleted, so removing the last entry
                // of [{"12":5},{"3":4}] stores [{"12":5},{}]. getSymptomType skips such an empty
                // object.
                AppSettings.setSymptomRetypeList(activity, json.toString().replace("{},", ""));
            } catch (JSONException ee) {
                GaTracker.getInstance().logError(activity, "SympAdapter", 10, ee, "");
                ee.printStackTrace();
            }
        }
        return deleted;
    }

    /****
     * Body menu
     ***/
    void showBodyMenu(View v, final TextView category) {
        // Shows a popup of the six categories with the row for the current label hidden. Each
        // remaining row is wired to a listener that writes its label into category and dismisses
        // the popup. Exceptions are printed only.
        try {
            View view = LayoutInflater.from(activity).inflate(R.layout.npc_dialog_menu_symp, null);
            final RelativeLayout head = view.findViewById(R.id.head_layout);
            final RelativeLayout body = view.findViewById(R.id.body_layout);
            final RelativeLayout cervix = view.findViewById(R.id.cervix_layout);
            final RelativeLayout fluid = view.findViewById(R.id.fluid_layout);
            final RelativeLayout abdomen = view.findViewById(R.id.abdomen_layout);
            final RelativeLayout mental = view.findViewById(R.id.mental_layout);

            final PopupWindow window = new PopupWindow(view, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            // Being focusable, together with a non-null background, lets the popup take key events
            // and close on outside touches.
            window.setFocusable(true);
            // ColorDrawable(0) is fully transparent, so only the inflated layout is visible.
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setAnimationStyle(R.style.popup_animation);

            // A label that matches none of the six strings leaves every row visible.
            if (category.getText().toString().equals(activity.getString(R.string.symp_body_head))) {
                head.setVisibility(View.GONE);
            } else if (category.getText().toString().equals(activity.getString(R.string.symp_body_body))) {
                body.setVisibility(View.GONE);
            } else if (category.getText().toString().equals(activity.getString(R.string.symp_body_cervix))) {
                cervix.setVisibility(View.GONE);
            } else if (category.getText().toString().equals(activity.getString(R.string.symp_body_fluid))) {
                fluid.setVisibility(View.GONE);
            } else if (category.getText().toString().equals(activity.getString(R.string.symp_body_abdomen))) {
                abdomen.setVisibility(View.GONE);
            } else if (category.getText().toString().equals(activity.getString(R.string.symp_body_mental))) {
                mental.setVisibility(View.GONE);
            }

            head.setOnClickListener(new HeadMenuClickListener(this, category, window));

            body.setOnClickListener(new BodyMenuClickListener(this, category, window));

            cervix.setOnClickListener(new CervixMenuClickListener(this, category, window));

            fluid.setOnClickListener(new FluidMenuClickListener(this, category, window));

            abdomen.setOnClickListener(new AbdomenMenuClickListener(this, category, window));

            mental.setOnClickListener(new MentalMenuClickListener(this, category, window));
            // The popup appears directly below the anchor view with no offset.
            window.showAsDropDown(v, 0, 0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
