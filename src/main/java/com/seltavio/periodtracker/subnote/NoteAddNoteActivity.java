/*
 * Edits the free-text note of one calendar day, which arrives as a serialized Cell in the "cell"
 * extra. loadCell copies the note text, and initData puts it in the editor and forces the soft
 * keyboard open. The home button, the done menu item and the back key all end in saveAndFinish. It
 * writes the edited text into the same note object, saves it to the database and returns the date,
 * the text and the record id to the caller with RESULT_OK.
 */
package com.seltavio.periodtracker.subnote;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.seltavio.periodtracker.BaseSettingActivity;
import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.model.Cell;
import com.tiexin.smallyl.R;

public class NoteAddNoteActivity extends BaseSettingActivity {
    private EditText noteEdit;
    private Cell cell;
    private String noteText;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.npc_activity_entry_note);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Screens at most 320 pixels wide set adsSuppressed before any view is built.
        if(dm.widthPixels <= 320)
            adsSuppressed = true;
        initView();
        loadCell();
        initData();
    }

    public void initView() {
        noteEdit = (EditText) findViewById(R.id.note);
    }

    public void initData() {
        this.setActionBarTitle(getString(R.string.add_note_title));
        noteEdit.setText(noteText);
        noteEdit.requestFocus();
        // The keyboard is shown with SHOW_FORCED right after the editor takes focus, so typing can
        // start at once.
        InputMethodManager imm=(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public void loadCell(){
        Intent intent = getIntent();
        cell = (Cell) intent.getSerializableExtra("cell");
        noteText = cell.getNote().getNoteText()+"";
    }

    private void saveAndFinish(){
        ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(noteEdit.getWindowToken(), 0);

        // Appending "" turns the Editable into a plain String, which is what both the note and the
        // result extra store.
        cell.getNote().setNote(noteEdit.getText()+"");
        // The note is saved before the result intent is built, so the values returned match what
        // was written.
        AppSettings.DateUtil.updateNote(this, AppSettings.NoteDb, cell.getNote());

        Intent intent = new Intent();
        intent.putExtra("date", cell.getNote().getDate());
        intent.putExtra("note", noteEdit.getText()+"");
        intent.putExtra("_id", cell.getNote().getRecordId());
        this.setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.npc_done, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        boolean isAction = true;
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                saveAndFinish();
                break;
            case R.id.menu_done:
                saveAndFinish();
                break;
            default:
                isAction = super.onOptionsItemSelected(menuItem);
                break;
        }
        return isAction;
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isAction = true;
        switch (keyCode) {
            // Back saves instead of discarding. Returning true without calling super consumes the
            // key, so finishing happens only through saveAndFinish.
            case KeyEvent.KEYCODE_BACK:
                saveAndFinish();
                break;
            default:
                isAction = super.onKeyDown(keyCode, event);
                break;
        }
        return isAction;
    }
    @Override
    public void setPageTitle() {
        pageName = "添加note页面";
    }
}
