/*
 * Shows a themed dialog that offers backup destinations. onCreate inflates the layout and looks up
 * its views. When the constructor flag is false, it also hides the Google Drive row and its
 * divider line. Callers attach their own click handlers through the getters, which return null
 * until onCreate has run.
 */
package com.seltavio.periodtracker.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tiexin.smallyl.R;

public class BackupTypeDialog extends Dialog {

    private RelativeLayout dropboxLayout ;

    private RelativeLayout googleDriveLayout ;

    private ImageView googleDriveLineView;

    private TextView laterText;

    private TextView noThxText ;

    /**
     * Set once in the constructor and read only by hideGoogleDrive during onCreate, so the flag
     * has no effect on a dialog that has already been created.
     */
    private boolean showGoogleDrive;

    public RelativeLayout getDropboxLayout() {
        return dropboxLayout;
    }

    public TextView getLaterText() {
        return laterText;
    }

    public TextView getNoThxText() {
        return noThxText;
    }

    public BackupTypeDialog(Context context, boolean showGoogleDrive) {
        super(context, R.style.dialog);
        this.showGoogleDrive = showGoogleDrive;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.npc_backup_type_dialog);
        initViews();
        // Must come after initViews, because hideGoogleDrive uses the view fields that initViews
        // fills.
        hideGoogleDrive();
    }

    private void initViews() {
        dropboxLayout = (RelativeLayout) findViewById(R.id.dropbox_layout) ;
        googleDriveLayout = (RelativeLayout) findViewById(R.id.google_drive_layout) ;
        googleDriveLineView = (ImageView) findViewById(R.id.google_drive_layout_line);
        laterText = (TextView) findViewById(R.id.backup_type_later) ;
        noThxText = (TextView) findViewById(R.id.backup_type_no_thx) ;
    }

    private void hideGoogleDrive() {
        if(!showGoogleDrive) {
            googleDriveLayout.setVisibility(View.GONE);
            googleDriveLineView.setVisibility(View.GONE);
        }
    }
}
