/*
 * Shows a three-entry list to set a password, set a PIN, or clear the current user's password. On
 * a fresh start, a user who already has a password is first sent to the matching unlock screen,
 * and the list closes unless that check returns RESULT_OK. When recreated from saved state, it
 * stays only if AppState allows a single restore. Entries are rebuilt on each resume, clicks are
 * dispatched by title resource id, and a successful set screen makes this activity finish with
 * RESULT_OK as well.
 */
package com.seltavio.periodtracker.setting;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.seltavio.periodtracker.BaseSettingActivity;
import com.seltavio.periodtracker.PinActivity;
import com.seltavio.periodtracker.SecurityActivity;
import com.seltavio.periodtracker.adapter.SettingListAdapter;
import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.util.ToastUtils;
import com.dralavia.periodcalendar.data.AppState;
import com.dralavia.periodcalendar.model.SettingItem;
import com.dralavia.periodcalendar.model_compat.UserCompat;
import com.tiexin.smallyl.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class PasswordActivity extends BaseSettingActivity implements
        AdapterView.OnItemClickListener {

    private ArrayList<SettingItem> items;
    private SettingListAdapter adapter;
    /**
     * Shared by both the password and the PIN set screens, so onActivityResult handles them the
     * same way.
     */
    private final int setPwdRequest = 0;
    /**
     * Used only for the unlock check started from initData5.
     */
    private final int pinRequest = 1;
    private ListView settingList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.npc_setting);
        if (savedInstanceState != null) {
            restoredFromState = true;
        }
        // initView must run first because initData5 attaches the adapter to settingList.
        initView();
        initData5();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        buildItems();
    }

    public void initView() {
        settingList = (ListView) findViewById(R.id.setting_list);
    }

    public void initData() {
        setActionBarTitle(getString(R.string.password_hint));
        settingList.setOnItemClickListener(this);
    }

    public void initData5() {
        items = new ArrayList<SettingItem>();
        adapter = new SettingListAdapter(this, items);
        settingList.setAdapter(adapter);


        UserCompat user = AppSettings.dbHelper.getUser(this, AppSettings.getCurrentUid(this));

        if (!restoredFromState) {
            // an existing password must be confirmed before it can be changed
            if (user != null && user.getPassword() != null && !user.getPassword().equals("")) {
                Intent intent = null;
                // Lock type 0 opens SecurityActivity and any other value opens PinActivity; both
                // get setPwd so they act as a check before changes.
                if (user.getLockType() == 0) {
                    intent = new Intent(PasswordActivity.this,
                            SecurityActivity.class);
                    intent.putExtra("setPwd", true);
                } else {
                    intent = new Intent(PasswordActivity.this, PinActivity.class);
                    intent.putExtra("setPwd", true);
                }
                startActivityForResult(intent, pinRequest);
            }
        } else {
            // The restore permission is used up once, so a later recreation without it set again
            // closes the screen.
            if (!AppState.getInstance().restoreAllowed) {
                finish();
            } else {
                AppState.getInstance().restoreAllowed = false;
            }

        }

    }

    private void buildItems() {

        // Clearing first keeps repeated resumes from adding the three entries again.
        items.clear();
        SettingItem item = new SettingItem();
        item.setType(0);
        item.setTitleId(R.string.password_hint);
        item.setTitle(getString(R.string.password_hint));
        items.add(item);

        item = new SettingItem();
        item.setType(0);
        item.setTitleId(R.string.unlock_set_unlock_pin_title);
        item.setTitle(getString(R.string.unlock_set_unlock_pin_title));
        items.add(item);

        item = new SettingItem();
        item.setType(0);
        item.setTitleId(R.string.clear_password);
        item.setTitle(getString(R.string.clear_password));
        item.setDescription(getString(R.string.none_tip));
        items.add(item);

        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Intent intent = new Intent();
        // Dispatching by title id rather than position keeps clicks right if entry order changes.
        int title = items.get(position).getTitleId();
        if (title == R.string.password_hint) {
            intent.setClass(this, SetPwdActivity.class);
            startActivityForResult(intent, setPwdRequest);
        } else if (title == R.string.unlock_set_unlock_pin_title) {
            intent.setClass(this, SetPinActivity.class);
            startActivityForResult(intent, setPwdRequest);
        } else if (title == R.string.clear_password) {
            // Clears both the stored setting and the user's password column; the toast and finish
            // depend only on the database update, while passwordEnabled is set to false in both
            // outcomes.
            ContentValues values = new ContentValues();
            values.put("password", "");
            AppSettings.setPassword(this, "");
            if (AppSettings.dbHelper.updateUser(this, values, AppSettings.getCurrentUid(this))) {
                ToastUtils.showToast(new WeakReference<>(this),getString(R.string.clear_password_success), "显示toast/清除密码页/清除密码成功");
                finish();
            } else {
                ToastUtils.showToast(new WeakReference<>(this),getString(R.string.clear_password_fail), "显示toast/清除密码页/清除密码失败");
            }
            AppState.getInstance().passwordEnabled = false;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isConsumed = false;

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            isConsumed = true;
        } else {
            isConsumed = super.onKeyDown(keyCode, event);
        }
        return isConsumed;

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == setPwdRequest) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
        } else if (pinRequest == requestCode) {
            // A cancelled or failed check closes the list so it can't be used without confirming
            // the existing password.
            if (resultCode != RESULT_OK) {
                finish();
                return;
            }
        }

    }

    @Override
    public void setPageTitle() {
        pageName = "设置密码列表页面";
    }
}
