/*
 * RecyclerView adapter that builds the cards of the intercourse record screen. itemTypes gives one
 * view type from 0 to 9 per row. Every holder is the same card shell, whose inner LinearLayout is
 * cleared and refilled on each bind by a create method matching the type. Most cards are shown
 * only when their AppSettings flag is on or data.showAllCards is set; a card that is skipped sets
 * data.hasHiddenCards, which type 9 reads to decide whether to offer the "more" card. Click
 * listeners write back into the shared IntercourseData, and a create method that fails logs the
 * error through GaTracker and returns null, so its card stays empty.
 */
package com.seltavio.periodtracker.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.NativeAd;
import com.seltavio.periodtracker.BaseActivity;
import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.model_compat.CachedAd;
import com.seltavio.periodtracker.model_compat.IntercourseData;
import com.seltavio.periodtracker.theme.ThemeColors;
import com.seltavio.periodtracker.util.GaTracker;
import com.seltavio.periodtracker.util.LanguageUtils;
import com.seltavio.periodtracker.view.OrgansmChart;
import com.dralavia.periodcalendar.model_compat.BBSItem;
import com.tiexin.smallyl.R;

import java.math.BigDecimal;
import java.util.ArrayList;

public class IntercourseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    long timestamp = 0;
    Context context;
    IntercourseData data;
    /**
     * Value 1 enables the condom, orgasm and times cards; for any other value their create methods
     * return null.
     */
    int displayMode;
    /**
     * One entry per row, and each value picks the card that onBindViewHolder builds for that
     * position.
     */
    private ArrayList<Integer> itemTypes;
    /**
     * Cached view for the type 2 ad card, reused between binds so the ad is not inflated again.
     */
    private View adView;
    /**
     * Cached view for the type 5 ad card, handled the same way as adView but filled from
     * data.secondAd.
     */
    private View sideAdView;

    public IntercourseAdapter(Context context, ArrayList<Integer> itemTypes, IntercourseData data, int mode) {
        this.context = context;
        this.itemTypes = itemTypes;
        this.data = data;
        this.displayMode = mode;
    }

    @Override
    public int getItemViewType(int position) {
        // The list entry itself is the view type, so getItemCount and getItemViewType always agree
        // on the same list.
        return itemTypes.get(position);
    }

    @Override
    public int getItemCount() {
        return itemTypes.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // All types share one shell layout; the type only decides what is added into it at bind
        // time.
        View rootView = LayoutInflater.from(context).inflate(R.layout.npc_base_cardview, parent, false);
        RecyclerView.ViewHolder holder = new CardViewHolder(rootView);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates CardViewHolder; if the shell
        // lacks the parent layout, the bind does nothing.
        LinearLayout parentLayout = (((CardViewHolder) holder).getParentLayout());
        if (parentLayout != null) {
            // Holders are recycled between positions, so the previous card's content must be
            // removed before the new card is added.
            parentLayout.removeAllViews();
            int viewType = getItemViewType(position);
            switch (viewType) {
                case 0:
                    if (AppSettings.isCondomCardVisible(context) || data.showAllCards) {
                        View v = createCondomView(context);
                        if (v != null) {
                            parentLayout.addView(v);
                        }
                    } else {
                        // Outside display mode 1 the condom card is not shown anyway, so it is
                        // only counted as hidden in mode 1.
                        if (displayMode == 1) {
                            data.hasHiddenCards = true;
                        }
                    }
                    break;
                case 1:
                    if (AppSettings.isOrgasmCardVisible(context) || data.showAllCards) {
                        View v = createOrgasmView(context);
                        if (v != null) {
                            parentLayout.addView(v);
                        }
                    } else {
                        // Same rule as the condom card: the orgasm card only counts as hidden in
                        // display mode 1.
                        if (displayMode == 1) {
                            data.hasHiddenCards = true;
                        }
                    }
                    break;
                case 2:
                    if (adView != null) {
                        // A view can have only one parent, so the cached ad is first taken out of
                        // the card that held it; otherwise addView would throw.
                        ViewGroup p = ((ViewGroup) adView.getParent());
                        if (p != null) {
                            p.removeAllViews();
                        }
                        // Refills the existing view with the current ad; if the ad data is gone
                        // this returns null, the field becomes null, and the next bind inflates a
                        // fresh view.
                        adView = createAdView(adView, false, data.firstAd);
                        if (adView != null) {
                            parentLayout.addView(adView);
                        }
                    } else {
                        // First bind of this ad slot, so a new ad layout is inflated.
                        adView = createAdView(adView, true, data.firstAd);
                        if (adView != null) {
                            parentLayout.addView(adView);
                        }
                    }
                    break;
                case 3:
                    if (AppSettings.isOrgasmReportCardVisible(context) || data.showAllCards) {
                        View v = createOrgsmChartView(context);
                        if (v != null) {
                            parentLayout.addView(v);
                        }
                    } else {
                        // Unlike types 0 and 1, this and the cards that follow count as hidden
                        // whatever the display mode.
                        data.hasHiddenCards = true;
                    }
                    break;
                case 4:
                    if (AppSettings.isTimesCardVisible(context) || data.showAllCards) {
                        View v = createTimesView(context);
                        if (v != null) {
                            parentLayout.addView(v);
                        }
                    } else {
                        data.hasHiddenCards = true;
                    }
                    break;
                case 5:
                    if (sideAdView != null) {
                        // Same detach-and-refill handling as type 2, for the second ad slot.
                        ViewGroup p = ((ViewGroup) sideAdView.getParent());
                        if (p != null) {
                            p.removeAllViews();
                        }
                        sideAdView = createAdView(sideAdView, false, data.secondAd);
                        if (sideAdView != null) {
                            parentLayout.addView(sideAdView);
                        }
                    } else {
                        sideAdView = createAdView(sideAdView, true, data.secondAd);
                        if (sideAdView != null) {
                            parentLayout.addView(sideAdView);
                        }
                    }
                    break;
                case 6:
                    if (AppSettings.isSexChartCardVisible(context) || data.showAllCards) {
                        View v = createSexChartView(context);
                        if (v != null) {
                            parentLayout.addView(v);
                        }
                    } else {
                        data.hasHiddenCards = true;
                    }
                    break;
                case 7:
                    if (AppSettings.isForumCardVisible(context) || data.showAllCards) {
                        // With no forum data the card is just left empty, and it is not counted as
                        // hidden.
                        if (data.bbsItem != null) {
                            View v = createBbsView(context);
                            if (v != null) {
                                parentLayout.addView(v);
                            }
                        }
                    } else {
                        data.hasHiddenCards = true;
                    }
                    break;
                case 8:
                    if (AppSettings.isFrequencyCardVisible(context) || data.showAllCards) {
                        View v = createFrequencyView(context);
                        if (v != null) {
                            parentLayout.addView(v);
                        }
                    } else {
                        data.hasHiddenCards = true;
                    }
                    break;
                case 9:
                    // offered only when at least one card above was hidden
                    if (data.hasHiddenCards) {
                        View v = createMoreView(context);
                        if (v != null) {
                            parentLayout.addView(v);
                        }
                    }
                    break;
            }

        }
    }

    /**
     * Builds the condom choice card, or returns null outside display mode 1; the option matching
     * data.useCondom is highlighted with intercourse_on and the other gets no_color.
     */
    private View createCondomView(Context context) {
        View view = null;
        try {
            if (displayMode != 1) {
                return null;
            }
            view = LayoutInflater.from(context).inflate(R.layout.npc_note_intercourse_condom, null);
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
            final RelativeLayout noCondomLayout = (RelativeLayout) view.findViewById(R.id.no_condom_layout);
            final RelativeLayout withCondomLayout = (RelativeLayout) view.findViewById(R.id.with_condom_layout);
            final ImageView imgNo = (ImageView) view.findViewById(R.id.img_no_condom);
            final ImageView imgUse = (ImageView) view.findViewById(R.id.img_use_condom);
            if (data.useCondom) {
                noCondomLayout.setBackgroundColor(context.getResources().getColor(R.color.no_color));
                withCondomLayout.setBackgroundColor(context.getResources().getColor(R.color.intercourse_on));
            } else {
                noCondomLayout.setBackgroundColor(context.getResources().getColor(R.color.intercourse_on));
                withCondomLayout.setBackgroundColor(context.getResources().getColor(R.color.no_color));
            }
            // This check uses the resources configuration locale, while other cards read the
            // BaseActivity locale; in Arabic both option icons are hidden.
            if (context.getResources().getConfiguration().locale.getLanguage().equals("ar")) {
                imgNo.setVisibility(View.GONE);
                imgUse.setVisibility(View.GONE);
            }
            // The two option listeners update data.useCondom and recolor the pair, and the
            // card-level listener handles the card options.
            noCondomLayout.setOnClickListener(new NoCondomClickListener(this, context, noCondomLayout, withCondomLayout));
            withCondomLayout.setOnClickListener(new PackageSelectListener(this, context, noCondomLayout, withCondomLayout));
            view.setOnClickListener(new CondomOptionClickListener(this, context, view));
        } catch (Exception e) {
            GaTracker.getInstance().logError(context, "IntercourseAdapter", 0, e, "");
            e.printStackTrace();
            return null;
        }
        return view;
    }

    private View createOrgasmView(Context context) {
        View view = null;
        try {
            if (displayMode != 1) {
                return null;
            }
            view = LayoutInflater.from(context).inflate(R.layout.npc_note_intercourse_organsm, null);
            final RelativeLayout noOrgLayout = (RelativeLayout) view.findViewById(R.id.no_org_layout);
            final RelativeLayout orgLayout = (RelativeLayout) view.findViewById(R.id.org_layout);
            // orgasmState 1 highlights the "no" option, 2 highlights the "yes" option, and any
            // other value leaves both unhighlighted.
            switch (data.orgasmState) {
                case 1:
                    noOrgLayout.setBackgroundColor(context.getResources().getColor(R.color.intercourse_on));
                    orgLayout.setBackgroundColor(context.getResources().getColor(R.color.no_color));
                    break;
                case 2:
                    noOrgLayout.setBackgroundColor(context.getResources().getColor(R.color.no_color));
                    orgLayout.setBackgroundColor(context.getResources().getColor(R.color.intercourse_on));
                    break;
                default:
                    noOrgLayout.setBackgroundColor(context.getResources().getColor(R.color.no_color));
                    orgLayout.setBackgroundColor(context.getResources().getColor(R.color.no_color));
                    break;
            }
            // Each listener gets both layouts so that it can recolor the pair when clicked.
            noOrgLayout.setOnClickListener(new OrgasmNoClickListener(this, context, noOrgLayout, orgLayout));
            orgLayout.setOnClickListener(new OrgasmYesClickListener(this, context, noOrgLayout, orgLayout));
            view.setOnClickListener(new OrgOptionClickListener(this, context, view));
        } catch (Exception e) {
            GaTracker.getInstance().logError(context, "IntercourseAdapter", 1, e, "");
            e.printStackTrace();
            return null;
        }
        return view;
    }

    private View createOrgsmChartView(Context context) {
        View view = null;
        try {
            view = LayoutInflater.from(context).inflate(R.layout.npc_note_intercourse_organsm_report, null);
            LinearLayout ll_od = (LinearLayout) view.findViewById(R.id.organsm_chart_layout);
            view.setOnClickListener(new OrgReportOptionClickListener(this, context, view));

            // percentage of intercourses with orgasm, rounded half up
            int od = 0;
            // The guard also prevents a float division by zero, which would give Infinity and make
            // the BigDecimal constructor throw. For example, 2 orgasms in 3 intercourses gives
            // 66.67, which rounds to 67.
            if (data.intercourseCount != 0) {
                od = new BigDecimal(data.orgasmCount * 100f / data.intercourseCount).setScale(0, BigDecimal.ROUND_HALF_UP)
                        .intValue();
            }
            // Clears the chart container before adding a new chart built for this percentage.
            ll_od.removeAllViews();
            final OrgansmChart chartView = new OrgansmChart(context, od);
            ll_od.addView(chartView);
        } catch (Exception e) {
            GaTracker.getInstance().logError(context, "IntercourseAdapter", 2, e, "");
            e.printStackTrace();
            return null;
        }
        return view;
    }

    private View createSexChartView(Context context) {
        View view = null;
        try {
            // Without chart data the whole chart card is skipped.
            if (data.chartData == null) {
                return null;
            }
            view = LayoutInflater.from(context).inflate(R.layout.npc_note_intercourse_chart, null);
            view.setTag("chart_index");
            RecyclerView rv = (RecyclerView) view.findViewById(R.id.intercourse_sex_chart_layout);
            view.setOnClickListener(new ChartOptionClickListener(this, context, view));
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
            mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            // Starts the horizontal chart scrolled to its last entry.
            mLayoutManager.scrollToPosition(data.chartData.size()-1);
            rv.setLayoutManager(mLayoutManager);

            // Removing the item animator turns off change animations in the inner chart list.
            rv.setItemAnimator(null);
            ChartAdapter sexAdapter = new ChartAdapter(context, data.chartData);
            rv.setAdapter(sexAdapter);
        } catch (Exception e) {
            GaTracker.getInstance().logError(context, "IntercourseAdapter", 3, e, "");
            e.printStackTrace();
            return null;
        }
        return view;
    }

    /**
     * Builds the forum card from data.bbsItem, which the caller checks for null before calling; a
     * null URL would throw in equals, be caught and logged, and produce no card.
     */
    public View createBbsView(final Context context) {
        View view = null;
        try {
            view = LayoutInflater.from(context).inflate(R.layout.npc_note_intercourse_bbs, null);
            LinearLayout bbs_hot_layout = (LinearLayout) view.findViewById(R.id.bbs_hot_layout);
            ImageView bbs_hot_image = (ImageView) view.findViewById(R.id.bbs_hot_image);
            TextView bbs_hot_poster = (TextView) view.findViewById(R.id.bbs_hot_poster);
            TextView bbs_hot_title = (TextView) view.findViewById(R.id.bbs_hot_title);
            TextView bbs_hot_content = (TextView) view.findViewById(R.id.bbs_hot_content);
            TextView bbs_hot_view_count = (TextView) view.findViewById(R.id.bbs_hot_view_count);
            TextView bbs_hot_reply_count = (TextView) view.findViewById(R.id.bbs_hot_reply_count);
            LinearLayout bbs_new_layout = (LinearLayout) view.findViewById(R.id.bbs_new_layout);
            ImageView bbs_new_image = (ImageView) view.findViewById(R.id.bbs_new_image);
            TextView bbs_new_poster = (TextView) view.findViewById(R.id.bbs_new_poster);
            TextView bbs_new_title = (TextView) view.findViewById(R.id.bbs_new_title);
            TextView bbs_new_content = (TextView) view.findViewById(R.id.bbs_new_content);
            TextView bbs_new_view_count = (TextView) view.findViewById(R.id.bbs_new_view_count);
            TextView bbs_new_reply_count = (TextView) view.findViewById(R.id.bbs_new_reply_count);
            TextView bbs_name = (TextView) view.findViewById(R.id.bbs_name);

            view.setOnClickListener(new Bbs1OptionClickListener(this, context, view));
            BBSItem item = this.data.bbsItem;
            // An empty hot URL means there is no hot post, so its whole section is hidden.
            if (item.getHotUrl().equals("")) {
                bbs_hot_layout.setVisibility(View.GONE);
            } else {
                bbs_hot_layout.setVisibility(View.VISIBLE);
                bbs_hot_poster.setText(item.getHotPoster());
                bbs_hot_title.setText("\"" + item.getHotTitle() + "\"");
                bbs_hot_content.setText(Html.fromHtml(item.getHotContent()));
                bbs_hot_view_count.setText(String.valueOf(item.getHotViewCount()));
                bbs_hot_reply_count.setText(String.valueOf(item.getHotReplyCount()));
                bbs_hot_layout.setOnClickListener(new ForumHotClickListener(this, context, item));
            }
            // The new post section follows the same rule using its own URL.
            if (item.getNewUrl().equals("")) {
                bbs_new_layout.setVisibility(View.GONE);
            } else {
                bbs_new_layout.setVisibility(View.VISIBLE);
                bbs_new_poster.setText(item.getNewPoster());
                bbs_new_title.setText("\"" + item.getNewTitle() + "\"");
                bbs_new_content.setText(Html.fromHtml(item.getNewContent()));
                bbs_new_view_count.setText(String.valueOf(item.getNewViewCount()));
                bbs_new_reply_count.setText(String.valueOf(item.getNewReplyCount()));
                bbs_new_layout.setOnClickListener(new BbsPostClickListener(this, context, item));
            }
            bbs_name.setOnClickListener(new BbsMoreClickListener(this, context, item));
            // In Spanish the forum name is left out and only the "see more in" text is shown, in
            // upper case.
            if (!((BaseActivity) context).locale.getLanguage().toLowerCase().equals("es")) {
                bbs_name.setText((this.context.getString(R.string.see_more_in) + " " + item.getForumName()).toUpperCase());
            } else {
                bbs_name.setText((this.context.getString(R.string.see_more_in)).toUpperCase());
            }
            // Recycled bitmaps cannot be drawn, so a post image is set only when present and not
            // recycled.
            if (data.hotPostImage != null && !data.hotPostImage.isRecycled()) {
                bbs_hot_image.setImageBitmap(data.hotPostImage);
            }
            if (data.newPostImage != null && !data.newPostImage.isRecycled()) {
                bbs_new_image.setImageBitmap(data.newPostImage);
            }
        } catch (Exception e) {
            GaTracker.getInstance().logError(context, "IntercourseAdapter", 4, e, "");
            e.printStackTrace();
            return null;
        }
        return view;
    }


    /**
     * Fills an ad card from a cached Facebook NativeAd. When newAd is true a new layout is
     * inflated; otherwise the given view is refilled. It returns null when there is no cached ad
     * or no NativeAd, and also on any exception.
     */
    public View createAdView(View adView, boolean newAd, CachedAd cachedAd) {
        try {
            if (newAd) {
                adView = LayoutInflater.from(this.context).inflate(R.layout.npc_mainpage_card_ad, null);
            }
            if (cachedAd == null) {
                return null;
            }
            final NativeAd ad = cachedAd.nativeAd;
            if (ad == null) {
                return null;
            }
            // Clears any earlier view registration of this ad before it is registered on adView
            // below.
            ad.unregisterView();
            ImageView ad_image = (ImageView) adView.findViewById(R.id.ad_img);
            TextView ad_title = (TextView) adView.findViewById(R.id.ad_title);
            TextView ad_action_btn = (TextView) adView.findViewById(R.id.ad_btn_big);
            TextView ad_subtitle = (TextView) adView.findViewById(R.id.ad_description);
            // Uses the cached icon when it is still usable, and otherwise lets the SDK download
            // the icon into the image view.
            if (cachedAd.icon != null && !cachedAd.icon.isRecycled()) {
                ad_image.setImageBitmap(cachedAd.icon);
            } else {
                NativeAd.downloadAndDisplayImage(ad.getAdIcon(), ad_image);
            }
            ad_title.setText(ad.getAdTitle());
            ad_action_btn.setText(ad.getAdCallToAction());
            // A missing or empty body, or the literal text "null", hides the description line.
            if (ad.getAdBody() == null || ad.getAdBody().equals("null") || ad.getAdBody().equals("")) {
                ad_subtitle.setVisibility(View.GONE);
            } else {
                ad_subtitle.setVisibility(View.VISIBLE);
                ad_subtitle.setText(ad.getAdBody());
            }
            // Registration comes after the text is set, so the ad's click handling is attached to
            // the finished view.
            ad.registerViewForInteraction(adView);
            ad.setAdListener(new NativeAdListener(this));
        } catch (Exception e) {
            GaTracker.getInstance().logError(this.context, "MainAdapter", 15,
                  e, "");
            e.printStackTrace();
            return null;
        }
        return adView;
    }

    /**
     * Builds the frequency card from data.sexFrequency and data.orgasmFrequency; a negative value
     * means there is none and is shown as a backslash.
     */
    private View createFrequencyView(Context context) {
        View view = null;
        try {
            view = LayoutInflater.from(context).inflate(R.layout.npc_note_intercourse_freq, null);
            TextView sex_freq = (TextView) view.findViewById(R.id.freg_sex);
            sex_freq.setTextColor(ThemeColors.getGreenColor(context));
            TextView org_freq = (TextView) view.findViewById(R.id.freg_org);
            org_freq.setTextColor(ThemeColors.getGreenColor(context));
            view.setOnClickListener(new FreqOptionClickListener(this, context, view));
            String language = ((BaseActivity) context).locale.getLanguage().toLowerCase();
            if (data.sexFrequency < 0) {
                sex_freq.setText("\\");
            } else {
                // Korean and Japanese use the times_a_day string; other languages get a unit from
                // LanguageUtils.getDayUnit for the number, for example 3 gives the unit chosen for
                // 3.
                if (!language.equals("ko") && !language.equals("ja")) {
                    sex_freq.setText(data.sexFrequency + " " + LanguageUtils.getDayUnit(data.sexFrequency, context));
                } else {
                    sex_freq.setText(data.sexFrequency + " " + context.getString(R.string.times_a_day));
                }
            }
            if (data.orgasmFrequency < 0) {
                org_freq.setText("\\");
            } else {
                // Japanese also adds a fixed suffix after the orgasm frequency, while Korean uses
                // the plain times_a_day form.
                if (language.equals("ja")) {
                    org_freq.setText(data.orgasmFrequency + " " + context.getString(R.string.times_a_day) + " 感じた");
                } else if (language.equals("ko")) {
                    org_freq.setText(data.orgasmFrequency + " " + context.getString(R.string.times_a_day));
                } else {
                    org_freq.setText(data.orgasmFrequency + " " + LanguageUtils.getDayUnit(
                            data.orgasmFrequency, context));
                }
            }
        } catch (Exception e) {
            GaTracker.getInstance().logError(context, "IntercourseAdapter", 5, e, "");
            e.printStackTrace();
            return null;
        }
        return view;
    }


    /**
     * The "more" card only carries a click listener; onBindViewHolder decides whether it appears.
     */
    private View createMoreView(Context context) {
        View view = null;
        try {

            view = LayoutInflater.from(context).inflate(R.layout.npc_note_intercourse_more, null);
            view.setOnClickListener(new MoreClickListener(this, context));
        } catch (Exception e) {
            GaTracker.getInstance().logError(context, "IntercourseAdapter", 6, e, "");
            e.printStackTrace();
            return null;
        }
        return view;
    }

    /**
     * Builds the count stepper card, only in display mode 1; it shows data.sexCount.
     */
    private View createTimesView(Context context) {
        View view = null;
        try {
            if (displayMode != 1) {
                return null;
            }
            view = LayoutInflater.from(context).inflate(R.layout.npc_note_intercourse_times, null);
            TextView tv_count = (TextView) view.findViewById(R.id.muti_sex_count);
            ImageView img_reduce_count = (ImageView) view.findViewById(R.id.muti_sex_reduce);
            ImageView img_add_count = (ImageView) view.findViewById(R.id.muti_sex_plus);
            tv_count.setText(data.sexCount + "");
            // The count TextView is passed to both listeners so that they can update the number on
            // screen directly.
            img_reduce_count.setOnClickListener(new SexTimesDecreaseListener(this, context, tv_count));
            img_add_count.setOnClickListener(new SexTimesIncreaseListener(this, context, tv_count));
            view.setOnClickListener(new SexTimesOptionClickListener(this, context, view));
        } catch (Exception e) {
            GaTracker.getInstance().logError(context, "IntercourseAdapter", 7, e, "");
            e.printStackTrace();
            return null;
        }
        return view;
    }

    /**
     * Shows a drop-down menu under parent with either a hide or a show option. When isHide is true
     * only the hide option is visible, and otherwise only the show option. Both listeners get the
     * tag and the popup window so they can act on the card and close the menu; a failure is logged
     * and no menu appears.
     */
    final void showPopupMenu(final Context context, View parent, final View view, final boolean isHide, final String tag, final int type) {
        try {
            View menuView = LayoutInflater.from(this.context).inflate(R.layout.npc_dialog_menu_intercourse, null);
            RelativeLayout hideLayout = (RelativeLayout) menuView.findViewById(R.id.hide_layout);
            RelativeLayout showLayout = (RelativeLayout) menuView.findViewById(R.id.show_layout);
            final PopupWindow popUpWindow = new PopupWindow(menuView, LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // A focusable window with a background drawable is the usual PopupWindow setup for
            // taking input and being dismissed by a touch outside it.
            popUpWindow.setFocusable(true);
            popUpWindow.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            popUpWindow.setAnimationStyle(R.style.popup_animation);
            if (isHide) {
                showLayout.setVisibility(View.GONE);
            } else {
                hideLayout.setVisibility(View.GONE);
            }
            hideLayout.setOnClickListener(new HideOptionClickListener(this, context, tag, type, popUpWindow));
            showLayout.setOnClickListener(new ConfirmOptionClickListener(this, tag, context, popUpWindow));
            popUpWindow.showAsDropDown(parent, 0, 0);
        } catch (Exception e) {
            GaTracker.getInstance().logError(context, "IntercourseAdapter", 8, e, "");
            e.printStackTrace();
        }
    }

    /**
     * Holder for the shared card shell; it caches the inner LinearLayout, and each bind refills
     * that layout.
     */
    public static class CardViewHolder extends RecyclerView.ViewHolder {

        private final LinearLayout parentLayout;

        public CardViewHolder(View itemView) {
            super(itemView);
            parentLayout = (LinearLayout) itemView.findViewById(R.id.parent);
        }

        public LinearLayout getParentLayout() {
            return parentLayout;
        }
    }
}
