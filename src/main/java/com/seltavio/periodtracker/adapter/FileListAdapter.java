/*
 * Shows rows from two parallel lists, filePaths and fileTypes, where the type at a position
 * decides how that row looks. Type 1 rows show the string as a coloured, clickable label. Every
 * other type is read as a file path and shows the file's name, its size and a button wired to
 * FileSelectClickListener.
 */
package com.seltavio.periodtracker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltavio.periodtracker.theme.ThemeColors;
import com.tiexin.smallyl.R;

import java.io.File;
import java.util.ArrayList;

public class FileListAdapter extends BaseAdapter {
    Context context;
    /**
     * fileTypes must be at least as long as this list, because getView indexes both with the same
     * position.
     */
    ArrayList<String> filePaths;
    ArrayList<Integer> fileTypes;

    public FileListAdapter(Context context, ArrayList<String> filePaths, ArrayList<Integer> fileTypes) {
        this.context = context;
        this.filePaths = filePaths;
        this.fileTypes = fileTypes;
    }

    @Override
    public int getCount() {
        return filePaths.size();
    }

    @Override
    public Object getItem(int position) {
        return filePaths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is never reused, so visibility and
        // listeners never carry over between rows.
        View v = LayoutInflater.from(context).inflate(R.layout.npc_file_list_text, null);
        TextView fileName = (TextView) v.findViewById(R.id.file_name);
        TextView fileSize = (TextView) v.findViewById(R.id.file_size);
        RelativeLayout button = (RelativeLayout) v.findViewById(R.id.btn_delete_layout);
        // type 1: plain label row without size or delete button
        if (fileTypes.get(position).intValue() == 1) {
            v.setClickable(true);
            fileSize.setVisibility(View.GONE);
            button.setVisibility(View.GONE);
            fileName.setText(filePaths.get(position));
            fileName.setTextColor(ThemeColors.getGreenColor(context));
        } else {
            v.setClickable(false);
            fileSize.setVisibility(View.VISIBLE);
            button.setVisibility(View.VISIBLE);
            fileName.setTextColor(context.getResources().getColor(R.color.md_text_black));

            File file = new File(filePaths.get(position));
            fileName.setText(file.getName());
            // Sizes are truncated to whole units: 3,500,000 bytes gives 3MB, exactly 1,048,576
            // bytes fails the first test and shows 1024KB, and 1024 bytes shows 1024bytes.
            if (file.length() > 1024 * 1024) {
                fileSize.setText(file.length() / (1024 * 1024) + "MB");
            } else if (file.length() > 1024) {
                fileSize.setText(file.length() / 1024 + "KB");
            } else {
                fileSize.setText(file.length() + "bytes");
            }
            // The listener gets this adapter and the row position.
            button.setOnClickListener(new FileSelectClickListener(this, position));
        }
        return v;
    }
}
