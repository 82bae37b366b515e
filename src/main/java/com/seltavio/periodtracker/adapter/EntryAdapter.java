/*
 * Feeds a RecyclerView with the cards for one day's entry, building one card for each integer in
 * the item-type list from the shared Cell and its note. Binding clears the recycled holder's
 * container and calls the creation method chosen by the type code. Each creation method inflates a
 * layout, fills it from cell.getNote() and app settings, and attaches click listeners that are
 * given this adapter. On any exception it logs through GaTracker and returns null, so the card
 * stays empty. saveFlowLevel is the write path: it stores the chosen flow level, may mark the
 * period end, saves the note, rebinds every row and informs the OnDataChangedListener. The cell
 * can be swapped with setCell, but the rows only show the new cell after the adapter is notified.
 */
package com.seltavio.periodtracker.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltavio.periodtracker.BaseActivity;
import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.model.Cell;
import com.seltavio.periodtracker.model_compat.PeriodCompat;
import com.seltavio.periodtracker.pill.Pill;
import com.seltavio.periodtracker.theme.ThemeColors;
import com.seltavio.periodtracker.util.GaTracker;
import com.seltavio.periodtracker.view.ColorMapLoader;
import com.seltavio.periodtracker.view.SymptomCatalog;
import com.dralavia.periodcalendar.util.UnitConverter;
import com.tiexin.smallyl.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * Holds the displayed cell and its activity in package-private fields, so the click listener
 * classes in this package, which are handed this adapter, can reach them.
 */
