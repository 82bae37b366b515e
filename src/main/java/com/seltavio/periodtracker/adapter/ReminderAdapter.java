/*
 * Builds the reminder settings screen as a list of cards, one for each entry of items, where the
 * value picks the card kind: 1 for active, 2 for birth control and 3 for cycle reminders. Every
 * holder inflates the same base card. Binding clears its parent layout and fills it from
 * ReminderData, using right-to-left layouts when the activity's locale needs them. Each card holds
 * one row per SettingItem, built by createReminderItemView, whose check box, button and row
 * listeners call back into the item's own listeners. A card whose list is empty, or whose feature
 * is off, leaves the base card empty.
 */
package com.seltavio.periodtracker.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.model_compat.ReminderData;
import com.seltavio.periodtracker.setting.ReminderActivity;
import com.seltavio.periodtracker.util.GaTracker;
import com.dralavia.periodcalendar.model.SettingItem;
import com.tiexin.smallyl.R;

import java.util.ArrayList;

public class ReminderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The activity also supplies the locale that decides between right-to-left and normal layouts.
     */
    ReminderActivity activity;
    private ArrayList<Integer> items;
    ReminderData reminderData;

    public ReminderAdapter(ReminderActivity context, ArrayList<Integer> items, ReminderData reminderData) {
        super();
        this.activity = context;
        this.items = items;
        this.reminderData = reminderData;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The item value itself is the view type, so it doubles as the card kind that
        // onBindViewHolder switches on.
        return items.get(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated against the RecyclerView without being attached, so the base card gets proper
        // layout params; its content is added at bind time.
        View view = LayoutInflater.from(activity).inflate(R.layout.npc_base_cardview, viewGroup, false);
        CardViewHolder viewHolder = new CardViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        LinearLayout parent = ((CardViewHolder)viewHolder).getParent();
        if (parent != null) {
            // A recycled holder still holds its previous card, so the parent is cleared before any
            // new card is added.
            parent.removeAllViews();

            int type = getItemViewType(i);
            View view;
            switch (type) {
                case 1: // active reminders
                    // The card is shown when either the leading or the regular active list has
                    // entries. A card builder that fails returns null, and then nothing is added.
                    if (reminderData.getActiveReminders().size() > 0 || reminderData.getLeadingActiveReminders().size() > 0) {
                        view = createActiveCard();
                        if (view != null) {
                            parent.addView(view);
                        }
                    }
                    break;
                case 2: // birth control reminders
                    // This card depends on the setting, not on getPillReminders having entries, so
                    // it can show with no rows.
                    if (AppSettings.isBirthControlEnabled(activity)) {
                        view = createBirthControlCard();
                        if (view != null) {
                            parent.addView(view);
                        }
                    }
                    break;
                case 3: // cycle reminders
                    if (reminderData.getCycleReminders().size() > 0) {
                        view = createCycleCard();
                        if (view != null) {
                            parent.addView(view);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Lists the leading active reminders first, then the other active ones, in one card. Any
     * exception while building is logged with code 1, and null is returned.
     */
    private View createActiveCard() {
        View view = null;
        try {
            if (AppSettings.isRtlLanguage(activity.locale)) {
                view = LayoutInflater.from(activity).inflate(R.layout.npc_ldrtl_reminder_card, null);
            } else {
                view = LayoutInflater.from(activity).inflate(R.layout.npc_reminder_card, null);
            }
            TextView textView = (TextView) view.findViewById(R.id.list_title);
            textView.setText(activity.getString(R.string.active));
            LinearLayout parent = (LinearLayout) view.findViewById(R.id.list_layout);
            parent.removeAllViews();

            for (int i = 0; i < reminderData.getLeadingActiveReminders().size(); i ++) {
                parent.addView(createReminderItemView((SettingItem) reminderData.getLeadingActiveReminders().get(i)));
            }

            for (int i = 0; i < reminderData.getActiveReminders().size(); i ++) {
                parent.addView(createReminderItemView((SettingItem) reminderData.getActiveReminders().get(i)));
            }

        } catch (Exception e) {
            GaTracker.getInstance().logError(activity, "ReminderAdapter", 1, e, "");
            e.printStackTrace();
            view = null;
        }
        return view;
    }

    /**
     * Same card shape as the active card, titled with the birth control reminder string and filled
     * from getPillReminders; failures are logged with code 2.
     */
    private View createBirthControlCard() {
        View view = null;
        try {
            if (AppSettings.isRtlLanguage(activity.locale)) {
                view = LayoutInflater.from(activity).inflate(R.layout.npc_ldrtl_reminder_card, null);
            } else {
                view = LayoutInflater.from(activity).inflate(R.layout.npc_reminder_card, null);
            }
            TextView textView = (TextView) view.findViewById(R.id.list_title);
            textView.setText(activity.getString(R.string.pill_birth_control_reminder_title));
            LinearLayout parent = (LinearLayout) view.findViewById(R.id.list_layout);
            parent.removeAllViews();

            for (int i = 0; i < reminderData.getPillReminders().size(); i ++) {
                parent.addView(createReminderItemView((SettingItem) reminderData.getPillReminders().get(i)));
            }
        } catch (Exception e) {
            GaTracker.getInstance().logError(activity, "ReminderAdapter", 2, e, "");
            e.printStackTrace();
            view = null;
        }
        return view;
    }

    /**
     * Same card shape, titled with the cycle reminder string and filled from getCycleReminders;
     * failures are logged with code 3.
     */
    private View createCycleCard() {
        View view = null;
        try {
            if (AppSettings.isRtlLanguage(activity.locale)) {
                view = LayoutInflater.from(activity).inflate(R.layout.npc_ldrtl_reminder_card, null);
            } else {
                view = LayoutInflater.from(activity).inflate(R.layout.npc_reminder_card, null);
            }
            TextView textView = (TextView) view.findViewById(R.id.list_title);
            textView.setText(activity.getString(R.string.cycle_reminder_title));
            LinearLayout parent = (LinearLayout) view.findViewById(R.id.list_layout);
            parent.removeAllViews();

            for (int i = 0; i < reminderData.getCycleReminders().size(); i ++) {
                parent.addView(createReminderItemView((SettingItem) reminderData.getCycleReminders().get(i)));
            }
        } catch (Exception e) {
            GaTracker.getInstance().logError(activity, "ReminderAdapter", 3, e, "");
            e.printStackTrace();
            view = null;
        }
        return view;
    }

    /**
     * Builds one reminder row with a title, an optional detail, an optional icon and a control
     * chosen by item type: 1 gives a check box and 4 an image button, while other types show
     * neither. Exceptions are not caught here, so they reach the calling card builder, which then
     * drops the whole card.
     */
    private View createReminderItemView(SettingItem item) {
        View view = null;
        if (AppSettings.isRtlLanguage(activity.locale)) {
            view = LayoutInflater.from(activity).inflate(R.layout.npc_ldrtl_reminder_list_item, null);
        } else {
            view = LayoutInflater.from(activity).inflate(R.layout.npc_reminder_list_item, null);
        }
        TextView textView = (TextView) view.findViewById(R.id.item);
        ImageView imageView = (ImageView) view.findViewById(R.id.icon);
        TextView textViewKey = (TextView) view.findViewById(R.id.item_detail_key);
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.item_checkbox);
        ImageButton imageButton = (ImageButton) view.findViewById(R.id.item_button);

        textView.setText(item.getTitle());

        String str = item.getDetail();
        // An empty detail hides its view; getDetail must not return null, or equals throws.
        if (!str.equals("")) {
            textViewKey.setText(str);
        } else {
            textViewKey.setVisibility(View.GONE);
        }

        // An icon id of 0 means no icon, and the image view keeps the visibility set in the
        // layout.
        if (item.getIcon() != 0) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(item.getIcon());
        }

        switch (item.getType()) {
            case 1: // check box item
                checkBox.setVisibility(View.VISIBLE);
                // The check box gets a listener only when the item has a check listener, which
                // ReminderCheckClickListener depends on.
                if (item.getCheckListener() != null) {
                    checkBox.setOnClickListener(new ReminderCheckClickListener(this, item));
                }
                // setOnClickListener makes a view clickable again, so the item's flag is applied
                // after it.
                checkBox.setClickable(item.isClickable());
                checkBox.setChecked(item.isChecked());
                break;
            case 4: // image button item
                imageButton.setVisibility(View.VISIBLE);
                imageButton.setImageResource(item.getButtonImage());
                imageButton.setOnClickListener(new ReminderButtonClickListener(this, item));
                imageButton.setClickable(item.isClickable());
                break;
            default:
                break;
        }
        // Every row gets a click listener for its item, whatever the row's type.
        view.setOnClickListener(new ReminderClickListener2(this, item));
        return view;
    }

    /**
     * Holds the base card's R.id.parent layout; this is null if the layout lacks that id, and
     * binding then does nothing.
     */
    public static class CardViewHolder extends RecyclerView.ViewHolder {
        private final LinearLayout parent;

        public CardViewHolder(View itemView) {
            super(itemView);
            parent = (LinearLayout) itemView.findViewById(R.id.parent);
        }

        public LinearLayout getParent() {
            return parent;
        }
    }
}
