/*
 * Turns a list of SettingItem objects into rows of a settings ListView, with layouts mirrored for
 * right-to-left locales. An item's integer type chooses how its row looks. Types 5 and 7 are
 * disabled section headers, and the other types show a title row whose trailing control depends on
 * the type. Row views are recycled through an ItemHolder stored as the view tag, so every bind
 * sets all the visibility, drawables and listeners it relies on. Taps on the checkbox, the image
 * button, the info icon and the tip icon go to small listener classes that call back into the
 * item.
 */
package com.seltavio.periodtracker.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltavio.periodtracker.BaseActivity;
import com.seltavio.periodtracker.database.AppSettings;
import com.dralavia.periodcalendar.model.SettingItem;
import com.tiexin.smallyl.R;

import java.util.ArrayList;

public class SettingListAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<SettingItem> items;
	/**
	 * Chosen once from the activity's locale, and it picks both the row layout and the side that
	 * each title drawable goes on.
	 */
	private boolean isRtl;
	/**
	 * Scale from dp to pixels, used for drawable padding; at density 2.0, a 4 dp gap becomes 8
	 * pixels.
	 */
	private float density ;
	
	public SettingListAdapter(Context context, ArrayList<SettingItem> items) {
		super();
		this.context = context;
		this.items = items;
		// The cast requires the context to be a BaseActivity; any other context throws
		// ClassCastException here.
		isRtl = AppSettings.isRightToLeft(((BaseActivity)context).locale);
		density = context.getResources().getDisplayMetrics().density;
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override  
	public boolean isEnabled(int position) { 
		SettingItem item = items.get(position);
		boolean isSubTitle = false;
		// types 5 and 7 are sub titles
		if (item.getType() == 5 
				|| item.getType() == 7) {
			isSubTitle = true;
		}
		return !isSubTitle;  
	}
	
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View item = convertView;
		ItemHolder holder;
		// A layout is inflated only for a new row; recycled rows reuse the holder stored in their
		// tag, so the RTL choice made at inflation stays with that view.
		if (item == null) {
			if (isRtl) {
				item = LayoutInflater.from(context).inflate(R.layout.ldrtl_setting_list_item_subtitle, null);
			} else {
				item = LayoutInflater.from(context).inflate(R.layout.setting_list_item_subtitle, null);
			}
			holder = new ItemHolder();
			holder.subTitleLayout = (RelativeLayout)item.findViewById(R.id.sub_title_layout);
			holder.subTitle = (TextView)item.findViewById(R.id.sub_title);
			holder.itemLayout = (RelativeLayout)item.findViewById(R.id.item_layout);
			holder.title = (TextView)item.findViewById(R.id.item);
			holder.tip = (ImageView)item.findViewById(R.id.item_tip);
			holder.detailKey = (TextView)item.findViewById(R.id.item_detail_key);
			holder.detailDescription = (TextView)item.findViewById(R.id.item_detail_description);
			holder.buttonLayout = (RelativeLayout)item.findViewById(R.id.item_button_layout);
			holder.radio = (RadioButton)item.findViewById(R.id.item_radio);
			holder.checkBox = (CheckBox)item.findViewById(R.id.item_checkbox);
			holder.button = (ImageButton)item.findViewById(R.id.item_button);
			holder.itemText = (TextView) item.findViewById(R.id.item_text);
			holder.itemDivider = (ImageView) item.findViewById(R.id.item_devider);
			holder.titleDivider = (ImageView) item.findViewById(R.id.title_devider);
			holder.icon = (ImageView) item.findViewById(R.id.icon);
			item.setTag(holder);
		} else {
			holder = (ItemHolder)item.getTag();
		}
		SettingItem settingItem = items.get(position);
		int type = settingItem.getType();
		switch (type) {
		// sub title
		case 5:
			holder.subTitleLayout.setVisibility(View.VISIBLE);
			holder.itemLayout.setVisibility(View.GONE);
			holder.subTitle.setText(settingItem.getTitle());
			if (settingItem.hasDivider()) {
				holder.titleDivider.setVisibility(View.VISIBLE);
			} else {
				holder.titleDivider.setVisibility(View.GONE);
			}
			break;
		// empty sub title
		case 7:
			holder.subTitleLayout.setVisibility(View.VISIBLE);
			holder.itemLayout.setVisibility(View.GONE);
			// The text is cleared so a recycled row does not keep an old header title.
			holder.subTitle.setText("");
			holder.titleDivider.setVisibility(View.GONE);
			break;
		default:
			holder.subTitleLayout.setVisibility(View.GONE);
			holder.itemLayout.setVisibility(View.VISIBLE);
			if (settingItem.hasDivider()) {
				holder.itemDivider.setVisibility(View.VISIBLE);
			} else {
				holder.itemDivider.setVisibility(View.GONE);
			}
			// The radio never takes touch or focus itself, so taps on a radio row reach the row
			// instead.
			holder.radio.setClickable(false);
			holder.radio.setFocusable(false);
			holder.radio.setFocusableInTouchMode(false);
			boolean clickable = settingItem.isClickable();
			holder.checkBox.setClickable(clickable);
			holder.button.setClickable(clickable);
			holder.checkBox.setFocusable(false);
			holder.checkBox.setFocusableInTouchMode(false);
			holder.button.setFocusable(false);
			holder.button.setFocusableInTouchMode(false);
			holder.title.setText(Html.fromHtml(settingItem.getTitle()));
			String key = settingItem.getDetailKey();
			// An empty detail key hides the line; getDetailKey must not return null, because
			// equals is called on it.
			if (!key.equals("")) {
				holder.detailKey.setVisibility(View.VISIBLE);
				holder.detailKey.setText(key);
			} else {
				holder.detailKey.setVisibility(View.GONE);
			}
			String description = settingItem.getDescription();
			if (!description.equals("")) {
				holder.detailDescription.setVisibility(View.VISIBLE);
				holder.detailDescription.setText(Html.fromHtml(description));				
			} else {
				holder.detailDescription.setVisibility(View.GONE);
			}

			// A new state of 0 puts the new icon at the end of the title (the left side in RTL)
			// with 4 dp padding, and it wins over the video icon.
			if (settingItem.getNewState() == 0){
				if (isRtl) {
					holder.title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_new, 0, 0, 0);
				} else {
					holder.title.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_new, 0);	
				}
				holder.title.setCompoundDrawablePadding((int)(density*4));
			} else if (settingItem.hasVideo()) {
				if (isRtl) {
					holder.title.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_video, 0);
				} else {
					// The video icon goes at the start of the title, the opposite side from the
					// new icon, with 8 dp padding.
					holder.title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_video, 0, 0, 0);
				}
				
				holder.title.setCompoundDrawablePadding((int)(density*8));
			} else {
				// Drawables are cleared so a recycled row does not show an icon from an earlier
				// item.
				holder.title.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				holder.title.setCompoundDrawablePadding(0);
			}
			
			
			switch (type) {
			// no option
			case 0:
				holder.buttonLayout.setVisibility(View.GONE);
				break;
			// checkbox
			case 1:
				holder.buttonLayout.setVisibility(View.VISIBLE);
				holder.checkBox.setVisibility(View.VISIBLE);
				// The old listener is removed before setChecked so a recycled checkbox never
				// carries the previous item's listener.
				holder.checkBox.setOnClickListener(null);
				holder.checkBox.setChecked(settingItem.isChecked());
				if (settingItem.getCheckListener() != null) {
					// Only items with a check listener get a click handler, and that handler
					// toggles the state on the item.
					holder.checkBox.setOnClickListener(new CheckClickListener(this, settingItem));
				}
				holder.checkBox.setClickable(clickable);
				holder.radio.setVisibility(View.GONE);
				holder.button.setVisibility(View.GONE);
				holder.itemText.setVisibility(View.GONE);
				break;
			// radio
			case 2:
				holder.buttonLayout.setVisibility(View.VISIBLE);
				holder.checkBox.setVisibility(View.GONE);
				holder.radio.setVisibility(View.VISIBLE);
				holder.radio.setChecked(settingItem.isChecked());
				holder.button.setVisibility(View.GONE);
				holder.itemText.setVisibility(View.GONE);
				break;
			// image button
			case 4:
				holder.buttonLayout.setVisibility(View.VISIBLE);
				holder.checkBox.setVisibility(View.GONE);
				holder.radio.setVisibility(View.GONE);
				holder.button.setVisibility(View.VISIBLE);
				holder.button.setImageResource(settingItem.getButtonImage());
				if (clickable) {
					// The button gets a listener only when the item is clickable.
					holder.button.setOnClickListener(new ButtonClickListener(this, settingItem));
				}
				holder.itemText.setVisibility(View.GONE);
				break;
			// key shown as text on the right
			case 6:
				holder.buttonLayout.setVisibility(View.VISIBLE);
				holder.checkBox.setVisibility(View.GONE);
				holder.radio.setVisibility(View.GONE);
				holder.button.setVisibility(View.GONE);
				holder.detailKey.setVisibility(View.GONE);
				// Type 6 moves the key from the detail line to the text on the right, so the
				// detail line hidden just above stays hidden.
				if (!key.equals("")) {
					holder.itemText.setVisibility(View.VISIBLE);
					holder.itemText.setText(key);
				} else {
					holder.itemText.setVisibility(View.GONE);
				}
				break;
			}
			break;
		}

		// An icon resource of 0 means no icon.
		if (settingItem.getIconRes() != 0) {
			holder.icon.setVisibility(View.VISIBLE);
			holder.icon.setImageResource(settingItem.getIconRes());
			
		} else {
			holder.icon.setVisibility(View.GONE);
		}
		SettingItem.SettingItemAction action = settingItem.getAction(); 
		if (action != null) {
			// A header with an action shows the info icon on its title and makes the title
			// tappable, while the other types show the tip icon instead.
			switch (type) {
			case 5:
				if (isRtl) {
					holder.subTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_info, 0, 0, 0);
				} else {
					holder.subTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_info, 0);
				}
				holder.subTitle.setCompoundDrawablePadding((int)(density*4));
				holder.subTitle.setOnClickListener(new InfoClickListener(this, action));
				holder.tip.setVisibility(View.GONE);
				holder.tip.setOnClickListener(null);
				break;
			default:
				holder.subTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				holder.subTitle.setCompoundDrawablePadding(0);
				holder.subTitle.setOnClickListener(null);
				holder.tip.setVisibility(View.VISIBLE);
				holder.tip.setOnClickListener(new TipClickListener(this, action));
				break;
			}
			
		} else {
			// With no action, every info and tip control is reset, so recycled rows lose handlers
			// left from earlier items.
			holder.subTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			holder.subTitle.setCompoundDrawablePadding(0);
			holder.subTitle.setOnClickListener(null);
			holder.tip.setVisibility(View.GONE);
			holder.tip.setOnClickListener(null);
		}
		return item;
	}
	
	/**
	 * Holds the row's child views, found once at inflation, so that binding never looks them up
	 * again.
	 */
	class ItemHolder {		
		private RelativeLayout subTitleLayout;
		private TextView subTitle;
		private RelativeLayout itemLayout;
		private TextView title;
		private ImageView tip;
		private TextView detailKey;
		private TextView detailDescription;
		private RelativeLayout buttonLayout;
		private RadioButton radio;
		private CheckBox checkBox;
		private ImageButton button;
		private ImageView itemDivider;
		private ImageView titleDivider;
		private TextView itemText;
		private ImageView icon;

	}
}