public class EntryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Ordered type codes, one per row. A code from 0 to 6 selects the card built in
     * onBindViewHolder, and any other value binds an empty card. The list is kept by reference, so
     * changes the caller makes show up after a notify call.
     */
    private ArrayList<Integer> itemTypes;
    /**
     * The day whose note every card shows and edits. Replacing it through setCell does not refresh
     * the rows.
     */
    Cell cell;
    BaseActivity activity;

    /**
     * Replaces the displayed day. Rows already bound keep showing the old cell until the adapter
     * is notified.
     */
    public void setCell(Cell cell) {
        this.cell = cell;
    }

    public Cell getCell() {
        return cell;
    }

    /**
     * Optional callback. Null is allowed, and every call site checks it before use.
     */
    private OnDataChangedListener listener;

    public void setListener(OnDataChangedListener listener) {
        this.listener = listener;
    }

    /**
     * The activity is the context for inflating views, reading strings and looking up settings,
     * and it is also passed to the error logger.
     */
    public EntryAdapter(BaseActivity activity, ArrayList<Integer> items, Cell cell) {
        this.activity = activity;
        this.itemTypes = items;
        setCell(cell);

    }

    @Override
    public int getItemCount() {
        // The row count equals the number of type codes, so a duplicated code produces a
        // duplicated card.
        return itemTypes.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the card code itself. All codes share one holder layout, so the type
        // only matters when choosing the card at bind time.
        return itemTypes.get(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Every row inflates the same outer card frame, which the RecyclerView attaches to the
        // parent later. The real content goes into its inner container during binding.
        View view = LayoutInflater.from(activity).inflate(R.layout.npc_base_cardview, viewGroup, false);
        EntryHolder reportHolder = new EntryHolder(view);
        return reportHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder only creates EntryHolder instances.
        EntryHolder reportHolder = (EntryHolder) viewHolder;
        LinearLayout ll = reportHolder.getContainer();
        if (ll != null) {
            // Holders are recycled between rows of different types, so the previous card must be
            // removed before the new one is added. Without this step, cards would stack inside one
            // row.
            ll.removeAllViews();

            // Codes: 0 top, 1 flow, 2 note, 3 medicine and intercourse, 4 symptoms and mood, 5
            // weight and temperature, 6 tests and cervical fluid. A code outside 0 to 6 leaves the
            // container empty.
            int itemType = getItemViewType(position);
            switch (itemType) {
                case 0:
                    View view00 = createTopCard();
                    if (view00 != null) {
                        ll.addView(view00);
                    }
                    break;
                case 1:
                    View view01 = createPeriodCard();
                    if (view01 != null) {
                        ll.addView(view01);
                    }
                    break;
                case 2:
                    View view2 = createNoteCard();
                    if (view2 != null) {
                        ll.addView(view2);
                    }
                    break;
                case 3:
                    View view4 = createMedSexCard();
                    if (view4 != null) {
                        ll.addView(view4);
                    }
                    break;
                case 4:
                    View view5 = createSymptomMoodCard();
                    if (view5 != null) {
                        ll.addView(view5);
                    }
                    break;
                case 5:
                    View view6 = createWeightTempCard();
                    if (view6 != null) {
                        ll.addView(view6);
                    }
                    break;
                case 6:
                    // On a recorded, non-predicted menses day the test card is skipped. The row
                    // stays empty but still takes its position in the list.
                    if (cell.isMensesDay() && (!cell.isPrediction())) {
                        break;
                    }
                    View view7 = createTestCmCard();
                    if (view7 != null) {
                        ll.addView(view7);
                    }
                    break;
            }
        }
    }

    /**
     * Builds the header card, whose edit label is the edit_period string upper-cased and carries a
     * PeriodEditClickListener.
     */
    private View createTopCard() {

        View view = null;
        try {
            view = LayoutInflater.from(activity).inflate(R.layout.npc_entry_card_top, null);
            View v1 = view.findViewById(R.id.entry_edit_layout);
            // The background resource comes from ThemeColors, so the strip follows the current
            // theme.
            v1.setBackgroundResource(ThemeColors.getGreenColorResId());

            TextView editTV = (TextView) view.findViewById(R.id.entry_edit);
            editTV.setText(activity.getString(R.string.edit_period).toUpperCase());
            editTV.setOnClickListener(new PeriodEditClickListener(this));
        } catch (Exception e) {
            // Error code 0 matches this card's type code. Returning null makes onBindViewHolder
            // skip adding the card.
            GaTracker.getInstance().logError(activity, "EntryAdapter", 0, e, "");
            e.printStackTrace();
            view = null;
        }
        return view;
    }

    /**
     * Builds the flow card. Four star images show the note's stored level through setFlowStars,
     * and each star gets its own listener class.
     */
    private View createPeriodCard() {

        View view = null;
        try {
            view = LayoutInflater.from(activity).inflate(R.layout.npc_entry_card_period, null);

            ImageView star1 = (ImageView) view.findViewById(R.id.star_1);
            ImageView star2 = (ImageView) view.findViewById(R.id.star_2);
            ImageView star3 = (ImageView) view.findViewById(R.id.star_3);
            ImageView star4 = (ImageView) view.findViewById(R.id.star_4);
            // The level read here is also passed to every listener when it is constructed, so each
            // listener holds the level as it was when this card was built.
            int saveFlow = cell.getNote().getSymptomLevel();

            setFlowStars(saveFlow, star1, star2, star3, star4);
            star1.setOnClickListener(new FlowSelectClickListener(this, saveFlow, star1, star2, star3, star4));
            star2.setOnClickListener(new FlowLevelTwoClickListener(this, saveFlow, star1, star2, star3, star4));
            star3.setOnClickListener(new FlowLevelThreeClickListener(this, saveFlow, star1, star2, star3, star4));
            star4.setOnClickListener(new FlowLevelFourClickListener(this, saveFlow, star1, star2, star3, star4));

        } catch (Exception e) {
            GaTracker.getInstance().logError(activity, "EntryAdapter", 1, e, "");
            e.printStackTrace();
            view = null;
        }
        return view;
    }

    /**
     * Lights the first flowLevel stars, each with its own position drawable, and turns the rest
     * off. For example, level 3 gives on_1, on_2, on_3 and off. Level 0, negative values and
     * anything above 4 turn all four stars off.
     */
    final void setFlowStars(int flowLevel, ImageView star1, ImageView star2, ImageView star3, ImageView star4) {

        switch (flowLevel) {
            case 1:
                star1.setImageResource(R.drawable.npc_entry_flow_on_1);
                star2.setImageResource(R.drawable.npc_entry_flow_off);
                star3.setImageResource(R.drawable.npc_entry_flow_off);
                star4.setImageResource(R.drawable.npc_entry_flow_off);
                break;
            case 2:
                star1.setImageResource(R.drawable.npc_entry_flow_on_1);
                star2.setImageResource(R.drawable.npc_entry_flow_on_2);
                star3.setImageResource(R.drawable.npc_entry_flow_off);
                star4.setImageResource(R.drawable.npc_entry_flow_off);
                break;
            case 3:
                star1.setImageResource(R.drawable.npc_entry_flow_on_1);
                star2.setImageResource(R.drawable.npc_entry_flow_on_2);
                star3.setImageResource(R.drawable.npc_entry_flow_on_3);
                star4.setImageResource(R.drawable.npc_entry_flow_off);
                break;
            case 4:
                star1.setImageResource(R.drawable.npc_entry_flow_on_1);
                star2.setImageResource(R.drawable.npc_entry_flow_on_2);
                star3.setImageResource(R.drawable.npc_entry_flow_on_3);
                star4.setImageResource(R.drawable.npc_entry_flow_on_4);
                break;
            default:
                star1.setImageResource(R.drawable.npc_entry_flow_off);
                star2.setImageResource(R.drawable.npc_entry_flow_off);
                star3.setImageResource(R.drawable.npc_entry_flow_off);
                star4.setImageResource(R.drawable.npc_entry_flow_off);
                break;
        }

    }

    /**
     * Stores the chosen flow level on the cell's note and may also close the current period on
     * that date. The period-end check runs only when the note is dated no later than seven days
     * after now, the cell has a period and the level is nonzero. Afterwards the note is saved, all
     * rows are rebound and the listener is told, so a caller can get one or two onDataChanged
     * calls.
     */
    void saveFlowLevel(int saveFlow) {
        long noteTime = cell.getNote().getDate();
        long nowTime = System.currentTimeMillis();
        if (noteTime <= AppSettings.DateUtil.addDays(nowTime, 7)) {
            if (cell.getPeriod() != null) {
                PeriodCompat p = cell.getPeriod();
                // The window end is the period start plus the absolute period length plus two
                // days. For example, a start on day 10 with a length of 5 gives day 17. Math.abs
                // turns a negative length into a positive one before adding.
                long end = AppSettings.DateUtil.addDays(p.getStartDate(), Math.abs(p.getPeriodDaysOrZero(true)) + 2);
                // A note dated after the window end is never treated as a period end.
                if (end >= noteTime) {
                    // Only a note dated less than two days before the window end, as counted by
                    // daysBetween, and with a nonzero level qualifies. Setting the level back to 0
                    // never marks an end.
                    if (AppSettings.DateUtil.daysBetween(noteTime, end) < 2 && saveFlow != 0) {
                        // The flag check stops setPeriodEnd from being written again for a cell
                        // already marked as the end.
                        if (!cell.isMensesEnd()) {
                            cell.setMensesEnd(true);
                            AppSettings.DateUtil.setPeriodEnd(activity, AppSettings.db, noteTime);
                            // Informs the listener right after the period end changes, before the
                            // note itself is saved below.
                            if (listener != null) {
                                listener.onDataChanged();
                            }
                        }
                    }
                }
            }
        }
        // The level is set on the note even when the period-end branch was skipped, so any value,
        // including 0, is saved.
        cell.getNote().setSymptomLevel(saveFlow);
        AppSettings.DateUtil.saveNote(activity, AppSettings.db, cell.getNote());
        // Rebinding all rows refreshes the stars and every other card built from the changed note.
        notifyDataSetChanged();
        if (listener != null) {
            listener.onDataChanged();
        }

    }

    /**
     * Builds the diary card, which shows the note text or a prompt string. The whole card carries
     * AddNoteClickListener.
     */
    private View createNoteCard() {

        View view = null;
        try {
            view = LayoutInflater.from(activity).inflate(R.layout.npc_entry_card_note, null);
            TextView textView = (TextView) view.findViewById(R.id.card_note);
            String note = cell.getNote().getNoteText();
            // An empty note shows the write_diary prompt instead of blank text.
            if (note.equals("")) {
                textView.setText(activity.getString(R.string.write_diary));
            } else {
                textView.setText(note);
            }
            view.setOnClickListener(new AddNoteClickListener(this));
        } catch (Exception e) {
            GaTracker.getInstance().logError(activity, "EntryAdapter", 2, e, "");
            e.printStackTrace();
            view = null;
        }

        return view;
    }

    /**
     * Builds the medicine and intercourse card. The user's configured pills are merged with the
     * pills stored on the day's note to count how many are still untaken. The intercourse row is
     * shown or hidden by a setting, and its switch image follows the note flag.
     */
    private View createMedSexCard() {
        View view = null;
        try {
            view = LayoutInflater.from(activity).inflate(R.layout.npc_entry_card_med_sex, null);
            LinearLayout pillLayout = (LinearLayout) view.findViewById(R.id.card_med_layout);
            TextView pillTV = (TextView) view.findViewById(R.id.med_tip);
            RelativeLayout sexLayout = (RelativeLayout) view.findViewById(R.id.card_sex_layout);
            ImageView sexIV = (ImageView) view.findViewById(R.id.sex_btn);

            pillLayout.setOnClickListener(new PillNoteClickListener(this));

            // Configured pills for the current user id, as returned by PillManager. The merge
            // below marks entries of this list as active.
            ArrayList<Pill> pillList = AppSettings.PillManager.getPills(activity, AppSettings.getCurrentUid(activity));
            ArrayList<Pill> pillNote = cell.getNote().getPills();
            // Matches pills by id. Each configured pill found in the note is marked active and its
            // note entry is removed, so pillNote ends up holding only note pills with no
            // configured match. The outer loop stops early once every note pill has been matched.
            for (int i = 0; i < pillList.size(); i++) {
                Pill pill = pillList.get(i);
                for (int j = 0; j < pillNote.size(); j++) {
                    Pill p = pillNote.get(j);
                    if (p.getId() == pill.getId()) {
                        pill.setActive(true);
                        // Breaking right after the removal keeps the index j valid and lets each
                        // configured pill match at most one note entry.
                        pillNote.remove(j);
                        break;
                    }
                }
                if (pillNote.size() == 0) {
                    break;
                }
            }
            // Note pills left unmatched are added to pillList as entries with id 0, marked active
            // and carrying the note pill's name, so they count as taken.
            if (pillNote.size() > 0) {
                for (int i = 0; i < pillNote.size(); i++) {
                    Pill p = new Pill();
                    p.setId(0L);
                    p.setName(pillNote.get(i).getName());
                    p.setActive(true);
                    p.setDate(System.currentTimeMillis());
                    p.setNotificationSwitch(1);
                    p.setPillType(0);
                    pillList.add(p);
                }
            }
            // Counts the pills in pillList that are not marked active, meaning they were not
            // recorded on this day's note.
            int count = 0;
            for (int i = 0; i < pillList.size(); i++) {
                if (!pillList.get(i).isActive()) {
                    count = count + 1;
                }
            }
            // With nothing pending, the tip shows the finish text if there are pills and is hidden
            // if there are none. Otherwise it shows the pending count; for example, two inactive
            // pills give pills_to_take filled with "2".
            if (count == 0) {
                if (pillList.size() != 0) {
                    pillTV.setVisibility(View.VISIBLE);
                    pillTV.setText(activity.getString(R.string.finish));
                } else {
                    pillTV.setVisibility(View.GONE);
                    pillTV.setText("");
                }
            } else {
                pillTV.setVisibility(View.VISIBLE);
                if (count == 1) {
                    pillTV.setText(activity.getString(R.string.pills_to_take, count + ""));
                } else {
                    pillTV.setText(activity.getString(R.string.pills_to_take, count + ""));
                }
            }


            // When the setting is off the intercourse row is hidden entirely, but its listeners
            // are still attached below.
            if (AppSettings.isIntercourseEnabled(activity)) {
                sexLayout.setVisibility(View.VISIBLE);
            } else {
                sexLayout.setVisibility(View.GONE);
            }
            sexLayout.setOnClickListener(new IntercourseClickListener(this));
            // The switch image follows the note's intercourse flag. Tapping the image and tapping
            // the row use different listener classes.
            if (cell.getNote().isIntercourse()) {
                sexIV.setImageResource(R.drawable.icon_switch_on);
            } else {
                sexIV.setImageResource(R.drawable.icon_switch_off);
            }
            sexIV.setOnClickListener(new IntercourseToggleClickListener(this));

        } catch (Exception e) {
            GaTracker.getInstance().logError(activity, "EntryAdapter", 3, e, "");
            e.printStackTrace();
            view = null;
        }
        return view;
    }

    /**
     * Builds the symptom and mood card, showing at most three icons for each from the note's
     * encoded strings.
     */
    private View createSymptomMoodCard() {
        View view = null;
        try {
            view = LayoutInflater.from(activity).inflate(R.layout.npc_entry_card_symp_mood, null);
            RelativeLayout sympLayout = (RelativeLayout) view.findViewById(R.id.card_symp_layout);
            ImageView symp1 = (ImageView) view.findViewById(R.id.symp_1);
            ImageView symp2 = (ImageView) view.findViewById(R.id.symp_2);
            ImageView symp3 = (ImageView) view.findViewById(R.id.symp_3);

            RelativeLayout moodLayout = (RelativeLayout) view.findViewById(R.id.card_mood_layout);
            ImageView mood1 = (ImageView) view.findViewById(R.id.mood_1);
            ImageView mood2 = (ImageView) view.findViewById(R.id.mood_2);
            ImageView mood3 = (ImageView) view.findViewById(R.id.mood_3);

            sympLayout.setOnClickListener(new NoteSymptomClickListener(this));
            // All three symptom slots start hidden and are revealed in order as tokens are read,
            // so with fewer than three symptoms the remaining slots stay hidden.
            symp1.setVisibility(View.GONE);
            symp2.setVisibility(View.GONE);
            symp3.setVisibility(View.GONE);

            SymptomCatalog symptomCatalog = new SymptomCatalog(activity);
            // Symptoms are stored as tokens of the form id:level, each ended by '#', for example
            // "3:2#51:1#". A null value is treated as empty.
            String spe = cell.getNote().getSymptoms();
            if (spe == null) {
                spe = "";
            }
            // The cervical-fluid levels kept in separate note fields are appended as tokens with
            // ids 51 to 55, so they can be shown as icons. A token is added only when its level is
            // nonzero and the string has no token with that id yet. Example: symptoms "3:2#" with
            // dry level 1 becomes "3:2#51:1#". The extended string is local and is not written
            // back to the note.
            if (spe.contains("51:") == false) {
                if (cell.getNote().getDryLevel() != 0) {
                    spe = spe + "51:" + cell.getNote().getDryLevel() + "#";
                }
            }

            if (spe.contains("52:") == false) {
                if (cell.getNote().getStickyLevel() != 0) {
                    spe = spe + "52:" + cell.getNote().getStickyLevel() + "#";
                }
            }

            if (spe.contains("53:") == false) {
                if (cell.getNote().getCreamyLevel() != 0) {
                    spe = spe + "53:" + cell.getNote().getCreamyLevel() + "#";
                }
            }

            if (spe.contains("54:") == false) {
                if (cell.getNote().getWateryLevel() != 0) {
                    spe = spe + "54:" + cell.getNote().getWateryLevel() + "#";
                }
            }

            if (spe.contains("55:") == false) {
                if (cell.getNote().getEggWhiteLevel() != 0) {
                    spe = spe + "55:" + cell.getNote().getEggWhiteLevel() + "#";
                }
            }
            // Tokenizing on '#' drops empty pieces, so a trailing '#' or an empty string yields no
            // extra token.
            StringTokenizer spet = new StringTokenizer(spe, "#");
            int sympTabNum = 1;
            while (spet.hasMoreElements()) {
                String each = String.valueOf(spet.nextElement());
                // The id is everything before the last ':'. A token with no ':' makes lastIndexOf
                // return -1 and substring throw, which lands in the catch and drops the card.
                String id = each.substring(0, each.lastIndexOf(":"));
                // The parsed id is looked up in the SymptomCatalog map, whose entry supplies the
                // drawable under "img".
                int specI = Integer.valueOf(id);

                // Fills slots one to three in token order and stops at the fourth token, so only
                // the first three symptoms are shown.
                if (sympTabNum == 1) {
                    symp1.setVisibility(View.VISIBLE);
                    symp1.setImageResource((Integer) symptomCatalog.getSymptomMap().get(specI).get(
                            "img"));
                    sympTabNum = sympTabNum + 1;
                } else if (sympTabNum == 2) {
                    symp2.setVisibility(View.VISIBLE);
                    symp2.setImageResource((Integer) symptomCatalog.getSymptomMap().get(specI).get(
                            "img"));
                    sympTabNum = sympTabNum + 1;
                } else if (sympTabNum == 3) {
                    symp3.setVisibility(View.VISIBLE);
                    symp3.setImageResource((Integer) symptomCatalog.getSymptomMap().get(specI).get(
                            "img"));
                    sympTabNum = sympTabNum + 1;
                } else {
                    break;
                }
            }

            moodLayout.setOnClickListener(new NoteMoodClickListener(this));

            // Get Cell Note Mood
            mood1.setVisibility(View.GONE);
            mood2.setVisibility(View.GONE);
            mood3.setVisibility(View.GONE);

            ColorMapLoader colorMap = new ColorMapLoader(
                    activity);
            // Moods are a comma-separated id list, optionally prefixed with '#', for example
            // "#23,2,". A null value is treated as empty.
            String mood = cell.getNote().getMoods();
            if (mood == null) {
                mood = "";
            }
            boolean hasFirstMood = false;
            // A leading '#' is stripped before parsing and remembered so it can be restored when
            // the value is written back. A lone "#" becomes empty.
            if (mood.startsWith("#")) {
                hasFirstMood = true;
                if (mood.length() > 1) {
                    mood = mood.substring(1);
                } else {
                    mood = "";
                }
            }
            // A value without a comma is the single-digit form. The digits 0 to 4 are each
            // replaced by one id with a trailing comma; for example, "1" becomes "2,". Any other
            // comma-free value, including empty, stays as it is. Either way the result is set on
            // the in-memory note with the '#' prefix restored, and nothing here saves it.
            if (mood.contains(",") == false) {
                if (mood.equals("0")) {
                    mood = "23,";
                } else if (mood.equals("1")) {
                    mood = "2,";
                } else if (mood.equals("2")) {
                    mood = "43,";
                } else if (mood.equals("3")) {
                    mood = "27,";
                } else if (mood.equals("4")) {
                    mood = "13,";
                }

                if (hasFirstMood) {
                    cell.getNote().setMoods("#" + mood);
                } else {
                    cell.getNote().setMoods(mood);
                }
            }
            // Each token must parse as an integer id, which is looked up in the ColorMapLoader map
            // for its "img" drawable. A parse failure throws into the catch and drops the card.
            StringTokenizer moodt = new StringTokenizer(mood, ",");
            int moodTabNum = 1;
            while (moodt.hasMoreElements()) {
                String each = String.valueOf(moodt.nextElement());
                int moodI = Integer.valueOf(each);
                // As with symptoms, only the first three moods fill slots, and the loop stops at
                // the fourth.
                if (moodTabNum == 1) {
                    mood1.setVisibility(View.VISIBLE);
                    mood1.setImageResource((Integer) colorMap.getColorMap().get(moodI).get(
                            "img"));
                    moodTabNum = moodTabNum + 1;
                } else if (moodTabNum == 2) {
                    mood2.setVisibility(View.VISIBLE);
                    mood2.setImageResource((Integer) colorMap.getColorMap().get(moodI).get(
                            "img"));
                    moodTabNum = moodTabNum + 1;
                } else if (moodTabNum == 3) {
                    mood3.setVisibility(View.VISIBLE);
                    mood3.setImageResource((Integer) colorMap.getColorMap().get(moodI).get(
                            "img"));
                    moodTabNum = moodTabNum + 1;
                } else {
                    break;
                }
            }
        } catch (Exception e) {
            // Error code 4 matches the card type. A failure in either half of the card returns
            // null, so neither symptoms nor moods are shown.
            GaTracker.getInstance().logError(activity, "EntryAdapter", 4, e, "");
            e.printStackTrace();
            view = null;
        }
        return view;
    }

    /**
     * Builds the weight and temperature card. A stored value of 0 is treated as not recorded and
     * hides its text.
     */
    private View createWeightTempCard() {
        View view = null;
        try {
            view = LayoutInflater.from(activity).inflate(R.layout.npc_entry_card_weight_temp, null);
            LinearLayout weightLayout = (LinearLayout) view.findViewById(R.id.card_weight_layout);
            TextView weightTV = (TextView) view.findViewById(R.id.weight_tip);
            LinearLayout tempLayout = (LinearLayout) view.findViewById(R.id.card_temp_layout);
            TextView tepTV = (TextView) view.findViewById(R.id.temp_tip);

            weightLayout.setOnClickListener(new NoteWeightClickListener(this));

            // Weight is converted with UnitConverter into the chosen unit and formatted with 2 as
            // the format argument. Unit setting 1 labels it with the kg string, and any other
            // value with lb.
            double weight = cell.getNote().getWeight();
            if (weight != 0) {
                int weightUnit = AppSettings.getWeightUnit(activity);
                weight = UnitConverter.convertWeight(weight, weightUnit);
                String weightStr = UnitConverter.format(2, weight);
                String weightUnitStr;
                if (weightUnit == 1) {
                    weightUnitStr = activity.getString(R.string.kg);
                } else {
                    weightUnitStr = activity.getString(R.string.lb);
                }
                weightTV.setVisibility(View.VISIBLE);
                weightTV.setText(weightStr + " " + weightUnitStr);
            } else {
                weightTV.setVisibility(View.GONE);
                weightTV.setText("");
            }

            tempLayout.setOnClickListener(new NoteTempClickListener(this));


            // Temperature is shown as stored when the unit setting is 0 and is otherwise converted
            // with the Celsius-to-Fahrenheit formula, so this code treats the stored value as
            // Celsius.
            double temp = cell.getNote().getTemperature();
            if (temp != 0) {
                tepTV.setVisibility(View.VISIBLE);
                if (AppSettings.getTemperatureUnit(activity) == 0) {
                    // Rounds half up to two decimals; for example, 36.556 shows as 36.56 followed
                    // by the C string. doubleValue drops trailing zeros, so 36.50 prints as 36.5.
                    tepTV.setText(new BigDecimal(temp).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue()
                            + activity.getString(R.string.C));
                } else {
                    // Fahrenheit is temp times 9, divided by 5 at scale 5 with rounding mode 4
                    // (half up), plus 32, then rounded half up to two decimals. For example, 37.0
                    // gives 333 / 5 = 66.6, plus 32 = 98.6.
                    tepTV.setText(new BigDecimal(temp).multiply(new BigDecimal(9)).divide(new BigDecimal(5), 5, 4).add(new BigDecimal(32)).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue()
                            + activity.getString(R.string.F));
                }
            } else {
                tepTV.setVisibility(View.GONE);
                tepTV.setText("");
            }
        } catch (Exception e) {
            GaTracker.getInstance().logError(activity, "EntryAdapter", 5, e, "");
            e.printStackTrace();
            view = null;
        }
        return view;
    }

    /**
     * Builds the card for test results and cervix or cervical-fluid observations. Both values are
     * stored as "type:input" strings: the type picks the label, and the input picks the plus or
     * minus suffix or the option name.
     */
    private View createTestCmCard() {
        View view = null;
        try {
            view = LayoutInflater.from(activity).inflate(R.layout.npc_entry_card_test_cm, null);

            LinearLayout testLayout = (LinearLayout) view.findViewById(R.id.card_test_layout);
            TextView testTV = (TextView) view.findViewById(R.id.test_tip_key);
            LinearLayout cmLayout = (LinearLayout) view.findViewById(R.id.card_cm_layout);
            TextView cmTitleTV = (TextView) view.findViewById(R.id.cm_title);
            cmTitleTV.setText(activity.getString(R.string.cervix) + " & "
                    + activity.getString(R.string.cervical_mucus));
            TextView cmTV = (TextView) view.findViewById(R.id.cm_tip_key);

            // Both parts must parse as integers. A value without ':' makes index 1 throw, and the
            // catch drops the whole card.
            int testValue = Integer.parseInt(cell.getNote().getTestValue().split(
                    ":")[0]);
            int testValueInput = Integer.parseInt(cell.getNote().getTestValue().split(
                    ":")[1]);
            testTV.setVisibility(View.VISIBLE);
            // Type 1 shows ovulation with + for input 1 and - otherwise. Type 2 shows fertile with
            // - for input 1, + for 2 and ++ for anything else. Type 3 shows pregnancy with + for 1
            // and - otherwise. Example: "2:3" shows the legend_fertile string followed by " ++".
            // Any other type, such as 0, hides the text.
            switch (testValue) {
                case 1:
                    if (testValueInput == 1) {
                        testTV.setText(activity.getString(R.string.legend_ovulation) + " +");
                    } else {
                        testTV.setText(activity.getString(R.string.legend_ovulation) + " " + "-");
                    }
                    break;
                case 2:
                    if (testValueInput == 1) {
                        testTV.setText(activity.getString(R.string.legend_fertile) + " " + "-");
                    } else if (testValueInput == 2) {
                        testTV.setText(activity.getString(R.string.legend_fertile) + " +");
                    } else {
                        testTV.setText(activity.getString(R.string.legend_fertile) + " ++");
                    }
                    break;
                case 3:
                    if (testValueInput == 1) {
                        testTV.setText(activity.getString(R.string.set_pregnancy_title) + " +");
                    } else {
                        testTV.setText(activity.getString(R.string.set_pregnancy_title) + " -");
                    }
                    break;
                default:
                    testTV.setVisibility(View.GONE);
                    testTV.setText("");
                    break;
            }
            testLayout.setOnClickListener(new NoteTestClickListener(this));

            int cmValue = Integer.parseInt(cell.getNote().getCmValue().split(
                    ":")[0]);
            int cmValueInput = Integer.parseInt(cell.getNote().getCmValue().split(
                    ":")[1]);
            cmTV.setVisibility(View.VISIBLE);
            // Types 1 to 5 are the fluid kinds dry, sticky, creamy, watery and egg white, matching
            // symptom ids 51 to 55. Inputs 1, 2 and 3 give one to three plus signs, and any other
            // input gives four. Types 6 to 8 show cervix position, texture and openness: inputs 1
            // and 2 pick the first two options and anything else the third. Example: "4:2" shows
            // symp_watery followed by "++".
            switch (cmValue) {
                case 1:
                    // The lookup wraps the id in commas, so a match needs the id surrounded by
                    // commas in the hidden-symptom string. The break leaves the text hidden
                    // without setting it.
                    if (AppSettings.getHiddenSymptoms(activity)
                            .contains(",51,")) {
                        cmTV.setVisibility(View.GONE);
                        break;
                    }
                    switch (cmValueInput) {
                        case 1:
                            cmTV.setText(
                                    activity.getString(R.string.symp_dry)
                                            + "+");
                            break;
                        case 2:
                            cmTV.setText(
                                    activity.getString(R.string.symp_dry)
                                            + "++");
                            break;
                        case 3:
                            cmTV.setText(
                                    activity.getString(R.string.symp_dry)
                                            + "+++");
                            break;
                        default:
                            cmTV.setText(
                                    activity.getString(R.string.symp_dry)
                                            + "++++");
                            break;
                    }
                    break;
                case 2:
                    if (AppSettings.getHiddenSymptoms(activity)
                            .contains(",52,")) {
                        cmTV.setVisibility(View.GONE);
                        break;
                    }
                    switch (cmValueInput) {
                        case 1:
                            cmTV.setText(
                                    activity
                                            .getString(R.string.symp_sticky)
                                            + "+");
                            break;
                        case 2:
                            cmTV.setText(
                                    activity
                                            .getString(R.string.symp_sticky)
                                            + "++");
                            break;
                        case 3:
                            cmTV.setText(
                                    activity
                                            .getString(R.string.symp_sticky)
                                            + "+++");
                            break;
                        default:
                            cmTV.setText(
                                    activity
                                            .getString(R.string.symp_sticky)
                                            + "++++");
                            break;
                    }
                    break;
                case 3:
                    if (AppSettings.getHiddenSymptoms(activity)
                            .contains(",53,")) {
                        cmTV.setVisibility(View.GONE);
                        break;
                    }
                    switch (cmValueInput) {
                        case 1:
                            cmTV.setText(
                                    activity
                                            .getString(R.string.symp_creamy)
                                            + "+");
                            break;
                        case 2:
                            cmTV.setText(
                                    activity
                                            .getString(R.string.symp_creamy)
                                            + "++");
                            break;
                        case 3:
                            cmTV.setText(
                                    activity
                                            .getString(R.string.symp_creamy)
                                            + "+++");
                            break;
                        default:
                            cmTV.setText(
                                    activity
                                            .getString(R.string.symp_creamy)
                                            + "++++");
                            break;
                    }
                    break;
                case 4:
                    if (AppSettings.getHiddenSymptoms(activity)
                            .contains(",54,")) {
                        cmTV.setVisibility(View.GONE);
                        break;
                    }
                    switch (cmValueInput) {
                        case 1:
                            cmTV.setText(
                                    activity
                                            .getString(R.string.symp_watery)
                                            + "+");
                            break;
                        case 2:
                            cmTV.setText(
                                    activity
                                            .getString(R.string.symp_watery)
                                            + "++");
                            break;
                        case 3:
                            cmTV.setText(
                                    activity
                                            .getString(R.string.symp_watery)
                                            + "+++");
                            break;
                        default:
                            cmTV.setText(
                                    activity
                                            .getString(R.string.symp_watery)
                                            + "++++");
                            break;
                    }
                    break;
                case 5:
                    if (AppSettings.getHiddenSymptoms(activity)
                            .contains(",55,")) {
                        cmTV.setVisibility(View.GONE);
                        break;
                    }
                    switch (cmValueInput) {
                        case 1:
                            cmTV.setText(
                                    activity
                                            .getString(R.string.symp_egg_white)
                                            + "+");
                            break;
                        case 2:
                            cmTV.setText(
                                    activity
                                            .getString(R.string.symp_egg_white)
                                            + "++");
                            break;
                        case 3:
                            cmTV.setText(
                                    activity
                                            .getString(R.string.symp_egg_white)
                                            + "+++");
                            break;
                        default:
                            cmTV.setText(
                                    activity
                                            .getString(R.string.symp_egg_white)
                                            + "++++");
                            break;
                    }
                    break;
                // The cervix cases have no hidden-symptom check, so types 6, 7 and 8 are shown
                // regardless of that setting.
                case 6:
                    switch (cmValueInput) {
                        case 1:
                            cmTV.setText(activity
                                    .getString(R.string.cervix_position)
                                    + " - "
                                    + activity
                                    .getString(R.string.cervix_low));
                            break;
                        case 2:
                            cmTV.setText(activity
                                    .getString(R.string.cervix_position)
                                    + " - "
                                    + activity.getString(R.string.medium));
                            break;
                        default:
                            cmTV.setText(activity
                                    .getString(R.string.cervix_position)
                                    + " - "
                                    + activity
                                    .getString(R.string.cervix_high));
                            break;
                    }
                    break;
                case 7:
                    switch (cmValueInput) {
                        case 1:
                            cmTV.setText(activity
                                    .getString(R.string.cervix_texture)
                                    + " - "
                                    + activity
                                    .getString(R.string.cervix_soft));
                            break;
                        case 2:
                            cmTV.setText(activity
                                    .getString(R.string.cervix_texture)
                                    + " - "
                                    + activity
                                    .getString(R.string.cervical_medium));
                            break;
                        default:
                            cmTV.setText(activity
                                    .getString(R.string.cervix_texture)
                                    + " - "
                                    + activity
                                    .getString(R.string.cervix_firm));
                            break;
                    }
                    break;
                case 8:
                    switch (cmValueInput) {
                        case 1:
                            cmTV.setText(activity
                                    .getString(R.string.cervix)
                                    + " - "
                                    + activity
                                    .getString(R.string.cervix_closed));
                            break;
                        case 2:
                            cmTV.setText(activity
                                    .getString(R.string.cervix)
                                    + " - "
                                    + activity
                                    .getString(R.string.cervical_medium));
                            break;
                        default:
                            cmTV.setText(activity
                                    .getString(R.string.cervix)
                                    + " - "
                                    + activity
                                    .getString(R.string.cervix_open));
                            break;
                    }
                    break;
                // Type 0 or any unknown type hides the text. The listener below is attached in
                // every case.
                default:
                    cmTV.setVisibility(View.GONE);
                    cmTV.setText("");
                    break;
            }
            cmLayout.setOnClickListener(new NoteCmClickListener(this));

        } catch (Exception e) {
            // Error code 6 matches the card type.
            GaTracker.getInstance().logError(activity, "EntryAdapter", 6, e, "");
            e.printStackTrace();
            view = null;
        }
        return view;
    }

    /**
     * Row holder for every card type. It only keeps the inner container that onBindViewHolder
     * clears and refills.
     */
    public static class EntryHolder extends RecyclerView.ViewHolder {


        private final LinearLayout ll;

        public EntryHolder(View layoutView) {
            super(layoutView);
            // Looked up once per holder. If the layout has no view with this id, getContainer
            // returns null and binding adds nothing.
            ll = (LinearLayout) layoutView.findViewById(R.id.parent);
        }

        public LinearLayout getContainer() {
            return ll;
        }

    }

    /**
     * Called from saveFlowLevel: once when a period end is newly marked, and again after the note
     * is saved.
     */
    public interface OnDataChangedListener {
        public void onDataChanged();
    }

}
