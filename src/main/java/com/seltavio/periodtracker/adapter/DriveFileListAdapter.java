/*
 * Backs a list of Google Drive backups in one of two modes. In mode 0 each row is one ShowFile,
 * showing its name and the time taken from its first revision. In mode 1 the rows are the
 * revisions of the single file at groupIndex, showing each revision's time and size. The mode and
 * groupIndex can be changed after construction, and later count and row calls read the current
 * values. The context must be a BaseActivity, because its locale is read when the times are
 * formatted.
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
import com.seltavio.periodtracker.database.DateUtil;
import com.dralavia.periodcalendar.googledrive.ShowFile;
import com.tiexin.smallyl.R;

import java.util.ArrayList;
import java.util.HashMap;

public class DriveFileListAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<ShowFile> files;
    /**
     * 0 lists the files and 1 lists the revisions of files[groupIndex]; any other value gives a
     * count of zero and null items.
     */
    private int mode;
    /**
     * Index into files, read only in mode 1; it must be a valid index there or get(groupIndex)
     * throws.
     */
    private int groupIndex;

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getGroupIndex() {
        return groupIndex;
    }

    public void setGroupIndex(int groupIndex) {
        this.groupIndex = groupIndex;
    }

    public DriveFileListAdapter(Context context, ArrayList<ShowFile> files, int mode, int child) {
        this.context = context;
        this.files = files;
        this.mode = mode;
        // The child argument is stored as groupIndex, the file whose revisions mode 1 shows.
        this.groupIndex = child;
    }

    @Override
    public int getCount() {
        int result = 0;
        switch (mode) {
            case 0:
                result = files.size();
                break;
            case 1:
                // Mode 1 counts the revisions of the selected file, not the files.
                result = files.get(groupIndex).getRevisions().size();
                break;
        }
        return result;
    }

    @Override
    public Object getItem(int position) {
        Object result = null;
        switch (mode) {
            case 0:
                result = files.get(position);
                break;
            case 1:
                // Each revision item is returned as the raw revision object, which getView treats
                // as a HashMap.
                result = files.get(groupIndex).getRevisions().get(position);
                break;
        }
        return result;
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they are not stable across changes to the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        switch (mode) {
            case 0:
                // A new row is inflated on every call, so the recycled convertView passed in is
                // not reused.
                convertView = LayoutInflater.from(context)
                        .inflate(R.layout.npc_googledrive_device_list_item, null);
                ImageView icon = (ImageView) convertView.findViewById(R.id.icon);
                TextView file_name = (TextView) convertView.findViewById(R.id.file_name);
                TextView file_time = (TextView) convertView.findViewById(R.id.file_time);
                icon.setImageResource(R.drawable.npc_icon_googledrive_blue);
                file_name.setText(files.get(position).getName());
                // Each revision is a HashMap whose "title" entry is a numeric string parsed as a
                // long for DateUtil; a file with an empty revision list makes get(0) throw here.
                file_time.setText(DateUtil.formatDate(context, Long
                        .parseLong((String) ((HashMap) files.get(position).getRevisions().get(0)).get("title")),
                        ((BaseActivity) context).locale));
                break;
            case 1:
                convertView = LayoutInflater.from(context)
                        .inflate(R.layout.npc_dropbox_file_list_item, null);
                ImageView icon1 = (ImageView) convertView.findViewById(R.id.icon);
                TextView file_name1 = (TextView) convertView.findViewById(R.id.file_name);
                TextView file_size1 = (TextView) convertView.findViewById(R.id.file_size);
                icon1.setImageResource(R.drawable.npc_icon_googledrive_blue);
                // In revision mode the formatted revision time takes the place of a file name.
                file_name1.setText(DateUtil.formatDate(context, Long
                        .parseLong((String) ((HashMap) files.get(groupIndex).getRevisions().get(position)).get("title")),
                        ((BaseActivity) context).locale));
                // The "size" entry is cast straight to CharSequence, so it must already hold
                // display text.
                file_size1.setText((CharSequence) ((HashMap) files.get(groupIndex).getRevisions().get(position)).get("size"));
                break;
        }
        return convertView;
    }

}
