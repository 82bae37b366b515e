/*
 * Renders cards from maps whose type entry picks the content: 2 a title from a string id, 3 a pill
 * row from a PillEvent, 4 a bottom button view. Every type shares one holder whose inner layout is
 * emptied and refilled on each bind. A pill row's take button depends on the pill's classify
 * value, pill type and the event's active state, and showPillMenu builds a popup from the same
 * rules. Taps go to small listener classes holding this adapter; an inflating failure is logged
 * through GaTracker and leaves the card empty.
 */
package com.seltavio.periodtracker.adapter;

import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltavio.periodtracker.BaseActivity;
import com.seltavio.periodtracker.database.DateFormatter;
import com.seltavio.periodtracker.pill.PillBirthControl;
import com.seltavio.periodtracker.pill.PillEvent;
import com.seltavio.periodtracker.pill.PillInjection;
import com.seltavio.periodtracker.pill.PillPatch;
import com.seltavio.periodtracker.pill.PillUtils;
import com.seltavio.periodtracker.pill.PillVRing;
import com.seltavio.periodtracker.theme.ThemeColors;
import com.seltavio.periodtracker.util.GaTracker;
import com.tiexin.smallyl.R;

import java.util.ArrayList;
import java.util.HashMap;

public class PillCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    OnPillClickListener pillClickListener;
    OnPillTakeListener pillTakeListener;
    OnPillMenuListener pillMenuListener;

    public interface OnPillClickListener {
        void onPillClick(PillEvent event);
    }

    public interface OnPillTakeListener {
        void onPillTake(PillEvent event, int tag);
    }

    public interface OnPillMenuListener {
        void onPillMenu(PillEvent event);
    }

    public void setPillClickListener(OnPillClickListener pillClickListener) {
        this.pillClickListener = pillClickListener;
    }

    public void setPillTakeListener(OnPillTakeListener pillTakeListener) {
        this.pillTakeListener = pillTakeListener;
    }

    public void setPillMenuListener(OnPillMenuListener pillMenuListener) {
        this.pillMenuListener = pillMenuListener;
    }

    /**
     * Holds only the card's inner LinearLayout; content views are added into it on each bind.
     */
    public static class CardViewHolder extends RecyclerView.ViewHolder {
        private final LinearLayout layout;

        public CardViewHolder(View itemView) {
            super(itemView);
            layout = (LinearLayout) itemView.findViewById(R.id.parent);
        }

        public LinearLayout getLayout() {
            return layout;
        }
    }

    private BaseActivity activity;
    private ArrayList<HashMap<String, Object>> items;
    /**
     * Day used by showPillMenu for the ring, injection and patch checks; pill rows use each
     * event's own time instead.
     */
    private long date;

    public PillCardAdapter(BaseActivity activity, ArrayList<HashMap<String, Object>> items, long date) {
        this.activity = activity;
        this.items = items;
        this.date = date;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The type entry must be an Integer; a missing entry throws when it is unboxed.
     */
    @Override
    public int getItemViewType(int position) {
        HashMap<String, Object> source = items.get(position);
        int type = (Integer) source.get("type");
        return type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent but not attached, so the card keeps its layout params without
        // being added to the parent twice.
        View view = LayoutInflater.from(activity).inflate(R.layout.npc_base_cardview, parent, false);
        CardViewHolder holder = new CardViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LinearLayout parentView = ((CardViewHolder) holder).getLayout();
        if (parentView != null) {
            // A recycled card still holds its previous content, so the layout is cleared before
            // adding the view for this type.
            parentView.removeAllViews();
            int type = getItemViewType(position);
            // Type 2 shows a title, 3 a pill row and 4 the bottom button; any other value leaves
            // the card empty. A helper that failed returns null, and then nothing is added.
            switch (type) {
                case 2:
                    View titleView = inflateTitleView((Integer) items.get(position).get("title"));
                    if (titleView != null) {
                        parentView.addView(titleView);
                    }
                    break;
                case 4:
                    View buttonView = inflateButtonView();
                    if (buttonView != null) {
                        parentView.addView(buttonView);
                    }
                    break;
                case 3:
                    View contentView = inflatePillView((PillEvent) items.get(position).get("pill"));
                    if (contentView != null) {
                        parentView.addView(contentView);
                    }
                    break;
            }
        }
    }

    /**
     * Returns null after logging with code 1 if inflating fails or title is not a valid string
     * resource.
     */
    private View inflateTitleView(int title) {
        View titleView = null;
        try {
            titleView = LayoutInflater.from(activity).inflate(R.layout.npc_entry_pill_title, null);
            TextView mtitle = (TextView) titleView.findViewById(R.id.title);
            mtitle.setText(activity.getString(title));
        } catch (Exception e) {
            GaTracker.getInstance().logError(activity, "PillAdapter", 1, e, "");
            e.printStackTrace();
            titleView = null;
        }
        return titleView;
    }

    private View inflatePillView(PillEvent event) {
        try {
            View contentView = LayoutInflater.from(activity).inflate(R.layout.npc_entry_pill_content, null);
            ImageView iconView = (ImageView) contentView.findViewById(R.id.item_icon);
            TextView titleView = (TextView) contentView.findViewById(R.id.item_title);
            TextView detailView = (TextView) contentView.findViewById(R.id.item_detail);
            final TextView btnTakeView = (TextView) contentView.findViewById(R.id.btn_take);
            btnTakeView.setTextColor(ThemeColors.getGreenColor(activity));
            TextView dateView = (TextView) contentView.findViewById(R.id.date);
            // The time tag shows only for classify 1. A notification switch of 0 shows reminder
            // off; any other value shows the pill's hour and minute formatted by DateFormatter.
            if (event.getPill().getClassify() == 1) {
                dateView.setVisibility(View.VISIBLE);
                if (event.getPill().getNotificationSwitch() == 0) {
                    dateView.setText(activity.getString(R.string.reminder_off));
                    dateView.setBackgroundResource(R.drawable.npc_bg_tag_off);
                } else {
                    String timeStr = DateFormatter.formatTime(activity, event.getPill().getHour(), event.getPill().getMinute());
                    dateView.setText(timeStr);
                    dateView.setBackgroundResource(R.drawable.npc_bg_tag);
                }
            } else {
                dateView.setVisibility(View.GONE);
            }

            // Default tag 1; only the ring branch replaces it with the PillUtils.getVRingState
            // result, and the button carrying that tag is handed to PillItemClickListener.
            btnTakeView.setTag(1);
            titleView.setText(event.getPill().getName());
            String detail = event.getPill().getDescription(activity, event.getTime());
            // An empty description hides the detail line; otherwise the description is fetched a
            // second time to set the text.
            if (detail.equals("")) {
                detailView.setVisibility(View.GONE);
            } else {
                detailView.setVisibility(View.VISIBLE);
                detailView.setText(event.getPill().getDescription(activity, event.getTime()));
            }
            int tag;
            // For classify 1 the button shows only on days PillUtils reports for the kind: type 5
            // is checked as a PillVRing, 9 as a PillInjection, 7 as a PillPatch and any other as a
            // PillBirthControl. Whenever it shows, an active event labels it undo.
            if (event.getPill().getClassify() == 1) {
                switch (event.getPill().getPillType()) {
                    case 5:
                        tag = PillUtils.getVRingState(activity, new PillVRing(activity, event.getPill()), event.getTime());
                        btnTakeView.setTag(tag);
                        // State 1 offers the insert label and -1 the remove label; any other state
                        // hides the button. For example, an active ring event on a day with state
                        // -1 shows UNDO.
                        switch (tag) {
                            case 1:
                                btnTakeView.setVisibility(View.VISIBLE);
                                if (event.isActive()) {
                                    btnTakeView.setText(activity.getString(R.string.undo).toUpperCase());
                                } else {
                                    btnTakeView.setText(activity.getString(R.string.insert_ring).toUpperCase());
                                }
                                break;
                            case -1:
                                btnTakeView.setVisibility(View.VISIBLE);
                                if (event.isActive()) {
                                    btnTakeView.setText(activity.getString(R.string.undo).toUpperCase());
                                } else {
                                    btnTakeView.setText(activity.getString(R.string.v_rings_remove_tip).toUpperCase());
                                }
                                break;
                            default:
                                btnTakeView.setVisibility(View.GONE);
                                break;
                        }
                        break;
                    case 9:
                        if (PillUtils.isInjectionDay(new PillInjection(activity, event.getPill()), event.getTime())) {
                            btnTakeView.setVisibility(View.VISIBLE);
                            if (event.isActive()) {
                                btnTakeView.setText(activity.getString(R.string.undo).toUpperCase());
                            } else {
                                btnTakeView.setText(activity.getString(R.string.take_injeciton).toUpperCase());
                            }
                        } else {
                            btnTakeView.setVisibility(View.GONE);
                        }
                        break;
                    case 7:
                        if (PillUtils.isPatchDay(new PillPatch(activity, event.getPill()), event.getTime())) {
                            btnTakeView.setVisibility(View.VISIBLE);
                            if (event.isActive()) {
                                btnTakeView.setText(activity.getString(R.string.undo).toUpperCase());
                            } else {
                                btnTakeView.setText(activity.getString(R.string.apply_patch).toUpperCase());
                            }
                        } else {
                            btnTakeView.setVisibility(View.GONE);
                        }
                        break;
                    default:
                        if (PillUtils.isBirthControlDay(new PillBirthControl(activity, event.getPill()), event.getTime())) {
                            btnTakeView.setVisibility(View.VISIBLE);
                            if (event.isActive()) {
                                btnTakeView.setText(activity.getString(R.string.undo).toUpperCase());
                            } else {
                                btnTakeView.setText(activity.getString(R.string.take_pill).toUpperCase());
                            }
                        } else {
                            btnTakeView.setVisibility(View.GONE);
                        }
                        break;
                }
            } else {
                // Pills with any other classify value always show the button: undo when active,
                // take pill otherwise.
                btnTakeView.setVisibility(View.VISIBLE);
                if (event.isActive()) {
                    btnTakeView.setText(activity.getString(R.string.undo).toUpperCase());
                } else {
                    btnTakeView.setText(activity.getString(R.string.take_pill).toUpperCase());
                }
            }
            // Listeners are set on every newly inflated row; the take listener gets the button
            // itself, which carries the tag set above.
            btnTakeView.setOnClickListener(new PillItemClickListener(this, event, btnTakeView));
            iconView.setOnClickListener(new PillMenuClickListener(this, contentView, event));

            return contentView;
        } catch (Exception e) {
            GaTracker.getInstance().logError(activity, "PillAdapter", 2, e, "");
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Logs with code 3 and returns null if inflating fails.
     */
    private View inflateButtonView() {
        View buttonView = null;
        try {
            buttonView = LayoutInflater.from(activity).inflate(R.layout.npc_entry_pill_buttom, null);
        } catch (Exception e) {
            GaTracker.getInstance().logError(activity, "PillAdapter", 3, e, "");
            e.printStackTrace();
        }
        return buttonView;
    }

    /**
     * Builds and shows a pill action popup below anchorView. Take and undo start hidden and at
     * most one of them is made visible. Delete is never hidden here, and setting shows only for
     * classify 1. Every row gets its listener whether it is shown or not.
     */
    final void showPillMenu(View anchorView, PillEvent event) {
        try {
            View contentView = LayoutInflater.from(activity).inflate(R.layout.npc_dialog_menu_pill, null);

            RelativeLayout takeLayout = (RelativeLayout) contentView.findViewById(R.id.take_layout);
            final TextView takeViewTag = (TextView) contentView.findViewById(R.id.take);
            takeViewTag.setTag(1);
            RelativeLayout unSelectLayout = (RelativeLayout) contentView.findViewById(R.id.undo_layout);
            RelativeLayout deleteLayout = (RelativeLayout) contentView.findViewById(R.id.delete_layout);
            RelativeLayout settingLayout = (RelativeLayout) contentView.findViewById(R.id.setting_layout);

            // Focusable so the popup takes focus; the ColorDrawable with color 0 gives it a fully
            // transparent background, so only the menu layout is seen.
            final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setFocusable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            popupWindow.setAnimationStyle(R.style.popup_animation);
            takeLayout.setVisibility(View.GONE);
            unSelectLayout.setVisibility(View.GONE);
            // For classify 1, only a notification switch of exactly 1 leads to a take or undo row;
            // with any other switch value the menu offers only delete and setting.
            if (event.getPill().getClassify() == 1) {
                if (event.getPill().getNotificationSwitch() == 1) {
                    int tag;
                    switch (event.getPill().getPillType()) {
                        case 5:
                            // Ring, injection and patch states are checked for the adapter's date,
                            // while the default branch below uses the event's time.
                            tag = PillUtils.getVRingState(activity, new PillVRing(activity, event.getPill()), date);
                            takeViewTag.setTag(tag);
                            // State 1 offers insert ring and -1 offers remove, each replaced by
                            // undo when the event is active; any other state shows neither row.
                            switch (tag) {
                                case 1:
                                    if (event.isActive()) {
                                        unSelectLayout.setVisibility(View.VISIBLE);
                                    } else {
                                        takeLayout.setVisibility(View.VISIBLE);
                                        takeViewTag.setText(activity.getString(R.string.insert_ring));
                                    }
                                    break;
                                case -1:
                                    if (event.isActive()) {
                                        unSelectLayout.setVisibility(View.VISIBLE);
                                    } else {
                                        takeLayout.setVisibility(View.VISIBLE);
                                        takeViewTag.setText(activity.getString(R.string.v_rings_remove_tip));
                                    }
                                    break;
                                default:
                                    break;
                            }
                            break;
                        case 9:
                            if (PillUtils.isInjectionDay(new PillInjection(activity, event.getPill()), date)) {
                                if (event.isActive()) {
                                    unSelectLayout.setVisibility(View.VISIBLE);
                                } else {
                                    takeLayout.setVisibility(View.VISIBLE);
                                    takeViewTag.setText(activity.getString(R.string.take_injeciton));
                                }
                            }
                            break;
                        case 7:
                            if (PillUtils.isPatchDay(new PillPatch(activity, event.getPill()), date)) {
                                if (event.isActive()) {
                                    unSelectLayout.setVisibility(View.VISIBLE);
                                } else {
                                    takeLayout.setVisibility(View.VISIBLE);
                                    takeViewTag.setText(activity.getString(R.string.apply_patch));
                                }
                            }
                            break;
                        default:
                            if (PillUtils.isBirthControlDay(new PillBirthControl(activity, event.getPill()), event.getTime())) {
                                if (event.isActive()) {
                                    unSelectLayout.setVisibility(View.VISIBLE);
                                } else {
                                    takeLayout.setVisibility(View.VISIBLE);
                                    takeViewTag.setText(activity.getString(R.string.take_pill));
                                }
                            } else {
                                unSelectLayout.setVisibility(View.GONE);
                                takeLayout.setVisibility(View.GONE);
                            }
                            break;
                    }
                }
            } else {
                // Any other classify value always offers one of the two rows: undo when active,
                // take pill otherwise.
                if (event.isActive()) {
                    unSelectLayout.setVisibility(View.VISIBLE);
                } else {
                    takeLayout.setVisibility(View.VISIBLE);
                    takeViewTag.setText(activity.getString(R.string.take_pill));
                }
            }
            if (event.getPill().getClassify() == 1) {
                settingLayout.setVisibility(View.VISIBLE);
            } else {
                settingLayout.setVisibility(View.GONE);
            }

            // takeViewTag carries the tag set above, either the default 1 or the ring state, into
            // the take and undo listeners; each listener also gets the popup.
            takeLayout.setOnClickListener(new PillPopupTagClickListener(this, event, takeViewTag, popupWindow));
            unSelectLayout.setOnClickListener(new PillPopupSelectClickListener(this, event, takeViewTag, popupWindow));
            deleteLayout.setOnClickListener(new PillPopupDeleteClickListener(this, event, popupWindow));
            settingLayout.setOnClickListener(new PillPopupEditClickListener(this, event, popupWindow));

            popupWindow.showAsDropDown(anchorView, 0, 0);
        } catch (Exception e) {
            // A failure anywhere while building the menu is logged with code 4, and the popup is
            // not shown.
            e.printStackTrace();
            GaTracker.getInstance().logError(activity, "PillAdapter", 4, e, "");
        }
    }
}
