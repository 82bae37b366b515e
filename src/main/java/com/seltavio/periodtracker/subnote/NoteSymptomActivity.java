/*
 * Shows the symptom picker for one calendar day and writes the chosen symptoms back to that day's
 * note. onCreate reads the Cell passed in the launching Intent. buildItemList then flattens the
 * SymptomData lists into map rows that SymptomAdapter renders: type 3 is the header, type 1 a
 * section title and type 2 a symptom id. The activity and the adapter share one SymptomData, whose
 * noteValues (symptom id to level) and allTypes (recent order) hold the picks. The back key, the
 * home button and the done item each run saveSymptoms, which copies ids 51 to 55 into the note's
 * cm levels, keeps lastCMInput in step, stores the log, updates the database and finishes with
 * RESULT_OK.
 */
package com.seltavio.periodtracker.subnote;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.seltavio.periodtracker.BaseSettingActivity;
import com.seltavio.periodtracker.adapter.SymptomAdapter;
import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.model.Cell;
import com.seltavio.periodtracker.model_compat.SymptomData;
import com.seltavio.periodtracker.util.GaTracker;
import com.tiexin.smallyl.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class NoteSymptomActivity extends BaseSettingActivity {
	/**
	 * Rows in display order; every map has "type", section titles also carry a "title" string
	 * resource and symptom rows an "id".
	 */
	private ArrayList<HashMap<String, Integer>> items;
	private RecyclerView recyclerView;
	private SymptomAdapter adapter;
	/**
	 * Replaced on every buildItemList call and handed to the adapter, so both read and write the
	 * same picks.
	 */
	private SymptomData model;
	private Cell cell;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.npc_activity_entry_symptom);
		// initView must run first because buildItemList sets the adapter on recyclerView, and
		// initData must precede buildItemList because SymptomData is built from cell.
		initView();
		initData();
		buildItemList();
	}


	public void initView() {
		recyclerView = (RecyclerView) findViewById(R.id.symp_recycler_view);

		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
		linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(linearLayoutManager);

		// With no animator, changed rows redraw at once instead of running the default change
		// animation.
		recyclerView.setItemAnimator(null);
	}

	public void initData() {
		Intent intent = getIntent();
		cell = (Cell) intent.getSerializableExtra("cell");
	}

	/**
	 * Each section title is added only when its loop is at index 0, so an empty list adds neither
	 * title nor rows. For example, shownTypes [a, b], an empty typeOneIds and typeTwoIds [c] give:
	 * header, recent title, a, b, symp_body_body title, c.
	 */
	public void buildItemList() {
		setActionBarTitle(getString(R.string.add_symptom_title));
		// A new SymptomData starts with fresh noteValues and allTypes; refresh puts the earlier
		// ones back.
		model = new SymptomData(this, cell);
		items = new ArrayList<>();

		HashMap<String, Integer> categoryItem;
		HashMap<String, Integer> symItem;

		// Header 1
		categoryItem = new HashMap<>();
		categoryItem.put("type", 3);
		items.add(categoryItem);

		// Category 1
		if (model.shownTypes.size() > 0) {
			// The recent section comes first, right after the header.
			for (int i = 0; i < model.shownTypes.size(); i++) {
				if (i == 0) {
					categoryItem = new HashMap<>();
					categoryItem.put("type", 1);
					categoryItem.put("title", R.string.recent);
					items.add(categoryItem);
				}

				symItem = new HashMap<>();
				symItem.put("type", 2);
				symItem.put("id", model.shownTypes.get(i));
				items.add(symItem);
			}
		}

		// Category 2
		for (int i = 0; i < model.typeOneIds.size(); i++) {
			if (i == 0) {
				categoryItem = new HashMap<>();
				categoryItem.put("type", 1);
				categoryItem.put("title", R.string.symp_body_head);
				items.add(categoryItem);
			}

			symItem = new HashMap<>();
			symItem.put("type", 2);
			symItem.put("id", model.typeOneIds.get(i));
			items.add(symItem);
		}

		// Category 3
		for (int i = 0; i < model.typeTwoIds.size(); i++) {
			if (i == 0) {
				categoryItem = new HashMap<>();
				categoryItem.put("type", 1);
				categoryItem.put("title", R.string.symp_body_body);
				items.add(categoryItem);
			}

			symItem = new HashMap<>();
			symItem.put("type", 2);
			symItem.put("id", model.typeTwoIds.get(i));
			items.add(symItem);
		}

		// Category 4
		for (int i = 0; i < model.typeThreeIds.size(); i++) {
			if (i == 0) {
				categoryItem = new HashMap<>();
				categoryItem.put("type", 1);
				categoryItem.put("title", R.string.symp_body_cervix);
				items.add(categoryItem);
			}

			symItem = new HashMap<>();
			symItem.put("type", 2);
			symItem.put("id", model.typeThreeIds.get(i));
			items.add(symItem);
		}

		// Category 5
		for (int i = 0; i < model.typeFourIds.size(); i++) {
			if (i == 0) {
				categoryItem = new HashMap<>();
				categoryItem.put("type", 1);
				categoryItem.put("title", R.string.symp_body_fluid);
				items.add(categoryItem);
			}

			symItem = new HashMap<>();
			symItem.put("type", 2);
			symItem.put("id", model.typeFourIds.get(i));
			items.add(symItem);
		}

		// Category 6
		for (int i = 0; i < model.typeFiveIds.size(); i++) {
			if (i == 0) {
				categoryItem = new HashMap<>();
				categoryItem.put("type", 1);
				categoryItem.put("title", R.string.symp_body_abdomen);
				items.add(categoryItem);
			}

			symItem = new HashMap<>();
			symItem.put("type", 2);
			symItem.put("id", model.typeFiveIds.get(i));
			items.add(symItem);
		}

		// Category 7
		for (int i = 0; i < model.typeSixIds.size(); i++) {
			if (i == 0) {
				categoryItem = new HashMap<>();
				categoryItem.put("type", 1);
				categoryItem.put("title", R.string.symp_body_mental);
				items.add(categoryItem);
			}

			symItem = new HashMap<>();
			symItem.put("type", 2);
			symItem.put("id", model.typeSixIds.get(i));
			items.add(symItem);
		}

		// A new adapter is created on each build and is given this items list and the current
		// model.
		adapter = new SymptomAdapter(this, items, model);
		recyclerView.setAdapter(adapter);
	}

	/**
	 * Rebuilds the rows after a symptom moved to another body part or got its own back. The
	 * choices and recent order made so far are kept, since they are saved only on leaving.
	 */
	public void refresh() {
		// These references are taken before buildItemList replaces model. They are then assigned
		// to the new model, which is the same object the new adapter already holds.
		LinkedHashMap<Integer, Integer> chosen = model.noteValues;
		ArrayList<Integer> order = model.allTypes;
		buildItemList();
		model.noteValues = chosen;
		model.allTypes = order;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.npc_done, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean flag;
		switch (item.getItemId()) {
		case android.R.id.home:
			GaTracker.getInstance().sendEvent(this, "保存", "actionbar—back", pageName, null);
			saveSymptoms();
			flag = true;
			break;
		case R.id.menu_done:
			GaTracker.getInstance().sendEvent(this, "保存", "actionbar—done", pageName, null);
			saveSymptoms();
			flag = true;
			break;
		default:
			flag = super.onOptionsItemSelected(item);
			break;
		}
		return flag;
	}

	/**
	 * Moves "5," to the front of the stored entry order. For example, "1,5,3," becomes "1,3," and
	 * then "5,1,3,".
	 */
	public void saveSymptoms() {
		AppSettings.setEntryOrder(this, "5," + AppSettings.getEntryOrder(this).replace("5,", ""));
		// Each flag records whether ids 51 to 55 appear in noteValues, so categories left out can
		// be zeroed afterwards.
		boolean firstCs = false;
		boolean energyCs = false;
		boolean painCs = false;
		boolean moodCs = false;
		boolean libidoCs = false;
		String symptomLog = "";
		// Runs in the map's key order, so the log lists symptoms in that order. For example,
		// {51:2, 7:1} gives "51:2#7:1#".
		for (int mainTypeId : model.noteValues.keySet()) {
			int level = model.noteValues.get(mainTypeId);
			switch (mainTypeId) {
			case 51:
				if(firstCs == false) {
					firstCs = true;
				}
				model.cell.getNote().setCmLevel1(level);
				// lastCMInput has the form "category:level". It is moved to the new level only
				// when it already points at this category; otherwise it is left as it is.
				if(model.cell.getNote().getLastCMInput().startsWith("1:")) {
					model.cell.getNote().setLastCMInput("1:" + level);
					model.cell.getNote().setLastCMSympInput("1:" + level);
				}
				break;
			case 52:
				if(energyCs == false) {
					energyCs = true;
				}
				model.cell.getNote().setCmLevel2(level);
				if(model.cell.getNote().getLastCMInput().startsWith("2:")) {
					model.cell.getNote().setLastCMInput("2:" + level);
					model.cell.getNote().setLastCMSympInput("2:" + level);
				}
				break;
			case 53:
				if(painCs == false) {
					painCs = true;
				}
				model.cell.getNote().setCmLevel3(level);
				if(model.cell.getNote().getLastCMInput().startsWith("3:")) {
					model.cell.getNote().setLastCMInput("3:" + level);
					model.cell.getNote().setLastCMSympInput("3:" + level);
				}
				break;
			case 54:
				if(moodCs == false) {
					moodCs = true;
				}
				model.cell.getNote().setCmLevel4(level);
				if(model.cell.getNote().getLastCMInput().startsWith("4:")) {
					model.cell.getNote().setLastCMInput("4:" + level);
					model.cell.getNote().setLastCMSympInput("4:" + level);
				}
				break;
			case 55:
				if(libidoCs == false) {
					libidoCs = true;
				}
				model.cell.getNote().setCmLevel5(level);
				if(model.cell.getNote().getLastCMInput().startsWith("5:")) {
					model.cell.getNote().setLastCMInput("5:" + level);
					model.cell.getNote().setLastCMSympInput("5:" + level);
				}
				break;
			}
			symptomLog += mainTypeId + ":" + level + "#";
		}

		// A category missing from noteValues gets level 0. If lastCMInput pointed at it,
		// syncSymptomCode picks another category from the current levels. Because the levels are
		// zeroed in order from 1 to 5, a sync here can land on a category that a later block
		// zeroes. That block then matches on its own prefix and syncs again.
		if(!firstCs){
			model.cell.getNote().setCmLevel1(0);
			if(model.cell.getNote().getLastCMInput().startsWith("1:")){
				syncSymptomCode();
			}
		}
		if(!energyCs){
			model.cell.getNote().setCmLevel2(0);
			if(model.cell.getNote().getLastCMInput().startsWith("2:")){
				syncSymptomCode();
			}
		}
		if(!painCs){
			model.cell.getNote().setCmLevel3(0);
			if(model.cell.getNote().getLastCMInput().startsWith("3:")){
				syncSymptomCode();
			}
		}
		if(!moodCs){
			model.cell.getNote().setCmLevel4(0);
			if(model.cell.getNote().getLastCMInput().startsWith("4:")){
				syncSymptomCode();
			}
		}
		if(!libidoCs){
			model.cell.getNote().setCmLevel5(0);
			if(model.cell.getNote().getLastCMInput().startsWith("5:")){
				syncSymptomCode();
			}
		}

		// Joins allTypes with a trailing comma, so [3, 7] gives "3,7," and an empty list gives "".
		String str = "";
		for (int i = 0; i < model.allTypes.size(); i++) {
			str = str + String.valueOf(model.allTypes.get(i)) + ",";
		}
		AppSettings.setSymptomTypes(this, str);
		Intent symIntent = new Intent();
		// The log is set before updateNote so that the stored row includes it.
		model.cell.getNote().setSymptom(symptomLog);
		AppSettings.dbManager.updateNote(this, AppSettings.db, model.cell.getNote());

		symIntent.putExtra("cervicalFluid", model.cell.getNote().getCervicalFluid());
		symIntent.putExtra("lastCMInput", model.cell.getNote().getLastCMInput());
		symIntent.putExtra("lastCMSympInput", cell.getNote().getLastCMSympInput());
		symIntent.putExtra("date", model.cell.getNote().getDate());
		symIntent.putExtra("_id", model.cell.getNote().getId());
		symIntent.putExtra("symptom", symptomLog);
		// The caller receives the note's key fields and the log; the result is set before finish
		// so that it is delivered.
		setResult(Activity.RESULT_OK, symIntent);

		finish();
	}

	/**
	 * Points lastCMInput at the first category, checked from 1 to 8, whose level is 1 to 4. For
	 * example, level1 0 and level2 3 give "2:3". Categories 6 to 8 set only lastCMInput, so
	 * lastCMSympInput is reset to "0:0" first. Levels outside 1 to 4 count as unset. If nothing
	 * matches, both become "0:0".
	 */
	private void syncSymptomCode(){
		model.cell.getNote().setLastCMSympInput("0:0");
		if(model.cell.getNote().getCmLevel1() == 1){
			model.cell.getNote().setLastCMInput("1:1");
			model.cell.getNote().setLastCMSympInput("1:1");
		} else if (model.cell.getNote().getCmLevel1() == 2) {
			model.cell.getNote().setLastCMInput("1:2");
			model.cell.getNote().setLastCMSympInput("1:2");
		} else if (model.cell.getNote().getCmLevel1() == 3) {
			model.cell.getNote().setLastCMInput("1:3");
			model.cell.getNote().setLastCMSympInput("1:3");
		} else if (model.cell.getNote().getCmLevel1() == 4) {
			model.cell.getNote().setLastCMInput("1:4");
			model.cell.getNote().setLastCMSympInput("1:4");
		} else if (model.cell.getNote().getCmLevel2() == 1) {
			model.cell.getNote().setLastCMInput("2:1");
			model.cell.getNote().setLastCMSympInput("2:1");
		} else if (model.cell.getNote().getCmLevel2() == 2) {
			model.cell.getNote().setLastCMInput("2:2");
			model.cell.getNote().setLastCMSympInput("2:2");
		} else if (model.cell.getNote().getCmLevel2() == 3) {
			model.cell.getNote().setLastCMInput("2:3");
			model.cell.getNote().setLastCMSympInput("2:3");
		} else if (model.cell.getNote().getCmLevel2() == 4) {
			model.cell.getNote().setLastCMInput("2:4");
			model.cell.getNote().setLastCMSympInput("2:4");
		} else if (model.cell.getNote().getCmLevel3() == 1) {
			model.cell.getNote().setLastCMInput("3:1");
			model.cell.getNote().setLastCMSympInput("3:1");
		} else if (model.cell.getNote().getCmLevel3() == 2) {
			model.cell.getNote().setLastCMInput("3:2");
			model.cell.getNote().setLastCMSympInput("3:2");
		} else if (model.cell.getNote().getCmLevel3() == 3) {
			model.cell.getNote().setLastCMInput("3:3");
			model.cell.getNote().setLastCMSympInput("3:3");
		} else if (model.cell.getNote().getCmLevel3() == 4) {
			model.cell.getNote().setLastCMInput("3:4");
			model.cell.getNote().setLastCMSympInput("3:4");
		} else if (model.cell.getNote().getCmLevel4() == 1) {
			model.cell.getNote().setLastCMInput("4:1");
			model.cell.getNote().setLastCMSympInput("4:1");
		} else if (model.cell.getNote().getCmLevel4() == 2) {
			model.cell.getNote().setLastCMInput("4:2");
			model.cell.getNote().setLastCMSympInput("4:2");
		} else if (model.cell.getNote().getCmLevel4() == 3) {
			model.cell.getNote().setLastCMInput("4:3");
			model.cell.getNote().setLastCMSympInput("4:3");
		} else if (model.cell.getNote().getCmLevel4() == 4) {
			model.cell.getNote().setLastCMInput("4:4");
			model.cell.getNote().setLastCMSympInput("4:4");
		} else if (model.cell.getNote().getCmLevel5() == 1) {
			model.cell.getNote().setLastCMInput("5:1");
			model.cell.getNote().setLastCMSympInput("5:1");
		} else if (model.cell.getNote().getCmLevel5() == 2) {
			model.cell.getNote().setLastCMInput("5:2");
			model.cell.getNote().setLastCMSympInput("5:2");
		} else if (model.cell.getNote().getCmLevel5() == 3) {
			model.cell.getNote().setLastCMInput("5:3");
			model.cell.getNote().setLastCMSympInput("5:3");
		} else if (model.cell.getNote().getCmLevel5() == 4) {
			model.cell.getNote().setLastCMInput("5:4");
			model.cell.getNote().setLastCMSympInput("5:4");
		} else if (model.cell.getNote().getCmLevel6() == 1) {
			model.cell.getNote().setLastCMInput("6:1");
		} else if (model.cell.getNote().getCmLevel6() == 2) {
			model.cell.getNote().setLastCMInput("6:2");
		} else if (model.cell.getNote().getCmLevel6() == 3) {
			model.cell.getNote().setLastCMInput("6:3");
		} else if (model.cell.getNote().getCmLevel6() == 4) {
			model.cell.getNote().setLastCMInput("6:4");
		} else if (model.cell.getNote().getCmLevel7() == 1) {
			model.cell.getNote().setLastCMInput("7:1");
		} else if (model.cell.getNote().getCmLevel7() == 2) {
			model.cell.getNote().setLastCMInput("7:2");
		} else if (model.cell.getNote().getCmLevel7() == 3) {
			model.cell.getNote().setLastCMInput("7:3");
		} else if (model.cell.getNote().getCmLevel7() == 4) {
			model.cell.getNote().setLastCMInput("7:4");
		} else if (model.cell.getNote().getCmLevel8() == 1) {
			model.cell.getNote().setLastCMInput("8:1");
		} else if (model.cell.getNote().getCmLevel8() == 2) {
			model.cell.getNote().setLastCMInput("8:2");
		} else if (model.cell.getNote().getCmLevel8() == 3) {
			model.cell.getNote().setLastCMInput("8:3");
		} else if (model.cell.getNote().getCmLevel8() == 4) {
			model.cell.getNote().setLastCMInput("8:4");
		} else {
			model.cell.getNote().setLastCMInput("0:0");
			model.cell.getNote().setLastCMSympInput("0:0");
		}
	}


	@Override
	public void onDestroy() {
		System.gc();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key saves and then consumes the event; saveSymptoms itself finishes the
		// activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			GaTracker.getInstance().sendEvent(this, "保存", "key-back", pageName, null);
			saveSymptoms();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void setPageTitle() {
		// pageName is passed with each tracking event sent from this page.
		pageName = "添加症状页面";
	}
}
