/*
 * Binds a RecyclerView list whose rows are HashMaps. The "type" value selects the row kind: 0 is a
 * symptom card built from "symp", and 1 is a native ad card built from the CachedAd. Every holder
 * uses the same card shell, and each bind clears its "parent" layout and fills it again. A single
 * ad view is kept in adCardView and moved into whichever holder binds an ad row. If a row's view
 * cannot be built, the error is logged and the row stays empty.
 */
package com.seltavio.periodtracker.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.NativeAd;
import com.seltavio.periodtracker.model_compat.CachedAd;
import com.seltavio.periodtracker.model_compat.SympCompat;
import com.seltavio.periodtracker.util.GaTracker;
import com.seltavio.periodtracker.view.ReportItemSympView;
import com.tiexin.smallyl.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ReportSympAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    private ArrayList<HashMap<String, Object>> items;
    /**
     * The source for the ad row. When it is null, or holds no NativeAd, ad rows stay empty.
     */
    private CachedAd symptomData;
    /**
     * Shared by every ad row. The field is replaced by each createAdView call, and it becomes null
     * again when that call returns null.
     */
    private View adCardView;

    public ReportSympAdapter(Context context, ArrayList<HashMap<String, Object>> items, CachedAd symptomData) {
        this.context = context;
        this.items = items;
        this.symptomData = symptomData;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // "type" must hold an Integer, or unboxing fails. Any value other than 0 or 1 binds an
        // empty card.
        return (int) items.get(position).get("type");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

        // Inflated without a parent. All view types share this shell, and the content is added at
        // bind time.
        View cardView = LayoutInflater.from(context).inflate(R.layout.npc_base_cardview, null);

        RecyclerView.ViewHolder vh = new SympViewHolder(cardView);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, final int position) {

        LinearLayout parent = ((SympViewHolder) holder1).getParentLayout();

        // A shell without a view with id parent is left as it was inflated.
        if (parent != null) {
            parent.removeAllViews();
            switch (getItemViewType(position)) {
                case 0:
                    SympCompat symptom = (SympCompat) items.get(position).get("symp");
                    View v = createSympView(symptom);
                    if (v != null) {
                        parent.addView(v);
                    }
                    break;
                case 1:
                    if (adCardView != null) {
                        // A view can have only one parent. The shared ad card is therefore
                        // detached by clearing its previous parent layout before it is added here.
                        ViewGroup vp = (ViewGroup) adCardView.getParent();
                        if (vp != null) {
                            vp.removeAllViews();
                        }
                        // false reuses the existing card instead of inflating a new one, and only
                        // refreshes its ad content.
                        adCardView = createAdView(false, symptomData);
                        if (adCardView != null) {
                            parent.addView(adCardView);
                        }
                    } else {
                        adCardView = createAdView(true, symptomData);
                        if (adCardView != null) {
                            parent.addView(adCardView);
                        }
                    }
                    break;
            }

        }
    }

    private View createSympView(final SympCompat sympCompat) {
        View view;
        try {
            view = LayoutInflater.from(context).inflate(R.layout.npc_report_symp_list_item, null);
            ImageView icon = (ImageView) view.findViewById(R.id.icon);
            TextView name = (TextView) view.findViewById(R.id.name);
            TextView count = (TextView) view.findViewById(R.id.count);
            LinearLayout sympView = (LinearLayout) view.findViewById(R.id.symp_view);


            // The value from getDuration is used as the drawable resource id for the icon.
            icon.setImageResource(sympCompat.getDuration());
            name.setText(sympCompat.getName());
            int total = sympCompat.getFrequency();
            count.setText(total + "/30");

            sympView.removeAllViews();
            ReportItemSympView itemSympView = new ReportItemSympView(context, total, 5, 9);
            sympView.addView(itemSympView);

            view.setOnClickListener(new SympItemClickListener(this, sympCompat));
        } catch (Exception e) {

            // Any failure while building the row is logged with code 1. The method then returns
            // null, so the bind step adds nothing.
            GaTracker.getInstance().logError(context, "ReportSympAdapter", 1, e, "");
            e.printStackTrace();
            view = null;
        }
        return view;
    }


    private View createAdView(boolean bCreate, final CachedAd symptomData) {
        View layout = null;
        try {
            if (bCreate) {
                adCardView = LayoutInflater.from(context).inflate(R.layout.npc_report_symp_list_ad, null);
            }

            // When symptomData is null, layout stays null. An ad card inflated just above stays in
            // adCardView, and this call's null result then replaces it.
            if (symptomData != null) {
                final NativeAd nativeAd = symptomData.nativeAd;
                if (nativeAd == null) {
                    return null;
                }
                {
                    // Clears any earlier click registration before the same card is registered
                    // again below.
                    nativeAd.unregisterView();

                    ImageView ad_img = (ImageView) adCardView.findViewById(R.id.ad_img);
                    TextView ad_title = (TextView) adCardView.findViewById(R.id.ad_title);
                    TextView ad_btn = (TextView) adCardView.findViewById(R.id.ad_btn_big);
                    TextView ad_description = (TextView) adCardView.findViewById(R.id.ad_description);

                    // A cached bitmap is used only if it has not been recycled. Otherwise the icon
                    // is downloaded into ad_img.
                    if (symptomData.icon != null && !symptomData.icon.isRecycled()) {
                        ad_img.setImageBitmap(symptomData.icon);
                    } else {
                        NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), ad_img);
                    }

                    ad_title.setText(nativeAd.getAdTitle());

                    ad_btn.setText(nativeAd.getAdCallToAction());

                    // The description is hidden when the body is null, empty or the literal text
                    // "null".
                    if (nativeAd.getAdBody() == null || nativeAd.getAdBody().equals("null") || nativeAd.getAdBody().equals("")) {
                        ad_description.setVisibility(View.GONE);
                    } else {
                        ad_description.setVisibility(View.VISIBLE);
                        ad_description.setText(nativeAd.getAdBody());
                    }

                    nativeAd.registerViewForInteraction(adCardView);

                    nativeAd.setAdListener(new SympAdListener(this));

                    layout = adCardView;
                }
            }
        } catch (Exception e) {
            GaTracker.getInstance().logError(context, "ReportSympAdapter", 2, e, "");
            e.printStackTrace();
        }

        return layout;
    }


    /**
     * Holds the card's layout with id parent, or null if the layout has none.
     */
    public static class SympViewHolder extends RecyclerView.ViewHolder {
        private final LinearLayout parentLayout;

        public SympViewHolder(View itemView) {
            super(itemView);
            parentLayout = (LinearLayout) itemView.findViewById(R.id.parent);
        }

        public LinearLayout getParentLayout() {
            return parentLayout;
        }
    }

}
