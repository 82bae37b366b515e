/*
 * Backs a list view with SettingItem rows, drawing each one from a single layout whose visible
 * parts depend on the item's type code. The constructor picks the layout variant once, from
 * whether the hosting BaseActivity's locale is right-to-left, and caches screen density to turn dp
 * sizes into pixels. getView reuses each row's SettingHolder through the view tag, so every bind
 * must reset each view it touches. Taps on checkboxes, image buttons, header titles and tip icons
 * go to the item's own callbacks through small listener classes.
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

public class SettingAdapter extends BaseAdapter{

	private ArrayList<SettingItem> items;
	private Context context;
	/**
	 * True when the activity locale is right-to-left; it picks the mirrored layout and swaps the
	 * side the badge icons go on.
	 */
	private boolean rtl;
	/**
	 * Pixels per dp; for example, 2.0 turns the 49 dp minimum row height into 98 px.
	 */
	private float density;

	public SettingAdapter(Context context, ArrayList<SettingItem> items) {
		this.context = context;
		this.items = items;
		// The context must be a BaseActivity, because its locale field is read here.
		this.rtl = AppSettings.isRtl(((BaseActivity) context).locale);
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
		
		// Positions double as ids, so an item's id changes when rows are inserted or removed
		// before it.
		return position;
	}
	
	// Header rows (types 5 and 7) are not selectable
	@Override
    public boolean isEnabled(int position) {
		SettingItem item = items.get(position);
        return item.getType()!=5&&item.getType()!=7;
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SettingHolder holder;
		// Only a fresh row is inflated and has its views looked up; a recycled row reuses the
		// holder stored in its tag.
		if (convertView == null) {
			
			if(rtl){
				convertView = (View) LayoutInflater.from(context).inflate(
					R.layout.npc_ldrtl_setting_list_item_subtitle, null);
			}else{
				convertView = (View) LayoutInflater.from(context).inflate(
					R.layout.npc_setting_list_item_subtitle, null);
			}

			holder = new SettingHolder();
			holder.subTitleLayout = (RelativeLayout) convertView.findViewById(R.id.sub_title_layout);
			holder.subTitle = (TextView) convertView.findViewById(R.id.sub_title);
			holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.item_layout);
			holder.item = (TextView) convertView.findViewById(R.id.item);
			holder.itemTip = (ImageView) convertView.findViewById(R.id.item_tip);
			holder.itemDetailKey = (TextView) convertView.findViewById(R.id.item_detail_key);
			holder.itemDetailDescription = (TextView) convertView.findViewById(R.id.item_detail_description);
			holder.itemButtonLayout = (RelativeLayout) convertView.findViewById(R.id.item_button_layout);
			holder.itemRadio = (RadioButton) convertView.findViewById(R.id.item_radio);
			holder.itemCheckbox = (CheckBox) convertView.findViewById(R.id.item_checkbox);
			holder.itemButton = (ImageButton) convertView.findViewById(R.id.item_button);
			holder.itemText = (TextView) convertView.findViewById(R.id.item_text);
			holder.itemDevider = (ImageView) convertView.findViewById(R.id.item_devider);
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			convertView.setTag(holder);
		} else {

			holder = (SettingHolder) convertView.getTag();
		}

		SettingItem item = (SettingItem) items.get(position);

		int type = item.getType();
		
		switch (type) {
		// section header with text
		case 5:
			holder.subTitleLayout.setVisibility(View.VISIBLE);
			holder.itemLayout.setVisibility(View.GONE);
			holder.subTitle.setText(item.getTitle());
			break;
		// section header without text
		case 7:
			holder.subTitleLayout.setVisibility(View.VISIBLE);
			holder.itemLayout.setVisibility(View.GONE);
			holder.subTitle.setText("");
			break;
		// All other types are item rows: the header part is hidden, and the shared item parts are
		// reset before the type-specific switch below.
		default:
			holder.subTitleLayout.setVisibility(View.GONE);
			holder.itemLayout.setVisibility(View.VISIBLE);
			if(item.isShowDivider()){
				holder.itemDevider.setVisibility(View.VISIBLE);
			}else{
				holder.itemDevider.setVisibility(View.GONE);
			}
		
			//单选框
			holder.itemRadio.setClickable(false);
	        holder.itemRadio.setFocusable(false);
	        holder.itemRadio.setFocusableInTouchMode(false);
	        
	        // Disabled items keep their checkbox and button visible but make them ignore taps; the
	        // radio is never clickable, so it only mirrors isChecked().
	        boolean isEnable = item.isEnabled();
	        holder.itemCheckbox.setClickable(isEnable);
	        holder.itemButton.setClickable(isEnable);
	        
	        // Keeping the child controls unfocusable lets the list row itself still receive item
	        // clicks.
	        holder.itemCheckbox.setFocusable(false);
	        holder.itemCheckbox.setFocusableInTouchMode(false);
	        holder.itemButton.setFocusable(false);
	        holder.itemButton.setFocusableInTouchMode(false);
	        // Titles are parsed as HTML, so markup in a title is rendered rather than shown as
	        // text.
	        holder.item.setText(Html.fromHtml(item.getTitle()));
	        
	        String key = item.getDetail();
	        // Only type 0 shows the detail line under the title, and only when the detail is
	        // non-empty, which makes the row 73 dp tall instead of 49 dp; getDetail() must not
	        // return null here.
	        if(!key.equals("")&&type==0){
	        	holder.itemLayout.setMinimumHeight((int) (73 * density ));
	        	holder.itemDetailKey.setVisibility(View.VISIBLE);
				holder.itemDetailKey.setText(key);
	        }else{
	        	holder.itemLayout.setMinimumHeight((int) (49 * density ));
	        	holder.itemDetailKey.setVisibility(View.GONE);
	        }
	        holder.itemDetailDescription.setVisibility(View.GONE);
	        
	        // A new flag of 0 shows the new badge, which wins over the video badge. The new badge
	        // sits left of the title in RTL and right of it otherwise, while the video icon goes
	        // on the opposite side.
	        if(item.getNewFlag()==0){
	        	if(rtl){
	        		holder.item.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_new, 0, 0, 0);
	        	}else{
	        		holder.item.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_new, 0);
	        	}
	            holder.item.setCompoundDrawablePadding((int) (4 * density ));
	        }else if(item.isVideo()){
	        	if(rtl){
	        		holder.item.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_video, 0);
	        	}else{
	        		holder.item.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_video, 0, 0, 0);
	        	}
	            holder.item.setCompoundDrawablePadding((int) (8 * density ));
	        }else{
	        	// Drawables and padding are cleared because a recycled row may still carry a badge
	        	// from an earlier item.
	        	holder.item.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
	            holder.item.setCompoundDrawablePadding(0);
	        }
	        
	        switch (type) {
			case 0:
				holder.itemButtonLayout.setVisibility(View.GONE);
				break;
			case 1:
				holder.itemButtonLayout.setVisibility(View.VISIBLE);
				holder.itemCheckbox.setVisibility(View.VISIBLE);
				// The old listener is removed first, so a row whose item has no check listener
				// does not call back into an item bound earlier.
				holder.itemCheckbox.setOnClickListener(null);
				holder.itemCheckbox.setChecked(item.isChecked());
				if (item.getCheckListener() != null) {
					holder.itemCheckbox
							.setOnClickListener(new ToggleClickListener(this, item));
				}
				holder.itemCheckbox.setClickable(isEnable);
				
				holder.itemRadio.setVisibility(View.GONE);
				holder.itemButton.setVisibility(View.GONE);
				holder.itemText.setVisibility(View.GONE);
				break;
			case 2:
				holder.itemButtonLayout.setVisibility(View.VISIBLE);
				holder.itemCheckbox.setVisibility(View.GONE);
				holder.itemRadio.setVisibility(View.VISIBLE);
				holder.itemRadio.setChecked(item.isChecked());
				
				holder.itemButton.setVisibility(View.GONE);
				holder.itemText.setVisibility(View.GONE);
				break;
			case 4:
				holder.itemButtonLayout.setVisibility(View.VISIBLE);
				holder.itemCheckbox.setVisibility(View.GONE);
				holder.itemRadio.setVisibility(View.GONE);
				holder.itemButton.setVisibility(View.VISIBLE);
				holder.itemButton.setImageResource(item.getButtonImage());
				// Disabled items get no new listener, so their button stays unclickable from the
				// earlier setClickable(false); setOnClickListener would switch clicking back on.
				if (isEnable) {
					holder.itemButton
							.setOnClickListener(new ButtonClickListener2(this, item));
				}
				holder.itemText.setVisibility(View.GONE);
				break;
			// Type 6 shows the detail text in the button area instead of as a line under the
			// title, so the row keeps the 49 dp minimum height.
			case 6:
				holder.itemButtonLayout.setVisibility(View.VISIBLE);
				holder.itemCheckbox.setVisibility(View.GONE);
				holder.itemRadio.setVisibility(View.GONE);
				holder.itemButton.setVisibility(View.GONE);
				holder.itemDetailKey.setVisibility(View.GONE);
				if (!key.equals("")) {
					holder.itemText.setVisibility(View.VISIBLE);
					holder.itemText.setText(key);
				} else {
					holder.itemText.setVisibility(View.GONE);
				}
				break;

			default:
				break;
			}
			break;
		}
        
		// An icon id of 0 means no icon, so the view is hidden for headers and items alike.
		if(item.getIcon()!=0){
			holder.icon.setVisibility(View.VISIBLE);
			holder.icon.setImageResource(item.getIcon());
		}else{
			holder.icon.setVisibility(View.GONE);
		}
		
		// With an info action, text headers (type 5) get a tappable info icon on their title,
		// while every other type shows the separate tip icon instead. Without an action, both the
		// title decoration and the tip are cleared, which recycled rows need.
		SettingItem.SettingItemAction action = item.getInfoAction();
		if (action != null) {
			switch (type) {
			case 5:
				holder.subTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_info, 0);
	            holder.subTitle.setCompoundDrawablePadding((int) (4 * density ));
	            holder.subTitle.setOnClickListener(new InfoClickListener2(this, action));
	            holder.itemTip.setVisibility(View.GONE);
	            holder.itemTip.setOnClickListener(null);
				break;

			default:
				holder.subTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
	            holder.subTitle.setCompoundDrawablePadding(0);
	            holder.subTitle.setOnClickListener(null);
	            holder.itemTip.setVisibility(View.VISIBLE);
	            holder.itemTip.setOnClickListener(new TipClickListener2(this, action));
				break;
			}
			
		} else {
			holder.subTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0,0, 0);
			holder.subTitle.setCompoundDrawablePadding(0);
			holder.subTitle.setOnClickListener(null);
			holder.itemTip.setVisibility(View.GONE);
			holder.itemTip.setOnClickListener(null);
		}
        
		return convertView;
	}

	/**
	 * Caches a row's views so a recycled row skips findViewById; subTitleLayout and itemLayout are
	 * the row's two parts, and getView shows exactly one of them per row.
	 */
	class SettingHolder {
		private RelativeLayout subTitleLayout;
		private TextView subTitle;
		
		private RelativeLayout itemLayout;
		private TextView item;
		private ImageView itemTip;
		private TextView itemDetailKey;
		private TextView itemDetailDescription;
		private RelativeLayout itemButtonLayout;
		private RadioButton itemRadio;
		private CheckBox itemCheckbox;
		private ImageButton itemButton;
		private TextView itemText;
		private ImageView itemDevider;
		
        private ImageView icon;
	}

}
