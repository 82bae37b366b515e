/*
 * Drives the home screen list: a RecyclerView adapter in which a map from position to view type
 * picks which builder fills one shared card container. Each bind clears the holder's LinearLayout
 * and inflates a new card from periodData, AppSettings and the activity's locale, attaching click
 * listeners that each receive this adapter. The top card's text and layout are chosen from the
 * phase, warningType, flagged and colorType fields, and per-language helpers split localized
 * strings around "%s" so the day count sits between the two halves. A single native ad view is
 * kept in a field and moved between holders. onCardClick sends a tap to another activity based on
 * colorType and then notifies the MainCardListener set through setListener.
 */
package com.seltavio.periodtracker.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.NativeAd;
import com.seltavio.periodtracker.BaseActivity;
import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.dialog.AppAlertDialog;
import com.seltavio.periodtracker.model_compat.CachedAd;
import com.seltavio.periodtracker.model_compat.CellStatus;
import com.seltavio.periodtracker.period.PeriodStartCalendarActivity;
import com.seltavio.periodtracker.setting.PregnancyActivity;
import com.seltavio.periodtracker.theme.ThemeColors;
import com.seltavio.periodtracker.util.GaTracker;
import com.seltavio.periodtracker.util.LanguageUtils;
import com.seltavio.periodtracker.view.PeriodStatusView;
import com.seltavio.periodtracker.view.SymptomCatalog;
import com.tiexin.smallyl.R;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * Card content is rebuilt on every bind rather than kept in a separate holder per type. Builders
 * catch their own exceptions and return null, and a null card leaves its container empty instead
 * of failing the bind.
 */
