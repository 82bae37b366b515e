/*
 * Edits the cervix and cervical mucus entries of one day, taken from the serialized Cell in the
 * "cell" extra. buildAdapter parses the note's symptom string into the selections map and builds
 * the row descriptions for CervicalMucusAdapter, which is given the same Cell. On leaving by home
 * or back, saveAndFinish copies the note's five fluid fields into symptom ids 51 to 55 of that
 * map. It turns the map back into a symptom string, saves the note and returns the cervical fields
 * with RESULT_OK. selections is shared between the two methods, so buildAdapter must have run
 * before saveAndFinish.
 */
package com.seltavio.periodtracker.subnote;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MenuItem;

import com.seltavio.periodtracker.BaseSettingActivity;
import com.seltavio.periodtracker.adapter.CervicalMucusAdapter;
import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.model.Cell;
import com.tiexin.smallyl.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;

public class NoteCmActivity extends BaseSettingActivity {
    private Cell cell;
    /**
     * Maps a symptom id to its chosen value. It is filled from the note's symptom string at load
     * and written back in saveAndFinish.
     */
    private HashMap<Integer, Integer> selections;
    private RecyclerView recyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.npc_activity_entry_cm);
        initView();
        initData();
        setTitleText();
    }

    public void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.cm_recycle_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // With no item animator, rows redraw at once when the adapter changes them.
        recyclerView.setItemAnimator(null);
    }

    public void initData() {
        Intent intent = getIntent();
        cell = (Cell) intent.getSerializableExtra("cell");
        buildAdapter();
    }

    public void setTitleText() {
        this.setActionBarTitle(getString(R.string.cervix) + " & " + getString(R.string.cervical_mucus));
    }

    private void buildAdapter() {
        selections = new HashMap<>();
        String symList = cell.getNote().getSymptoms();
        // A null symptom string is treated as empty, so the tokenizer yields no tokens and
        // selections stays empty.
        if (symList == null) {
            symList = "";
        }

        // Symptoms are stored as "id:value#id:value#..."
        StringTokenizer st = new StringTokenizer(symList, "#");
        String s, user;
        while (st.hasMoreElements()) {
            s = st.nextElement() + "";
            // Splitting at the last colon turns "12:3" into key 12 with value 3. A token without a
            // colon makes substring(0, -1) throw, and a non-numeric part makes Integer.valueOf
            // throw.
            user = s.substring(s.lastIndexOf(":") + 1);
            s = s.substring(0, s.lastIndexOf(":"));
            selections.put(Integer.valueOf(s), Integer.valueOf(user));
        }

        String hasTag = AppSettings.getHiddenSymptoms(this);

        // Each id is searched with commas on both sides, so a hidden id such as 151 does not also
        // hide 51.
        boolean boolDry = !hasTag.contains(",51,");
        boolean boolSticky = !hasTag.contains(",52,");
        boolean boolCreamy = !hasTag.contains(",53,");
        boolean boolWatery = !hasTag.contains(",54,");
        boolean boolEgg = !hasTag.contains(",55,");

        ArrayList<HashMap<String, Integer>> list = new ArrayList<>();
        // The options row (type 1) is added only when at least one of the five options is visible,
        // and each show flag is 1 or 0. If all five are hidden, the list holds just the type 2
        // row.
        if (boolDry || boolSticky || boolCreamy || boolWatery || boolEgg) {
            HashMap<String, Integer> map = new HashMap<>();
            map.put("type", 1);
            map.put("showDry", boolDry ? 1 : 0);
            map.put("showSticky", boolSticky ? 1 : 0);
            map.put("showCreamy", boolCreamy ? 1 : 0);
            map.put("showWatery", boolWatery ? 1 : 0);
            map.put("showEgg", boolEgg ? 1 : 0);
            list.add(map);
        }

        // The type 2 row is always added, so the list is never empty.
        HashMap<String, Integer> map = new HashMap<>();
        map.put("type", 2);
        list.add(map);

        CervicalMucusAdapter adapter = new CervicalMucusAdapter(this, list, cell);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        boolean isAction = true;
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                saveAndFinish();
                break;
            default:
                isAction = super.onOptionsItemSelected(menuItem);
                break;
        }
        return isAction;
    }

    private void saveAndFinish() {

        // A fluid value of 0 means nothing is chosen, so the id is removed instead of being stored
        // as 0. Any other value overwrites whatever was parsed at load, for example a parsed 51:2
        // becomes 51:4 when getFluidColor returns 4.
        if (cell.getNote().getFluidColor() == 0) {
            selections.remove(51);
        } else {
            selections.put(51, cell.getNote().getFluidColor());
        }
        if (cell.getNote().getFluidTexture() == 0) {
            selections.remove(52);
        } else {
            selections.put(52, cell.getNote().getFluidTexture());
        }
        if (cell.getNote().getFluidOdor() == 0) {
            selections.remove(53);
        } else {
            selections.put(53, cell.getNote().getFluidOdor());
        }
        if (cell.getNote().getFluidSensation() == 0) {
            selections.remove(54);
        } else {
            selections.put(54, cell.getNote().getFluidSensation());
        }
        if (cell.getNote().getFluidStretch() == 0) {
            selections.remove(55);
        } else {
            selections.put(55, cell.getNote().getFluidStretch());
        }

        int s;
        String symList = "";
        // Entries come out in HashMap order, so the rebuilt string may list ids in a different
        // order than the stored one. Each entry ends with "#", for example {7=1, 51=2} can become
        // "7:1#51:2#", and the tokenizer skips the trailing separator on reload.
        Integer[] keyArray = selections.keySet().toArray(new Integer[0]);
        for (int i : keyArray) {
            s = i;
            symList += s + ":" + String.valueOf(selections.get(s)) + "#";
        }

        // Ids other than 51 to 55 that were parsed at load survive unchanged, because only those
        // five keys are touched above.
        cell.getNote().setSymptoms(symList);

        AppSettings.DateUtil.updateNote(this, AppSettings.NoteDb, cell.getNote());

        // The result carries the cervical fields, the last input markers, the new symptom string
        // and the record id of the saved note.
        Intent intent = new Intent();
        intent.putExtra("date", cell.getNote().getDate());
        intent.putExtra("cervicalFluid", cell.getNote().getCervicalFluid());
        intent.putExtra("cervicalPosition", cell.getNote().getCervicalPosition());
        intent.putExtra("cervicalTexture", cell.getNote().getCervicalTexture());
        intent.putExtra("cervix", cell.getNote().getCervix());
        intent.putExtra("lastCMInput", cell.getNote().getLastCMInput());
        intent.putExtra("lastCMSympInput", cell.getNote().getLastCMSympInput());
        intent.putExtra("symptom", cell.getNote().getSymptoms());
        intent.putExtra("_id", cell.getNote().getRecordId());
        this.setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isAction = true;
        switch (keyCode) {
            // Back saves and finishes. Returning true without calling super keeps the default back
            // handling from also running.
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
        pageName = "添加cm页面";
    }
}
