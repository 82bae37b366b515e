package com.seltavio.periodtracker.subnote;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import com.seltavio.periodtracker.BaseSettingActivity;
import com.seltavio.periodtracker.adapter.MoodAdapter;
import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.model.Cell;
import com.seltavio.periodtracker.model_compat.CellNoteInfo;
import com.seltavio.periodtracker.util.GaTracker;
import com.tiexin.smallyl.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Screen for choosing the moods of one note's day, the mood counterpart of NoteSymptomActivity.
 * Back, home and done all save the chosen moods, return them as the activity result and finish.
 */
public class NoteMoodActivity extends BaseSettingActivity {
    private RecyclerView recyclerView;
    private CellNoteInfo model;
    private Cell cell;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.npc_activity_entry_mood);
        initView();
        initData();
        buildItemList();
    }

    public void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.mood_recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(null);
    }

    public void initData() {
        cell = (Cell) getIntent().getSerializableExtra("cell");
    }

    /**
     * Rows for MoodAdapter: the recent strip (type 1), the title (2), one row of three moods per
     * "line" (3) and the footer (4). Eight visible moods give three lines: 0, 1 and 2.
     */
    public void buildItemList() {
        setActionBarTitle(getString(R.string.notelist_mood));
        model = new CellNoteInfo(this, cell);
        ArrayList<HashMap<String, Integer>> items = new ArrayList<>();

        HashMap<String, Integer> item = new HashMap<>();
        item.put("type", 1);
        items.add(item);

        item = new HashMap<>();
        item.put("type", 2);
        items.add(item);

        int lines = (model.remainingDays.size() + 2) / 3;
        for (int line = 0; line < lines; line++) {
            item = new HashMap<>();
            item.put("type", 3);
            item.put("line", line);
            items.add(item);
        }

        item = new HashMap<>();
        item.put("type", 4);
        items.add(item);

        recyclerView.setAdapter(new MoodAdapter(this, items, model));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.npc_done, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                GaTracker.getInstance().sendEvent(this, "保存", "actionbar—back", pageName, null);
                saveMoods();
                return true;
            case R.id.menu_done:
                GaTracker.getInstance().sendEvent(this, "保存", "actionbar—done", pageName, null);
                saveMoods();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Stores the chosen ids as "id," items in the order they were picked, keeping the leading
     * "#" condom marker the note had. The recently used list is stored the same way.
     */
    public void saveMoods() {
        StringBuilder moods = new StringBuilder();
        if (model.locked) {
            moods.append("#");
        }
        for (int id : model.noteDays) {
            moods.append(id).append(",");
        }
        StringBuilder recent = new StringBuilder();
        for (int id : model.allDays) {
            recent.append(id).append(",");
        }
        AppSettings.setAllSymptomIds(this, recent.toString());

        cell.getNote().setMoods(moods.toString());
        AppSettings.dbManager.updateNote(this, AppSettings.db, cell.getNote());

        Intent intent = new Intent();
        intent.putExtra("date", cell.getNote().getDate());
        intent.putExtra("_id", cell.getNote().getId());
        intent.putExtra("mood", moods.toString());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back saves first, like home and done.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            GaTracker.getInstance().sendEvent(this, "保存", "key-back", pageName, null);
            saveMoods();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setPageTitle() {
        pageName = "添加心情页面";
    }
}
