package com.seltavio.periodtracker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.RESTUtility;
import com.seltavio.periodtracker.database.AppSettings;
import com.tiexin.smallyl.R;

import java.util.List;
import java.util.Locale;

/**
 * Lists Dropbox entries. Each row shows the entry's modified time as its title, plus its size
 * text.
 */
public class DropboxFileAdapter extends BaseAdapter {

    private Context context;
    private List<DropboxAPI.Entry> files;
    private Locale locale;

    public DropboxFileAdapter(Context context, List<DropboxAPI.Entry> files, Locale locale) {
        this.context = context;
        this.files = files;
        this.locale = locale;
    }

    /**
     * How many items are in the data set represented by this Adapter.
     *
     * @return Count of items.
     */
    @Override
    public int getCount() {
        // A null list shows as empty.
        return files != null ? files.size() : 0;
    }

    /**
     * Get the data item associated with the specified position in the data set.
     *
     * @param position Position of the item whose data we want within the adapter's
     *                 data set.
     * @return The data at the specified position.
     */
    @Override
    public Object getItem(int position) {
        // With a null list this returns the boxed Integer 0, not an Entry. getCount is 0 then, so
        // a list view never asks.
        return files != null ? files.get(position) : 0;
    }

    /**
     * Get the row id associated with the specified position in the list.
     *
     * @param position The position of the item within the adapter's data set whose row id we want.
     * @return The id of the item at the specified position.
     */
    @Override
    public long getItemId(int position) {
        // Row id is the position, so ids are not stable if the list changes.
        return position;
    }

    /**
     * Get a View that displays the data at the specified position in the data set. You can either
     * create a View manually or inflate it from an XML layout file. When the View is inflated, the
     * parent View (GridView, ListView...) will apply layout parameters using
     * <p/>
     * the AttributeSet attrs passed to our constructor.
     *
     * @param position    The position of the item within the adapter's data set of the item whose view
     *                    we want.
     * @param convertView The old view to reuse, if possible. Note: You should check that this view
     *                    is non-null and of an appropriate type before using. If it is not possible to convert
     *                    this view to display the correct data, this method can create a new view.
     * @param parent      The parent that this view will eventually be attached to
     * @return A View corresponding to the data at the specified position.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated without a parent, so the layout params on the row's root XML are ignored.
            convertView = LayoutInflater.from(context).inflate(R.layout.npc_dropbox_file_list_item, null);
        }

        ImageView icon = (ImageView) convertView.findViewById(R.id.icon);
        TextView fileName = (TextView) convertView.findViewById(R.id.file_name);
        TextView fileSize = (TextView) convertView.findViewById(R.id.file_size);
        // Every row gets the same icon; the entry type is not looked at.
        icon.setImageResource(R.drawable.npc_icon_dropbox_blue);
        // The modified string is parsed as a date, then formatted with the locale given to the
        // constructor.
        long time = RESTUtility.parseDate(files.get(position).modified).getTime();
        fileName.setText(AppSettings.DateUtil.formatDateTime(context, time, locale));
        // size is already a text field on the entry, so it is shown as given with no unit
        // conversion.
        fileSize.setText(files.get(position).size);
        return convertView;
    }
}
