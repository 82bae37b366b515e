/*
 * Supplies list rows built from a list of SettingItem objects, choosing one of two row layouts by
 * whether the activity's locale is right-to-left. getView reuses recycled rows through an
 * ItemViewHolder kept in the view tag. It then fills in the title and the optional detail, and
 * sets whether the divider and check mark are visible from the item's type.
 */
package com.seltavio.periodtracker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltavio.periodtracker.BaseActivity;
import com.seltavio.periodtracker.database.AppSettings;
import com.dralavia.periodcalendar.model.SettingItem;
import com.tiexin.smallyl.R;

import java.util.ArrayList;

public class TopMoreListAdapter extends BaseAdapter {

	private ArrayList<SettingItem> items = null;
	private boolean rtlLayout;
	private Context context;
	
	public TopMoreListAdapter(Context context, ArrayList<SettingItem> items){
		this.context = context;
		this.items = items;
		// The layout direction is read once here, so a later locale change takes effect only in a
		// new adapter. The cast requires context to be a BaseActivity, otherwise it throws
		// ClassCastException.
		rtlLayout=AppSettings.isRtl(((BaseActivity)context).locale);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int index) {
		return items.get(index);
	}

	@Override
	public long getItemId(int arg0) {
		// The row position serves as the item id.
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = convertView;
		ItemViewHolder h;
		// Child views are inflated and looked up only for a fresh row. A recycled row already
		// carries its holder in its tag.
		if (view == null) {
			if(rtlLayout)
				view = LayoutInflater.from(context).inflate(R.layout.npc_ldrtl_top_more_list_item, null);
			else
				view = LayoutInflater.from(context).inflate(R.layout.npc_top_more_list_item, null);
			h = new ItemViewHolder();

			h.titleView = (TextView) view.findViewById(R.id.item_title);
			h.detailView = (TextView) view.findViewById(R.id.item_detail_key);
			h.dividerView = (ImageView) view.findViewById(R.id.item_devider);
            h.checkedView = (ImageView) view.findViewById(R.id.item_checked);
			view.setTag(h);
		} else {
			h = (ItemViewHolder) view.getTag();
		}

		SettingItem item = items.get(position);
		h.titleView.setText(item.getTitle());


		// An empty detail removes the detail view from the layout. The VISIBLE branch must reset
		// visibility because a recycled row may have been left GONE.
		if (item.getDetail().equals("")) {
			h.detailView.setVisibility(View.GONE);
		} else {
			h.detailView.setVisibility(View.VISIBLE);
			h.detailView.setText(item.getDetail());
		}

		// the item type decides whether the divider and the check mark are shown
		switch (item.getType()) {
            case 0:
                h.dividerView.setVisibility(View.VISIBLE);
                h.checkedView.setVisibility(View.GONE);
                break;
            case 1:
                h.dividerView.setVisibility(View.VISIBLE);
                h.checkedView.setVisibility(View.VISIBLE);
                break;
			// Type 3 hides both the divider and the check mark.
			case 3:
				h.dividerView.setVisibility(View.GONE);
				h.checkedView.setVisibility(View.GONE);
				break;
            // Any type other than 0, 1 and 3, e.g. 2, gets the same divider-only look as type 0.
            default:
                h.dividerView.setVisibility(View.VISIBLE);
                h.checkedView.setVisibility(View.GONE);
                break;
		}

		
		
		return view;
	}

    class ItemViewHolder {
        TextView titleView, detailView;
        ImageView dividerView;
        ImageView checkedView;
    }
}