public class MainPageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used to inflate views, read strings, resources and the locale, and start activities, so it
     * must stay the live host activity.
     */
    BaseActivity activity;
    /**
     * Builders read these fields at bind time. Changes reach the screen only once the affected
     * positions are bound again.
     */
    CellStatus periodData;
    /**
     * Keys are adapter positions. getItemCount returns the map's size, so the keys are expected to
     * run from 0 to size-1 for getItemViewType to find a value at every position.
     */
    private Map<Integer, Integer> itemTypes; //定义一个map记录各个item的种类
    /**
     * Only interceptParentEvent uses this list, to change its touch slop. The reflection step is
     * skipped when it is null.
     */
    RecyclerView recyclerView;
    int cardType = 0;
    int lastPosition = 0;
    boolean hasHeader = false;
    long lastUpdateTime = 0;

    /**
     * Can stay null. onCardClick checks it before each call.
     */
    MainCardListener listener;
    /**
     * Captured once in the constructor from the display metrics. Every width fraction in the
     * builders uses screenWidth as it was at construction.
     */
    int screenHeight;
    private int screenWidth;
    /**
     * The only ad view this adapter keeps. It is handed from holder to holder and is not inflated
     * on each bind.
     */
    private View adView;
    /**
     * Set only by the constructor and passed to getAdView on each ad bind, so later binds reuse
     * the same ad object.
     */
    private CachedAd adData;

    /**
     * Written by buildGreenCard while it fills the card and read later in the same call to choose
     * the right-hand layout widths. It is not meaningful between calls.
     */
    private boolean lastPeriodMissing;

    /**
     * Stores the shared state and reads the screen size. The item map is stored by reference, so
     * later changes to that map change the count and types without a setter call.
     */
    public MainPageAdapter(BaseActivity context, Map<Integer,Integer> itemTypes, CellStatus periodData, RecyclerView recyclerView, CachedAd adData){
        this.activity=context;
        this.itemTypes = itemTypes;
        this.periodData = periodData;
        this.recyclerView = recyclerView;
        screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
        this.adData = adData;
    }

    /**
     * Replaces the position-to-type map. RecyclerView still needs a notify call before it asks
     * again for the count and types.
     */
    public void setItemTypes(Map<Integer, Integer> itemTypes) {
        this.itemTypes = itemTypes;
    }

    @Override
    public int getItemCount() {
        return itemTypes.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Unboxes the map value for this position. Its result chooses the builder in
        // onBindViewHolder.
        return itemTypes.get(position);
    }


    /**
     * viewType is ignored here: every type shares the base card layout, and onBindViewHolder adds
     * the type-specific content into its parent container. Inflating with the parent and
     * attachToRoot false gives the card the parent's layout params without adding it yet.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {
        //载入 xml 定义的 layout
        View v = LayoutInflater.from(activity).inflate(R.layout.npc_base_cardview, parent, false);

        RecyclerView.ViewHolder vh = new CardViewHolder(v);
        return vh;
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The container is found once per holder by CardViewHolder. If the base layout has no such
        // view, the bind does nothing.
        LinearLayout layout = ((CardViewHolder)holder).getParentLayout();
        if (layout == null) {
            return;
        }
        // Recycled holders still hold the card from their previous position. Clearing them first
        // stops cards from stacking up.
        layout.removeAllViews();
        View cell = null;
        // Each listed type maps to one builder. Types not listed, such as 3 or 8, reach default
        // and leave the cleared container empty.
        switch (getItemViewType(position)) {
            case 0:
                cell = buildGreenCard();
                if (cell != null) {
                    layout.addView(cell);
                }
                break;
            case 1:
                cell = buildShadowCard();
                if (cell != null) {
                    layout.addView(cell);
                }
                break;
            case 2:
                cell = buildPeriodStatusCard();
                if (cell != null) {
                    layout.addView(cell);
                }
                break;
            case 9:
                cell = buildPinCard();
                if (cell != null) {
                    layout.addView(cell);
                }
                break;
            case 10:
                cell = buildBackupCard();
                if (cell != null) {
                    layout.addView(cell);
                }
                break;
            case 5:
                cell = buildNoteCard();
                if (cell != null) {
                    layout.addView(cell);
                }
                break;
            case 7:
                cell = buildSymptomCard();
                if (cell != null) {
                    layout.addView(cell);
                }
                break;
            case 11:
                cell = buildBottomCard();
                if (cell != null) {
                    layout.addView(cell);
                }
                break;
            case 12:
                cell = buildCalendarCard();
                if (cell != null) {
                    layout.addView(cell);
                }
                break;
            case 13:
                cell = buildReportCard();
                if (cell != null) {
                    layout.addView(cell);
                }
                break;
            case 14:
                cell = buildReminderCard();
                if (cell != null) {
                    layout.addView(cell);
                }
                break;
            case 15:
                cell = buildForumCard();
                if (cell != null) {
                    layout.addView(cell);
                }
                break;
            case 16:
                // A view can have only one parent in Android, so the kept ad view has to be
                // detached from the holder it was last bound into before it is added here.
                if (adView != null) {
                    ViewGroup vg = (ViewGroup)adView.getParent();
                    if (vg != null) {
                        // Clears the old container completely. That container belongs to another
                        // holder, which will refill it on its next bind.
                        vg.removeAllViews();
                    }
                    // The field is overwritten by the return value. When getAdView returns null
                    // (no ad loaded, or an exception), adView becomes null and the next ad bind
                    // takes the inflate branch.
                    adView = getAdView(false, adData);
                    if (adView != null) {
                        layout.addView(adView);
                    }
                } else {
                    // First ad bind, or the first one after a null result: getAdView inflates a
                    // new ad layout before filling it.
                    adView = getAdView(true, adData);
                    if (adView != null) {
                        layout.addView(adView);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds the top card. Phases 4 to 6 show the layout filled by setPregnancyInfo. Phase 0 asks
     * for the last period. Other phases show a day count, the next period date, a fertile row and
     * an optional medication row. colorType then sets the heading and tap text. Any exception is
     * logged with GaTracker and the card is left out.
     */
    private View buildGreenCard() {
        View cell = null;
        try {
            // Reset for each build, so a value left from an earlier bind cannot change the widths
            // chosen at the end.
            lastPeriodMissing = false;
            // With a null root, the layout_ attributes on the inflated root are not applied. The
            // card gets its size from the container it is added to.
            cell = LayoutInflater.from(activity).inflate(R.layout.npc_mainpage_card_top_green, null);
            RelativeLayout leftLayout = (RelativeLayout) cell.findViewById(R.id.left_layout);
            LinearLayout typeLayout = (LinearLayout) cell.findViewById(R.id.type_layout);
            LinearLayout periodInfoLayout = (LinearLayout) cell.findViewById(R.id.period_info_layout);
            LinearLayout pregnancyLayout = (LinearLayout) cell.findViewById(R.id.preganacy_layout);
            TextView typeText = (TextView) cell.findViewById(R.id.type_text);
            TextView tapText = (TextView) cell.findViewById(R.id.tap_text);
            ImageView petImg = (ImageView) cell.findViewById(R.id.pet_img);

            // The pregnancy layout replaces the period info completely, so none of the day, date,
            // fertile or medication views below are set up for these phases.
            if (periodData.phase == 4 ||
                    periodData.phase == 5 ||
                     periodData.phase == 6) {
                periodInfoLayout.setVisibility(View.GONE);
                pregnancyLayout.setVisibility(View.VISIBLE);
                setPregnancyInfo(periodData.phase, pregnancyLayout);
            } else {
                periodInfoLayout.setVisibility(View.VISIBLE);
                pregnancyLayout.setVisibility(View.GONE);

                TextView daysTipTop = (TextView) cell.findViewById(R.id.days_tip_top);
                RelativeLayout daysValueLayout = (RelativeLayout) cell.findViewById(R.id.days_value_layout);
                TextView daysValue = (TextView) cell.findViewById(R.id.days_value);
                // Three-digit counts need smaller text to fit. For example, 120 days is drawn at
                // 50 sp and 28 days at 77 sp. The day-of-period helper can change this size again
                // for some languages.
                if (periodData.daysInPhase > 99) {
                    daysValue.setTextSize(TypedValue.COMPLEX_UNIT_SP,50);
                } else {
                    daysValue.setTextSize(TypedValue.COMPLEX_UNIT_SP,77);
                }
                TextView daysUnit = (TextView) cell.findViewById(R.id.days_unit);
                TextView daysTipBottom = (TextView) cell.findViewById(R.id.days_tip_bottom);

                TextView periodIsComing = (TextView) cell.findViewById(R.id.period_is_coming);
                periodIsComing.setVisibility(View.GONE);

                TextView periodDate = (TextView) cell.findViewById(R.id.period_date);
                TextView periodText = (TextView) cell.findViewById(R.id.period_text);

                TextView fertileDate = (TextView) cell.findViewById(R.id.fertile_date);
                ImageView fertileImg = (ImageView) cell.findViewById(R.id.fertile_img);
                String lang = activity.locale.getLanguage().toLowerCase();
                if (lang.equals("iw")) {
                    // The minimum width is 150 dp, rounded to whole pixels. Density 1.5 gives 225 px
                    // and density 2.625 gives 394 px.
                    int minWidth = Math.round(150 * activity.getResources().getDisplayMetrics().density);
                    periodDate.setMinWidth(minWidth);
                    fertileDate.setMinWidth(minWidth);
                }
                RelativeLayout fertileLayout = (RelativeLayout) cell.findViewById(R.id.fertile_layout);
                TextView fertileText = (TextView) cell.findViewById(R.id.fertile_text);

                LinearLayout medLayout = (LinearLayout) cell.findViewById(R.id.med_layout);
                ImageView medImg = (ImageView) cell.findViewById(R.id.med_img);
                TextView medText = (TextView) cell.findViewById(R.id.med_text);

                // With no period data there is no number to show. The left side and tap hint are
                // hidden, and the flag set here later widens the right layout to 80% of the
                // screen.
                if (periodData.phase == 0) {
                    leftLayout.setVisibility(View.GONE);
                    typeText.setText(activity.getString(R.string.main_enter_last_period));
                    tapText.setVisibility(View.GONE);
                    lastPeriodMissing = true;
                } else {
                    leftLayout.setVisibility(View.VISIBLE);
                    tapText.setVisibility(View.VISIBLE);
                    // Phase 1 shows days late, 2 shows the current day of the period and 3 shows
                    // days left. Any other non-zero phase outside 4 to 6 clears the number and
                    // tips.
                    switch (periodData.phase) {
                        case 1:
                            // Limits the notice text to 40% of the screen width. At 1080 px that
                            // is 432 px, so the text wraps rather than pushing into the right
                            // column.
                            periodIsComing.setMaxWidth((int)(screenWidth * 0.40f));
                            setDaysLateText(daysTipTop, daysValue, daysUnit, daysTipBottom, periodIsComing);
                            break;
                        case 2:
                            setDaysOfPeriodText(daysTipTop, daysValueLayout,daysValue, daysUnit, daysTipBottom);
                            break;
                        case 3:
                            setDaysLeftText(daysTipTop, daysValue, daysUnit, daysTipBottom);
                            break;
                        default:
                            daysTipTop.setVisibility(View.GONE);
                            daysTipTop.setText("");
                            daysValue.setText("");
                            daysTipBottom.setText("");
                            break;
                    }


                    // next period
                    if (periodData.showNote) {
                        periodDate.setVisibility(View.VISIBLE);
                        periodText.setVisibility(View.VISIBLE);
                        periodDate.setText(periodData.noteText);
                        periodText.setText(activity.getString(R.string.main_next_period));
                    } else {
                        periodText.setVisibility(View.INVISIBLE);
                        periodDate.setVisibility(View.INVISIBLE);
                    }

                    // next fertile window
                    switch (periodData.warningType) {
                        // warningType 1 shows warningText as the date. Types 2 and 4 show today
                        // with different labels. Type 3 replaces the date with a clickable icon.
                        // Any other value hides the row but keeps its space, because INVISIBLE
                        // still takes part in layout.
                        case 1:
                            fertileDate.setVisibility(View.VISIBLE);
                            fertileDate.setText(periodData.warningText);
                            fertileLayout.setVisibility(View.VISIBLE);
                            fertileImg.setVisibility(View.GONE);
                            fertileText.setText(activity.getString(R.string.main_next_fertile));
                            break;
                        case 2:
                            fertileDate.setVisibility(View.VISIBLE);
                            fertileDate.setText(R.string.today);
                            fertileLayout.setVisibility(View.VISIBLE);
                            fertileImg.setVisibility(View.GONE);
                            fertileText.setText(activity.getString(R.string.fertile_active));
                            break;
                        case 3:
                            fertileDate.setVisibility(View.GONE);
                            fertileLayout.setVisibility(View.VISIBLE);
                            fertileImg.setVisibility(View.VISIBLE);
                            fertileText.setText(activity.getString(R.string.main_next_fertile));
                            // The icon's minimum width is the width noteText would take in the
                            // period date's paint, so it fills the same width as the date in the
                            // row above.
                            fertileImg.setMinimumWidth((int)periodDate.getPaint().measureText(periodData.noteText));
                            fertileImg.setOnClickListener(new HomeMenuClickListener(this));
                            break;
                        case 4:
                            fertileDate.setVisibility(View.VISIBLE);
                            fertileDate.setText(R.string.today);
                            fertileLayout.setVisibility(View.VISIBLE);
                            fertileImg.setVisibility(View.GONE);
                            fertileText.setText(activity.getString(R.string.ovulation_day));
                            break;
                        default:
                            fertileDate.setVisibility(View.INVISIBLE);
                            fertileImg.setVisibility(View.GONE);
                            fertileLayout.setVisibility(View.INVISIBLE);
                            break;
                    }

                    // These three listeners are attached in every non-zero phase, including when
                    // their views are hidden. Each one gets this adapter as its only argument.
                    daysValue.setOnClickListener(new TodayStatusClickListener(this));
                    periodDate.setOnClickListener(new NextPeriodClickListener(this));
                    fertileDate.setOnClickListener(new NextFertileClickListener(this));

                    // A flagged status hides the whole fertile row and shows the medication row in
                    // its place, so the two rows never appear together.
                    if (periodData.flagged) {
                        fertileDate.setVisibility(View.GONE);
                        fertileImg.setVisibility(View.GONE);
                        fertileLayout.setVisibility(View.GONE);
                        medLayout.setVisibility(View.VISIBLE);
                        // Only levels 1 and 2 change the icon. Any other level keeps the drawable
                        // from the layout.
                        switch (periodData.level) {
                            case 1:
                                medImg.setImageResource(R.drawable.npc_main_top_med_on);
                                break;
                            case 2:
                                medImg.setImageResource(R.drawable.npc_main_top_med_off);
                                break;
                            default:
                                break;
                        }
                        medText.setText(periodData.label);
                    } else {
                        medLayout.setVisibility(View.GONE);
                    }
                    // Attached whether or not the medication row is visible.
                    medLayout.setOnClickListener(new NotePillClickListener(this));
                }
            }
            // Attached in every phase, including pregnancy and phase 0.
            typeLayout.setOnClickListener(new ReloadClickListener(this));
            petImg.setOnClickListener(new RefreshClickListener(this));

            // Runs after the phase handling, so colorType 1 to 4 overwrites any heading set above,
            // including the phase 0 prompt. Other values keep that heading and leave tapText with
            // its layout text.
            switch (periodData.colorType) {
                case 1:
                    typeText.setText(activity.getString(R.string.main_period_start));
                    tapText.setText(activity.getString(R.string.main_tap_me));
                    break;
                case 2:
                    typeText.setText(activity.getString(R.string.main_period_end));
                    tapText.setText(activity.getString(R.string.main_tap_me));
                    break;
                case 3:
                    typeText.setText(activity.getString(R.string.set_pregnancy_title));
                    tapText.setText(activity.getString(R.string.option));
                    break;
                case 4:
                    typeText.setText(activity.getString(R.string.edit_period));
                    tapText.setText(activity.getString(R.string.main_tap_me));
                    break;
            }


            LinearLayout leftMargin = (LinearLayout) cell.findViewById(R.id.left_layout_margin);
            // The left spacer is 6.5% of the screen width. At 1080 px that is (int) 70.2 = 70 px.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int)(screenWidth*0.065f), ViewGroup.LayoutParams.WRAP_CONTENT);
            leftMargin.setLayoutParams(params);

            // The "missing" layout centers the right block at 80% width with a 10% left margin,
            // leaving 10% on the right. At 1080 px that is 864 px wide and 108 px in from the
            // left.
            if (lastPeriodMissing) {
                LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                typeLayout.setLayoutParams(llParams);
                RelativeLayout rightLayout = (RelativeLayout)cell.findViewById(R.id.right_layout);
                ViewGroup.MarginLayoutParams rParams = (ViewGroup.MarginLayoutParams)rightLayout.getLayoutParams();
                rParams.width = (int)(screenWidth * 0.8f);     // 80% of the screen width
                rParams.leftMargin = (int)(screenWidth * 0.1f);
                rightLayout.setLayoutParams(rParams);
            } else {
                LinearLayout rightMargin = (LinearLayout) cell.findViewById(R.id.right_layout_margin);
                // Otherwise the right spacer takes 45% of the width, which is 486 px at 1080 px,
                // leaving room for the left day count.
                RelativeLayout.LayoutParams rParams = new RelativeLayout.LayoutParams((int)(screenWidth*0.45f), ViewGroup.LayoutParams.WRAP_CONTENT);
                rightMargin.setLayoutParams(rParams);
            }
        } catch(Exception ex) {
            // The card is dropped as a whole: cell is set to null, so a card that is only partly
            // filled is never added.
            GaTracker.getInstance().logError(activity,
                    "MainAdapter", 0, ex, "");
            ex.printStackTrace();
            cell = null;
        }
        return cell;
    }


    /**
     * A plain inflated layout with no data or listeners. It can only fail during inflation.
     */
    private View buildShadowCard() {
        View cell = null;
        try {
            cell = LayoutInflater.from(activity).inflate(R.layout.npc_card_shadow, null);
        } catch (Exception e) {
            GaTracker.getInstance().logError(activity,
                    "MainAdapter", 1, e, "");
            e.printStackTrace();
            cell = null;
        }
        return cell;
    }

    /**
     * Shows the period status card only when at least one period is stored and the setting does
     * not hide it. Otherwise it returns null and the container stays empty.
     */
    private View buildPeriodStatusCard() {
        try {
            // The null and size checks come before the settings call, and Java stops at the first
            // false condition, so an empty or null list never reaches shouldHidePeriodStatus.
            if (AppSettings.periods!= null && AppSettings.periods.size()>0 && !AppSettings.shouldHidePeriodStatus(activity)) {
                View cell = LayoutInflater.from(activity).inflate(R.layout.npc_mainpage_card_period_status, null);

                TextView date = (TextView) cell.findViewById(R.id.date);
                TextView statusText = (TextView) cell.findViewById(R.id.period_status_text);
                TextView pregnancyRate = (TextView) cell.findViewById(R.id.pregnancy_rate);

                PeriodStatusView periodStatusView = (PeriodStatusView) cell.findViewById(R.id.period_status_view);
                boolean showRate = AppSettings.showPregnancyRate(activity);
                // When the rate is turned off, its view is hidden here, and the same flag is
                // passed on to the text listener below.
                if(!showRate){
                    pregnancyRate.setVisibility(View.GONE);
                }
                // The touch listener gets both this adapter and the status view. The text listener
                // gets the date, status and rate views, so updates from the status view can
                // rewrite them without another bind.
                periodStatusView.setOnTouchListener(new PeriodStatusTouchListener(this, periodStatusView));
                periodStatusView.setUpdateTextListener(new PeriodStatusTextListener(this,date,statusText,showRate,pregnancyRate));
                return cell;
            }
        } catch (Exception e) {
            GaTracker.getInstance().logError(activity,
                    "MainAdapter", 1, e, "");
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Sets RecyclerView's private mTouchSlop, the distance a finger must move before the list
     * starts scrolling, through reflection. A larger value leaves longer moves to the touched
     * child before the list takes the drag. Any reflection failure is printed and the slop stays
     * as it was.
     */
    void interceptParentEvent(float ratio) {
        if (recyclerView != null) {
            try {
                Field field = RecyclerView.class.getDeclaredField("mTouchSlop");
                field.setAccessible(true);
                // The float is truncated by the cast, so 24.7 becomes a slop of 24 px.
                field.set(recyclerView, (int)ratio);
                // Turns the access check back on once the value has been written.
                field.setAccessible(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows the day's note text, or a prompt to write one when the note is an empty string.
     * Tapping anywhere on the card goes to the AddEntryClickListener built with this adapter.
     */
    private View buildNoteCard() {
        View cell = null;
        try {
            cell = LayoutInflater.from(activity).inflate(R.layout.npc_entry_card_note, null);

            TextView cardNote = (TextView) cell.findViewById(R.id.card_note);
            String cellNote = periodData.cell.getNote().getNoteText();
            if (cellNote.equals("")) {
                cardNote.setText(activity.getString(R.string.write_diary));
            } else {
                cardNote.setText(cellNote);
            }
            cell.setOnClickListener(new AddEntryClickListener(this));
        } catch (Exception e) {
            GaTracker.getInstance().logError(activity,
                    "MainAdapter", 4, e, "");
            e.printStackTrace();
            cell = null;
        }
        return cell;
    }

    /**
     * Shows up to three symptom icons taken from the note's symptom string, or a tip when there
     * are none. Tapping the card goes to the symptom listener.
     */
    private View buildSymptomCard() {
        View cell = null;
        try {
            cell = LayoutInflater.from(activity).inflate(R.layout.npc_mainpage_card_symp, null);

            LinearLayout sympList = (LinearLayout) cell.findViewById(R.id.symp_list);

            SymptomCatalog catalog = new SymptomCatalog(activity);
            String note = periodData.cell.getNote().getSymptoms();
            // A day with no symptoms can have a null string. Replacing it with "" gives a
            // tokenizer with no tokens, so count stays 0 and the tip is shown.
            if (note == null) {
                note = "";
            }

            // Tokens are separated by "#", and each one is an id followed by ":" and a value. For
            // example, "12:1#7:2" gives the tokens "12:1" and "7:2".
            StringTokenizer st = new StringTokenizer(note, "#");
            int count = 0;
            float density = AppSettings.getDensity(activity);

            // show at most three symptom icons
            while (st.hasMoreElements()) {
                count++;
                // count goes up before this check, so a fourth token stops the loop before its
                // icon is drawn. For example, five tokens give three icons and count 4.
                if (count > 3) {
                    break;
                }

                String nstr = "" + st.nextElement();
                // Keeps the text before the last colon as the symptom id, so "12:1" gives 12. A
                // token with no colon or no number throws, and the catch drops the whole card.
                int num = Integer.valueOf(nstr.substring(0, nstr.lastIndexOf(":")));
                ImageView symIv = new ImageView(activity);
                // Icons are 29 dp and the spacers 5.5 dp, converted with the stored density. At
                // density 3 that gives 87 px icons and (int) 16.5 = 16 px spacers.
                symIv.setLayoutParams(new ViewGroup.LayoutParams((int)(29 * density), (int)(29 * density)));
                // The catalog maps a symptom id to a HashMap whose "img" entry is the drawable
                // resource used as the icon background.
                symIv.setBackgroundResource((Integer) ((HashMap) catalog.getSymptomMap().get(num)).get("img"));
                sympList.addView(symIv);
                TextView margin = new TextView(activity);
                margin.setLayoutParams(new ViewGroup.LayoutParams((int)(5.5f * density), (int)(5.5f * density)));
                sympList.addView(margin);
            }

            TextView sympTip = (TextView) cell.findViewById(R.id.symp_tip);
            sympTip.setTextColor(ThemeColors.getGreenColor(activity));

            // Any token at all makes count positive, so the list replaces the tip even when the
            // loop stopped early at the cap.
            if (count > 0) {
                sympTip.setVisibility(View.GONE);
                sympList.setVisibility(View.VISIBLE);
            } else {
                sympTip.setVisibility(View.VISIBLE);
                sympList.setVisibility(View.GONE);
            }
            cell.setOnClickListener(new SymptomClickListener(this));
        } catch (Exception e) {
            GaTracker.getInstance().logError(activity,
                    "MainAdapter", 6, e, "");
            e.printStackTrace();
            cell = null;
        }
        return cell;
    }

    /**
     * Inflates the pin card, colors its tip with the theme's green and sends taps to
     * PinClickListener.
     */
    private View buildPinCard() {
        View cell = null;
        try {
            cell = LayoutInflater.from(activity).inflate(R.layout.npc_mainpage_card_pin, null);
            TextView tipText = (TextView) cell.findViewById(R.id.tip);
            tipText.setTextColor(ThemeColors.getGreenColor(activity));
            cell.setOnClickListener(new PinClickListener(this));
        } catch (Exception e) {
            GaTracker.getInstance().logError(activity,
                    "MainAdapter", 8, e, "");
            e.printStackTrace();
            cell = null;
        }
        return cell;
    }

    /**
     * Inflates the calendar card and sends taps to CalendarClickListener. It has no data to fill.
     */
    private View buildCalendarCard() {
        View cell = null;
        try {
            cell = LayoutInflater.from(activity).inflate(R.layout.npc_mainpage_card_calendar, null);
    
            cell.setOnClickListener(new CalendarClickListener(this));
        } catch (Exception e) {
            GaTracker.getInstance().logError(activity,
                    "MainAdapter", 11, e, "");
            e.printStackTrace();
            cell = null;
        }
        return cell;
    }

    /**
     * Same pattern as the pin card: green tip text, with taps going to ReportClickListener.
     */
    private View buildReportCard() {
        View cell = null;
        try {
            cell = LayoutInflater.from(activity).inflate(R.layout.npc_mainpage_card_report, null);
            TextView tipText = (TextView) cell.findViewById(R.id.tip);
            tipText.setTextColor(ThemeColors.getGreenColor(activity));
            cell.setOnClickListener(new ReportClickListener(this));
        } catch (Exception e) {
            GaTracker.getInstance().logError(activity,
                    "MainAdapter", 12, e, "");
            e.printStackTrace();
            cell = null;
        }
        return cell;
    }

    /**
     * Same pattern as the pin card, with taps going to ReminderClickListener.
     */
    private View buildReminderCard() {
        View cell = null;
        try {
            cell = LayoutInflater.from(activity).inflate(R.layout.npc_mainpage_card_reminder, null);
            TextView tipText = (TextView) cell.findViewById(R.id.tip);
            tipText.setTextColor(ThemeColors.getGreenColor(activity));
            cell.setOnClickListener(new ReminderClickListener(this));

        } catch (Exception e) {
            GaTracker.getInstance().logError(activity,
                    "MainAdapter", 13, e, "");
            e.printStackTrace();
            cell = null;
        }
        return cell;
    }

    /**
     * Inflates the forum card and sends taps to ForumClickListener.
     */
    private View buildForumCard() {
        View cell = null;
        try {
            cell = LayoutInflater.from(activity).inflate(R.layout.npc_mainpage_card_forum, null);
            cell.setOnClickListener(new ForumClickListener(this));
        } catch (Exception e) {
            GaTracker.getInstance().logError(activity,
                    "MainAdapter", 14, e, "");
            e.printStackTrace();
            cell = null;
        }
        return cell;
    }

    /**
     * Fills the ad layout from the cached native ad and registers it for interaction. It returns
     * null when there is no native ad or when filling fails. When needNewAd is true, the adView
     * field is replaced by a new layout even if null is returned afterwards.
     */
    public View getAdView(boolean needNewAd, CachedAd adData) {
        try {
            if (needNewAd) {
                adView = LayoutInflater.from(activity).inflate(R.layout.npc_mainpage_card_ad, null);
            }
            // With no loaded native ad, no views are touched and the method returns null, so the
            // ad slot stays empty.
            if (adData != null && adData.nativeAd != null) {
                NativeAd nativeAd = adData.nativeAd;
                // Releases any earlier registration before the same ad is registered again on the
                // reused or new view.
                nativeAd.unregisterView();
                ImageView adImg = (ImageView) adView.findViewById(R.id.ad_img);
                TextView adTitle = (TextView) adView.findViewById(R.id.ad_title);
                TextView adBtnBig = (TextView) adView.findViewById(R.id.ad_btn_big);
                TextView adDescription = (TextView) adView.findViewById(R.id.ad_description);
                // A cached icon bitmap is used only if it has not been recycled. Otherwise the SDK
                // fetches and sets the icon itself.
                if (adData.icon != null && !adData.icon.isRecycled()) {
                    adImg.setImageBitmap(adData.icon);
                } else {
                    NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), adImg);
                }

                adTitle.setText(nativeAd.getAdTitle());
                adBtnBig.setText(nativeAd.getAdCallToAction());

                String adBody = nativeAd.getAdBody();
                // A body that is null, empty or the literal text "null" hides the description, so
                // none of these show as text.
                if (adBody == null || adBody.equals("null") || adBody.equals("")) {
                    adDescription.setVisibility(View.GONE);
                } else {
                    adDescription.setVisibility(View.VISIBLE);
                    adDescription.setText(nativeAd.getAdBody());
                }

                nativeAd.registerViewForInteraction(adView);
                // The listener is replaced on each fill and receives this adapter.
                nativeAd.setAdListener(new NativeAdListener2(this));
                return adView;
            }
        } catch (Exception e) {
            GaTracker.getInstance().logError(activity,
                    "MainAdapter", 15, e, "");
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Shown only while no backup account is stored, meaning getBackupAccount returns an empty
     * string. Otherwise cell stays null and the slot stays empty.
     */
    private View buildBackupCard() {
        View cell = null;
        try {
            if (AppSettings.getBackupAccount(activity).equals("")) {
                cell = LayoutInflater.from(activity).inflate(R.layout.npc_mainpage_card_backup, null);
                TextView tipText = (TextView) cell.findViewById(R.id.tip);
                tipText.setTextColor(ThemeColors.getGreenColor(activity));
                cell.setOnClickListener(new BackupClickListener(this));
            }
        } catch (Exception e) {
            GaTracker.getInstance().logError(activity,
                    "MainAdapter", 9, e, "");
            e.printStackTrace();
            cell = null;
        }
        return cell;
    }

    /**
     * A plain layout for the end of the list, with no data or listeners.
     */
    private View buildBottomCard() {
        View cell = null;
        try {
            cell = LayoutInflater.from(activity).inflate(R.layout.npc_mainpage_card_buttom, null);
        } catch (Exception e) {
            GaTracker.getInstance().logError(activity,
                    "MainAdapter", 10, e, "");
            e.printStackTrace();
            cell = null;
        }
        return cell;
    }

    /**
     * Fills the number and tips for days late. Zero or negative days show only the
     * period-is-coming notice. Japanese splits the plural string around "%s", and other languages
     * place the whole string below the number.
     */
    private void setDaysLateText(TextView daysTipTop, TextView daysValue, TextView daysUnit, TextView daysTipBottom, TextView periodIsComing) {
        String lang = activity.locale.getLanguage().toLowerCase();
        daysValue.setVisibility(View.VISIBLE);
        // At 0 days late the number and unit are blanked rather than hidden, so the number area
        // keeps its place while the notice shows.
        if (periodData.daysInPhase < 1) {
            daysTipTop.setVisibility(View.GONE);
            daysValue.setText("");
            daysUnit.setVisibility(View.VISIBLE);
            daysUnit.setText("");
            daysTipBottom.setVisibility(View.GONE);
            periodIsComing.setVisibility(View.VISIBLE);
            periodIsComing.setText(activity.getString(R.string.period_is_coming));
        } else {
            if (lang.equals("ja")) {
                daysTipTop.setVisibility(View.VISIBLE);
                String tip = activity.getString(LanguageUtils.selectPluralForm(activity, periodData.daysInPhase,
                        R.string.main_days_late_1, R.string.main_days_late, R.string.main_days_late_2));
                // For a plural string shaped like "A%sB", "A" goes above the number and "B" below
                // it. The same resource is looked up twice, for the top and the bottom half.
                daysTipTop.setText(tip.split("%s")[0]);
                daysValue.setText(String.valueOf(periodData.daysInPhase));
                daysUnit.setVisibility(View.GONE);
                daysTipBottom.setVisibility(View.VISIBLE);
                String unit = activity.getString(LanguageUtils.selectPluralForm(activity, periodData.daysInPhase,
                        R.string.main_days_late_1, R.string.main_days_late, R.string.main_days_late_2));
                daysTipBottom.setText(unit.split("%s")[1]);
            } else {
                // Outside Japanese, the whole plural string goes below the number, so it has to
                // read as a suffix with no "%s" to fill.
                daysTipTop.setVisibility(View.GONE);
                daysValue.setText(String.valueOf(periodData.daysInPhase));
                daysUnit.setVisibility(View.GONE);
                daysTipBottom.setVisibility(View.VISIBLE);
                daysTipBottom.setText(activity.getString(LanguageUtils.selectPluralForm(activity, periodData.daysInPhase,
                        R.string.main_days_late_1, R.string.main_days_late, R.string.main_days_late_2)));
            }
        }
    }

    /**
     * Fills the days-left number and text. For the listed languages, the plural string is split at
     * "%s" into text above and below the number. Any exception, such as a string with no "%s" and
     * so no second part, is printed, and the views keep what was set before it.
     */
    private void setDaysLeftText(TextView daysTipTop, TextView daysValue, TextView daysUnit, TextView daysTipBottom) {
        try {
            String lang = activity.locale.getLanguage().toLowerCase();
            daysValue.setVisibility(View.VISIBLE);
            daysUnit.setVisibility(View.GONE);
            daysTipBottom.setVisibility(View.VISIBLE);
            daysValue.setText(String.valueOf(periodData.daysInPhase));

            // These languages put words before the count, so the text around "%s" is split between
            // the top and bottom views.
            if (lang.equals("ru") || lang.equals("es")
                    || lang.equals("pt") || lang.equals("ja") || lang.equals("th")
                    || lang.equals("hr")) {
                daysTipTop.setVisibility(View.VISIBLE);
                String tip = activity.getString(LanguageUtils.selectPluralForm(activity, periodData.daysInPhase,
                        R.string.main_days_left_1, R.string.main_days_left, R.string.main_days_left_2));
                daysTipTop.setText(tip.split("%s")[0]);
                daysUnit.setVisibility(View.GONE);

                String unit = activity.getString(LanguageUtils.selectPluralForm(activity, periodData.daysInPhase,
                        R.string.main_days_left_1, R.string.main_days_left, R.string.main_days_left_2));
                daysTipBottom.setText(unit.split("%s")[1]);

            } else {
                daysTipTop.setVisibility(View.GONE);
                daysTipBottom.setText(activity.getString(LanguageUtils.selectPluralForm(activity, periodData.daysInPhase,
                        R.string.main_days_left_1, R.string.main_days_left, R.string.main_days_left_2)));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Fills the current day of the period, with number formatting and text placement chosen by
     * language. Most branches use main_of_period either whole or split at "%s". Any exception is
     * printed and leaves the views as already set.
     */
    private void setDaysOfPeriodText(TextView daysTipTop,RelativeLayout dayValueLayout,TextView daysValue, TextView daysUnit, TextView daysTipBottom) {
        try {
            String lang = activity.locale.getLanguage().toLowerCase();
            daysValue.setVisibility(View.VISIBLE);
            daysTipBottom.setVisibility(View.VISIBLE);

            // For these languages, the text before "%s" goes above the number and the text after
            // it goes below. A part that is empty after trimming hides its view, so "%s X" shows
            // only the bottom text.
            if (lang.equals("ja") || lang.equals("ko") || lang.equals("th") || lang.equals("sr") ||
                    lang.equals("ur") || lang.equals("nb") || lang.equals("da") || lang.equals("mk") ||
                    lang.equals("iw") || lang.equals("fa") || lang.equals("vi") || lang.equals("uk") ||
                    lang.equals("hi") || lang.equals("in")|| lang.equals("tr") || lang.equals("ro") ||
                    lang.equals("ar")) {
                // These two languages get a smaller number, overriding the 50 or 77 sp chosen in
                // buildGreenCard.
                if(lang.equals("ro")||lang.equals("in")){
                    daysValue.setTextSize(TypedValue.COMPLEX_UNIT_SP,50);
                }
                daysValue.setText(AppSettings.DateUtil.formatDayNumber(periodData.daysInPhase, activity.locale));
                daysTipTop.setVisibility(View.VISIBLE);
                String tip = activity.getString(R.string.main_of_period);
                String[] time = tip.split("%s");
                String tipTop = time[0];
                tipTop = tipTop.trim();
                if (tipTop.equals("")) {
                    daysTipTop.setVisibility(View.GONE);
                } else {
                    daysTipTop.setVisibility(View.VISIBLE);
                    daysTipTop.setText(tipTop);
                }
                daysUnit.setVisibility(View.GONE);

                // A string with no "%s" gives a one-element array, so the bottom view is hidden
                // instead of reading a missing index.
                if (time.length > 1) {
                    String tipBottom = time[1].trim();
                    if (tipBottom.equals("")) {
                        daysTipBottom.setVisibility(View.GONE);
                    } else {
                        daysTipBottom.setVisibility(View.VISIBLE);
                        daysTipBottom.setText(tipBottom);
                    }
                } else {
                    daysTipBottom.setVisibility(View.GONE);
                }
            } else if (lang.equals("my")) {
                // The margins around the number are removed, and day 1 gets a smaller size (40 sp)
                // than the other days (50 sp).
                ViewGroup.MarginLayoutParams buttonLayoutParams = (ViewGroup.MarginLayoutParams) dayValueLayout.getLayoutParams();
                buttonLayoutParams.setMargins(0, 0, 0, 0);
                dayValueLayout.setLayoutParams(buttonLayoutParams);
                if (periodData.daysInPhase == 1) {
                    daysValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 40);
                } else {
                    daysValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 50);
                }
                daysValue.setText(AppSettings.DateUtil.formatDayNumber(periodData.daysInPhase, activity.locale));
                daysTipTop.setVisibility(View.VISIBLE);
                String tip = activity.getString(R.string.main_of_period);
                String[] time = tip.split("%s");
                String tipTop = time[0];
                tipTop = tipTop.trim();
                daysTipTop.setText(tipTop);
                daysUnit.setVisibility(View.GONE);
                String tipBottom = time[1].trim();
                daysTipBottom.setText(tipBottom);
            } else if (lang.equals("zh")) {
                // The number is plain digits and the day suffix sits above it. The whole of
                // main_of_period goes below it without being split.
                daysValue.setText(String.valueOf(periodData.daysInPhase));
                daysTipTop.setVisibility(View.VISIBLE);
                daysTipTop.setText(AppSettings.DateUtil.getDaySuffix(periodData.daysInPhase, activity.locale));
                daysUnit.setVisibility(View.GONE);
                daysTipBottom.setText(activity.getString(R.string.main_of_period));

            } else if (lang.equals("es") || lang.equals("it") || lang.equals("pt") || lang.equals("ru")) {
                // The number comes from formatDayNumber, and there is no separate suffix, so the
                // unit is blanked and hidden.
                daysValue.setText(AppSettings.DateUtil.formatDayNumber(periodData.daysInPhase, activity.locale));
                daysTipTop.setVisibility(View.GONE);
                daysUnit.setVisibility(View.GONE);
                daysUnit.setText("");
                daysTipBottom.setText(activity.getString(R.string.main_of_period));
            } else {
                // The default layout places the locale's day suffix in the unit view beside the
                // digits, for example "3" followed by its suffix, with main_of_period below.
                daysValue.setText(String.valueOf(periodData.daysInPhase));
                daysTipTop.setVisibility(View.GONE);
                daysUnit.setVisibility(View.VISIBLE);
                daysUnit.setText(AppSettings.DateUtil.getDaySuffix(periodData.daysInPhase, activity.locale));
                daysTipBottom.setText(activity.getString(R.string.main_of_period));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Shows a two-button dialog. The positive button is handled by QaClickListener and the
     * negative one by PeriodPredictionClickListener, and both receive this adapter. Any failure
     * while building it is printed and no dialog appears.
     */
    final void showNoFoDialog() {
        try {
            AppAlertDialog.AppAlertDialogBuilder builder = new AppAlertDialog.AppAlertDialogBuilder(activity);
            builder.setTitle(activity.getString(R.string.no_fo_title));
            builder.setMessage(activity.getString(R.string.no_fo_tip));
            builder.setPositiveButton(activity.getString(R.string.check_more_information), new QaClickListener(this));
            builder.setNegativeButton(activity.getString(R.string.change_length), new PeriodPredictionClickListener(this));

            builder.create();
            builder.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Fills the pregnancy layout. Types 4 and 5 show a large day count with a plural tip. Every
     * type then shows weeks and extra days, with the numbers drawn larger than the words between
     * them.
     */
    private void setPregnancyInfo(int pregnancyType, View cell) {
        TextView pregnancyText = (TextView) cell.findViewById(R.id.pregnancy_text);
        TextView pregnancyTip = (TextView) cell.findViewById(R.id.preganacy_tip);
        TextView pregnancyWdText = (TextView) cell.findViewById(R.id.pregnancy_wd_text);
        TextView pregnancyWdTip = (TextView) cell.findViewById(R.id.preganacy_wd_tip);
        // The tip may take at most 42% of the screen width, so at 1080 px it wraps at (int) 453.6
        // = 453 px.
        pregnancyTip.setMaxWidth((int)(screenWidth * 0.42f));
        // days count
        if (pregnancyType == 4 || pregnancyType == 5) {
            // Type 4 uses the days-to-baby plurals and type 5 the days-late-to-baby plurals, both
            // chosen by daysInPhase.
            String text;
            if (pregnancyType == 4) {
                text = activity.getString(LanguageUtils.selectPluralForm(activity, periodData.daysInPhase,
                        R.string.main_days_to_baby_1, R.string.main_days_to_baby, R.string.main_days_to_baby_2));
            } else {
                text = activity.getString(LanguageUtils.selectPluralForm(activity, periodData.daysInPhase,
                        R.string.main_days_late_to_baby_1, R.string.main_days_late_to_baby, R.string.main_days_late_to_baby_2));
            }
            pregnancyText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 77);
            String days = String.valueOf(periodData.daysInPhase);
            // getTextSize returns pixels after the 77 sp size set above. With a scaled density of
            // 2, that is 154 px, so the digits are drawn at (int) 115.5 = 115 px, three quarters
            // of it.
            float daySize = (pregnancyText.getTextSize() * 3.0f / 4.0f);
            Spannable daysSpannable = new SpannableString(days);
            daysSpannable.setSpan(new AbsoluteSizeSpan((int)daySize), 0, days.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            pregnancyText.setText(daysSpannable);
            pregnancyTip.setText(text);
        }
        // weeks and days since pregnancy
        float timeSize = pregnancyWdText.getTextSize();
        // The weeks and extra days are passed in with spaces around them, so the numbers can be
        // found again below and given their own size.
        String wordText = activity.getString(R.string.main_time_to_baby, periodData.weeks + " ", " " + periodData.extraDays + " ");
        Spannable wordSpannable = new SpannableString(wordText);
        // startPos is the first place the weeks number appears, and endPos is the last place the
        // extra-days number appears. The spans between and after them use these positions. If
        // either is missing, the text is shown with no size spans.
        int startPos = wordText.indexOf(String.valueOf(periodData.weeks));
        int endPos = wordText.lastIndexOf(String.valueOf(periodData.extraDays));
        if (startPos >= 0 && endPos >= 0) {
            String lang = activity.locale.getLanguage().toLowerCase();
            if (lang.equals("ar") || lang.equals("fa")) {
                // Arabic and Persian: the whole string is set to 1.5 times the base size, and the
                // words after each number are reduced to 0.8 times. With a 30 px base, the numbers
                // are 45 px and the words 24 px.
                wordSpannable.setSpan(new AbsoluteSizeSpan((int)(3.0f * timeSize / 2.0f), false), 0, wordText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                wordSpannable.setSpan(new AbsoluteSizeSpan((int)(4.0f * timeSize / 5.0f), false), startPos + String.valueOf(periodData.weeks).length(), endPos, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                wordSpannable.setSpan(new AbsoluteSizeSpan((int)(4.0f * timeSize / 5.0f), false), endPos + String.valueOf(periodData.extraDays).length(), wordText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            } else {
                // Other languages: everything is doubled, and then the words after each number go
                // back to the base size. With a 30 px base, the numbers are 60 px and the words 30
                // px.
                wordSpannable.setSpan(new AbsoluteSizeSpan((int)(timeSize * 2), false), 0, wordText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                wordSpannable.setSpan(new AbsoluteSizeSpan((int)timeSize, false), startPos + String.valueOf(periodData.weeks).length(), endPos, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                wordSpannable.setSpan(new AbsoluteSizeSpan((int)timeSize, false), endPos + String.valueOf(periodData.extraDays).length(), wordText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
        }
        pregnancyWdText.setText(wordSpannable);
        pregnancyWdTip.setText(activity.getString(R.string.since_pregnency));
    }

    /**
     * Sends a tap on the top card to a screen chosen by colorType. Type 3 opens the pregnancy
     * screen and closes this activity. Types 0, 1, 2 and 4 open the period calendar with their own
     * edit_type and request code, then notify the listener. Any other value does nothing.
     */
    final void onCardClick() {
        // Only types 1 and 2 log an event before the switch. Type 3 logs its own event inside its
        // case.
        if (periodData.colorType == 1) {
            GaTracker.getInstance().sendEventDefault(activity,"\u9996\u9875MainAdapter","\u8f93\u5165_\u7ecf\u671f\u5f00\u59cb","\u70b9\u51fb\u5ba0\u7269",null);
        }else if(periodData.colorType == 2){
            GaTracker.getInstance().sendEventDefault(activity,"\u9996\u9875MainAdapter","\u8f93\u5165_\u7ecf\u671f\u7ed3\u675f","\u70b9\u51fb\u5ba0\u7269",null);
        }
        switch(periodData.colorType) {
            case 3:
                    GaTracker.getInstance().sendEventDefault(activity, "\u9996\u9875MainAdapter", "\u70b9\u51fb\u6000\u5b55", "\u70b9\u51fb\u5ba0\u7269", null);
                    // The extra "from" is set to 1, and finish() closes the current activity, so
                    // this screen is not kept under the one it opens.
                    Intent activityIntent = new Intent(activity, PregnancyActivity.class);
                    activityIntent.putExtra("from", 1);
                    activity.startActivity(activityIntent);
                    activity.finish();
                break;
            case 0:
            case 1:
            {
                // Types 0 and 1 start the calendar with edit_type 3 and request code 0. The
                // activity's result handler can tell this launch apart from types 2 and 4, which
                // use 101.
                Intent dobIntent = new Intent(activity, PeriodStartCalendarActivity.class);
                dobIntent.putExtra("edit_type", 3);
                activity.startActivityForResult(dobIntent, 0);
                if (listener != null) {
                    listener.onItemClicked();
                }
            }
                break;
            case 2:
            {
                // Type 2 uses edit_type 1 and type 4 uses edit_type 0. Both use request code 101,
                // so their results differ only in what the calendar screen returns.
                Intent dobIntent = new Intent(activity, PeriodStartCalendarActivity.class);
                dobIntent.putExtra("edit_type", 1);
                activity.startActivityForResult(dobIntent, 101);
                if (listener != null) {
                    listener.onItemClicked();
                }
            }
                break;
            case 4:
            {
                Intent dobIntent = new Intent(activity, PeriodStartCalendarActivity.class);
                dobIntent.putExtra("edit_type", 0);
                activity.startActivityForResult(dobIntent, 101);
                if (listener != null) {
                    listener.onItemClicked();
                }
            }
                break;
        }
    }

    /**
     * Replaces any earlier listener. Passing null turns off the notifications sent from
     * onCardClick.
     */
    public void setListener(MainCardListener listener) {
        this.listener = listener;
    }

    /**
     * Looks up the container view from the base card layout once, when the holder is created, so
     * each bind can reuse it instead of searching again.
     */
    public static class CardViewHolder extends RecyclerView.ViewHolder {
        private final LinearLayout parentLayout;

        public CardViewHolder(View view) {
            super(view);
            parentLayout = (LinearLayout) view.findViewById(R.id.parent);
        }

        public LinearLayout getParentLayout() {
            return parentLayout;
        }
    }

    /**
     * Notified after a card tap has launched its screen.
     */
    public interface MainCardListener {
        /**
         * Called on the main thread right after startActivityForResult for card types 0, 1, 2 and
         * 4, but not for type 3.
         */
        void onItemClicked();
    }
}
