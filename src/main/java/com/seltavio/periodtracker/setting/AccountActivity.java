/*
 * Lists the stored user accounts and lets the user add, rename, delete and switch between them
 * through dialogs and an overflow popup. onCreate binds the list and the adapter and sets up the
 * session. onResume rebuilds the rows from userManager each time the screen shows, so users,
 * userNames and the rows stay aligned: row 0 is the add row and row i+1 is users[i].
 * performAction, deleteAccount and deleteCurrentAccount read users at selectedPosition, so that
 * index must point into users when they run. A switch, or deleting the active account, closes the
 * screen with a refresh result.
 */
package com.seltavio.periodtracker.setting;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.MenuItemCompat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.seltavio.periodtracker.AdActivity;
import com.seltavio.periodtracker.BaseSettingActivity;
import com.seltavio.periodtracker.adapter.TopMoreListAdapter;
import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.database.DateFormatter;
import com.seltavio.periodtracker.database.DatabaseUtils;
import com.seltavio.periodtracker.dialog.AppAlertDialog;
import com.seltavio.periodtracker.notification.PeriodCache;
import com.seltavio.periodtracker.notification.PillCache;
import com.seltavio.periodtracker.util.BackupFileFinder;
import com.seltavio.periodtracker.util.BackupUtils;
import com.seltavio.periodtracker.util.GaTracker;
import com.dralavia.periodcalendar.data.AppState;
import com.dralavia.periodcalendar.model.SettingItem;
import com.dralavia.periodcalendar.model_compat.UserCompat;
import com.tiexin.smallyl.R;

import java.util.ArrayList;

public class AccountActivity extends BaseSettingActivity {
    /**
     * Names in the same order as users, rebuilt by refreshAccounts. showMoreMenu checks its
     * length, and both choosers show it as their items.
     */
    private String[] userNames;
    private final int ACTION_DELETE = 2;

    // rows of the account list
    private ArrayList<SettingItem> listItems;
    /**
     * Bound once to listItems in initData. refreshAccounts clears and refills that same list and
     * then notifies this adapter, so listItems must not be swapped for a new list.
     */
    private TopMoreListAdapter adapter;

    // users
    ArrayList<UserCompat> users;
    /**
     * Both managers are taken from static AppSettings fields in initData and are shared with the
     * rest of the app.
     */
    DatabaseUtils userManager;
    private DateFormatter sessionManager;// user session
    // manager
    int selectedPosition;
    private ListView accountList;

    /**
     * Case values for performAction. ACTION_NONE and any other value fall to the default
     * branch and show nothing.
     */
    private final int ACTION_EDIT = 5;
    private final int ACTION_EDIT_DEFAULT = 6;
    private final int ACTION_RENAME = 7;
    private final int ACTION_NONE = 0;

    boolean pending;
    Handler handler7 = new AccountHandler(this);

    /**
     * Replaced with a new popup each time showMoreMenu runs.
     */
    PopupWindow popupWindow;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initView must run before initData, because initData attaches the adapter to accountList.
        // initListeners then sets the title and the click handlers on that same list.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.npc_setting_account);
        initView();
        initData();
        initListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also follows onCreate, so the first fill of listItems and userNames happens
        // here. showMoreMenu reads userNames.length and depends on it.
        refreshAccounts();
    }


    public void initView() {
        accountList = (ListView) findViewById(R.id.setting_list);
    }

    private int fromSource = 0;

    public void initData() {
        Intent intent=getIntent();
        // A value of 1 makes closeActivity start AdActivity instead of setting a result. A missing
        // extra gives 0.
        fromSource=intent.getIntExtra("from",0);

        users = new ArrayList<>();
        userManager = AppSettings.userManager;
        sessionManager = AppSettings.sessionManager;
        if (!sessionManager.initUser(this, userManager)) {
            // retried once when the first call fails
            sessionManager.initUser(this, userManager);
        }

        listItems = new ArrayList<>();
        adapter = new TopMoreListAdapter(this, listItems);
        accountList.setAdapter(adapter);
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        try {
            // Item id 1 is the overflow button that onOptionsItemSelected turns into showMoreMenu.
            // If the title or icon is missing, the error is logged with code 0 or 1 and super
            // still builds the menu.
            MenuItem menuItem = menu.add(0, 1, 0, R.string.abc_action_menu_overflow_description);
            menuItem.setIcon(R.drawable.npc_ic_action_overflow);
            MenuItemCompat.setShowAsAction(menuItem, MenuItem.SHOW_AS_ACTION_ALWAYS);
        } catch (IndexOutOfBoundsException e) {
            GaTracker.getInstance().logError(this, "AccountActivity", 0, e, "");
            e.printStackTrace();
        } catch (Resources.NotFoundException e) {
            GaTracker.getInstance().logError(this, "AccountActivity", 1, e, "");
            e.printStackTrace();
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case 1:
                // More items
                showMoreMenu();
                break;
            case android.R.id.home:
                // The home arrow closes without RESULT_OK, just like the back key.
                closeActivity(false);
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    public void initListeners() {
        setActionBarTitle(getString(R.string.account));
        accountList
                .setOnItemClickListener(new AccountItemClickListener(this));
        accountList
                .setOnItemLongClickListener(new AccountItemLongClickListener(this));


    }

    private void showMoreMenu() {
        LayoutInflater mInflater = getLayoutInflater();
        View contentView = mInflater.inflate(R.layout.npc_dialog_top_more, null);
        ListView moreList = (ListView) contentView.findViewById(R.id.top_more_list);
        ArrayList<SettingItem> moreListItems = new ArrayList<>();
        SettingItem item3 = new SettingItem();
        item3.setType(3);
        item3.setTitle(getString(R.string.add_account_tip));
        moreListItems.add(item3);

        SettingItem item4 = new SettingItem();
        item4.setType(3);
        item4.setTitle(getString(R.string.edit));
        moreListItems.add(item4);

        // The delete entry is added only when there is more than one account. With two accounts
        // the popup lists add, edit, delete; with one it lists only add and edit.
        if (userNames.length > 1) {
            SettingItem item5 = new SettingItem();
            item5.setType(3);
            item5.setTitle(getString(R.string.delete));
            moreListItems.add(item5);
        }

        TopMoreListAdapter adapter = new TopMoreListAdapter(this, moreListItems);
        moreList.setAdapter(adapter);
        moreList
                .setOnItemClickListener(new AccountItemClickListener2(this));
        // The popup is focusable and has a non-null background, so a touch outside it or the back
        // key dismisses it.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));

        popupWindow.showAsDropDown(findViewById(R.id.popup_window), 0, 0);
    }

    final void refreshAccounts() {
        // Query and retrieve registered users
        listItems.clear();
        SettingItem item3 = new SettingItem();
        item3.setType(0);
        item3.setTitle("+ " + getString(R.string.add_account_tip));
        item3.setSubtitle(getString(R.string.account_tip));
        listItems.add(item3);

        users = userManager.queryUsers(this, "", true);
        userNames = new String[users.size()];
        int current_user_id = AppSettings.getCurrentUserId(this);
        for (int i = 0; i < users.size(); i++) {
            UserCompat user = users.get(i);
            SettingItem item = new SettingItem();
            // Type 1 marks the row of the current user. Every other user row, and the add row,
            // uses type 0.
            if(current_user_id == user.getId()){
                item.setType(1);
            }else {
                item.setType(0);
            }
            // A user with id 0 and an empty name is shown as default_user. The name is set only on
            // the queried object; nothing in this class writes it back.
            if(user.getId() == 0 && user.getName().equals("")) {
                user.setName(getString(R.string.default_user));
            }
            item.setTitle(user.getName());
            listItems.add(item);
            // The substituted name also goes into userNames, so the choosers show the same label
            // as the list.
            userNames[i] = user.getName();
        }
        adapter.notifyDataSetChanged();
    }

    void showSwitchDialog(String name) {
        try {
            GaTracker.getInstance().sendActionEvent(this, pageName, "切换账户", "", null);
            AppAlertDialog.AppAlertDialogBuilder builder = new AppAlertDialog.AppAlertDialogBuilder(this);
            builder.setTitle(getString(R.string.tip));
            builder.setMessage(getString(R.string.switch_account_tip, name));
            // The positive listener receives the activity to carry out the switch. Cancel has no
            // listener and just closes the dialog.
            builder.setPositiveButton(getString(R.string.switch_text), new AccountDialogClickListener2(
                    AccountActivity.this));
            builder.setNegativeButton(R.string.cancel, null);
            builder.create();
            builder.show();
        } catch (Exception e) {
            GaTracker.getInstance().logError(this, "AccountActivity", 2, e, "");
            e.printStackTrace();
        }
        // Cleared after every attempt, even when building the dialog failed and the error was
        // logged with code 2.
        resumeHandled = false;

    }

    /**
     * Builds one dialog per action type on a fresh builder. The delete and rename paths read
     * users.get(selectedPosition), so an index outside users throws. That exception is caught,
     * logged with code 3, and no dialog appears.
     */
    public void performAction(int type) {
        try {
            AppAlertDialog.AppAlertDialogBuilder builder = new AppAlertDialog.AppAlertDialogBuilder(this);
            switch (type) {
                case ACTION_DELETE:
                    // show delete confirmation dialog
                    GaTracker.getInstance().sendActionEvent(this, pageName, "删除账户", "", null);
                    builder.setTitle(getString(R.string.tip));
                    builder.setMessage(getString(R.string.delete_account_tip,
                            users.get(selectedPosition).getName()));
                    builder.setPositiveButton(
                            getString(R.string.delete),
                            new AccountMenuRefreshListener(
                                    AccountActivity.this));
                    builder.setNegativeButton(getString(R.string.cancel),
                            new AccountEmptyClickListener(AccountActivity.this));
                    builder.create();
                    builder.show();
                    break;
                case ACTION_RENAME:
                    showRenameDialog(builder, users.get(selectedPosition));
                    break;
                case ACTION_EDIT:
                    GaTracker.getInstance().sendActionEvent(this, pageName, "编辑普通账户", "", null);
                    // The ACTION_EDIT path offers edit and delete. The ACTION_EDIT_DEFAULT path
                    // below offers only edit, so it has no delete item.
                    builder.setItems(new String[] {getString(R.string.edit), getString(R.string.delete)},  new AccountReminderClickListener(
                            this));
                    builder.create();
                    builder.show();
                    break;
                case ACTION_EDIT_DEFAULT:
                    // edit default user
                    GaTracker.getInstance().sendActionEvent(this, pageName, "编辑默认账户", "", null);
                    builder.setItems(new String[] {getString(R.string.edit)},  new AccountClearClickListener(
                            this));
                    builder.create();
                    builder.show();
                    break;

                default:
                    break;
            }
        } catch (Exception e) {
            GaTracker.getInstance().logError(this, "AccountActivity", 3, e, "");
            e.printStackTrace();
        }
        resumeHandled = false;

    }

    /**
     * Prefills the name field with n; an empty string gives a blank field. The positive listener
     * gets the EditText so it can read the typed name when the user confirms.
     */
    void addAccount(String n) {
        try {
            GaTracker.getInstance().sendActionEvent(this, pageName, "添加账户", "", null);
            // show add account dialog
            LayoutInflater inflater = LayoutInflater.from(this);
            View promtView = inflater.inflate(R.layout.npc_setting_add_user_dialog,
                    null);
            EditText title = (EditText) promtView.findViewById(R.id.username);
            title.setText(n);
            AppAlertDialog.AppAlertDialogBuilder builder = new AppAlertDialog.AppAlertDialogBuilder(this);

            builder.setTitle(getString(R.string.add_account_tip));
            builder.setView(promtView);
            builder.setPositiveButton(getString(R.string.add),
                    new AddAccountClickListener(this,
                            title));
            builder.setNegativeButton(getString(R.string.cancel), null);
            builder.create();
            builder.show();
        } catch (Exception e) {
           GaTracker.getInstance().logError(this, "AccountActivity", 4, e, "");
            e.printStackTrace();
        }
        resumeHandled = false;

    }

    /**
     * Fills in the builder that performAction created, rather than making a new one. A null user
     * shows nothing. Unlike the other dialog methods, this one leaves resumeHandled alone;
     * performAction clears it after this returns.
     */
    private void showRenameDialog(AppAlertDialog.AppAlertDialogBuilder builder, UserCompat user) {
        try {
            GaTracker.getInstance().sendActionEvent(this, pageName, "编辑账户名称", "", null);
            if (user != null) {
                LayoutInflater inflater = LayoutInflater.from(this);
                View promtView = inflater.inflate(R.layout.npc_setting_add_user_dialog,
                        null);
                final EditText title = (EditText) promtView
                        .findViewById(R.id.username);
                builder.setTitle(getString(R.string.edit));
                // A null name, an empty name or the literal text "null" gives an empty field.
                // Otherwise the name is set and the cursor goes to its end: "abcd" puts it at
                // index 4.
                if (user.getName() != null && !user.getName().equals("") && !user.getName().equals("null")) {
                    title.setText(String.valueOf(user.getName()));
                    title.setSelection(String.valueOf(user.getName()).length());
                } else {
                    title.setText("");
                }
                builder.setView(promtView);
                builder.setPositiveButton(getString(R.string.rename),
                        new AddAccountClickListener2(
                                this, title, user));
                builder.setNegativeButton(getString(R.string.cancel), null);
                builder.create();
                builder.show();
            }
        } catch (Exception e) {
          GaTracker.getInstance().logError(this, "AccountActivity", 5, e, "");
            e.printStackTrace();
        }
    }

    /**
     * Switches to users[selectedPosition] without deleting anything. backupPreferences runs first,
     * so it sees the preferences before the target's settings are restored over them. Then the
     * current id is set.
     */
    public void deleteCurrentAccount() {
        new BackupUtils().backupPreferences(this, userManager, "", true);
        // switch to the selected user
        new BackupFileFinder().restorePreferences(this, users.get(selectedPosition)
                .getSetting());
        AppSettings.setCurrentUser(this, users.get(selectedPosition)
                .getId());
        // Drops the cached data and clears the cache, then forces both caches to reload, so they
        // hold the new user's data before the screen closes.
        AppSettings.cachedData = null;
        AppSettings.clearCache(this);
        // update cache
        PeriodCache.getInstance().refreshCache(this, true);
        PillCache.getInstance().updateCache(this, true);
        // logout current
        AppState.getInstance().loggedIn = false;
        // needRefresh is true, so the caller gets RESULT_OK unless fromSource is 1.
        closeActivity(true);
    }

    /**
     * Deletes the data for users[selectedPosition]. The in-memory users list still holds that
     * entry, which is why its id can still be compared with the current one. If the deleted user
     * was current, the app switches to users[0], the first user queried, and closes. Otherwise the
     * list is re-queried in place.
     */
    public void deleteAccount() {
        userManager.deleteUserData(this, users.get(selectedPosition)
                .getId());
        if (AppSettings.getCurrentUserId(this) == users
                .get(selectedPosition).getId()) {
            // the current user was deleted, switch to the first user
            new BackupFileFinder().restorePreferences(this, users.get(0)
                    .getSetting());
            AppSettings.setCurrentUser(this, users.get(0)
                    .getId());
            AppSettings.cachedData = null;
            AppSettings.clearCache(this);
            // update cache
            PeriodCache.getInstance().refreshCache(this, true);
            PillCache.getInstance().updateCache(this, true);
            // logout current
            AppState.getInstance().loggedIn = false;
            closeActivity(true);
        } else {
            // refresh menu
            refreshAccounts();
        }
    }

    /**
     * selectedPosition is preset to 0 to match the item that starts checked. Rename confirms
     * through a listener that receives the activity.
     */
    final void showRenameChooser() {
        try {
            AppAlertDialog.AppAlertDialogBuilder builder = new AppAlertDialog.AppAlertDialogBuilder(this);
            builder.setTitle(getString(R.string.edit));
            selectedPosition = 0;
            builder.setSingleChoiceItems(userNames, 0,
                    new AccountChoiceListener(this));
            builder.setPositiveButton(
                    getString(R.string.rename), new AccountLogoutListener(
                            this));
            builder.setNegativeButton(getString(R.string.cancel), null);
            builder.show();
        } catch (Exception e) {
           GaTracker.getInstance().logError(this, "AccountActivity", 6, e, "");
            e.printStackTrace();
        }
    }

    /**
     * Item 0 of userNames is left out, so the first account never appears in this chooser. Item r
     * maps to users[r+1]: with userNames {A,B,C} the items are {B,C}, and the checked item 0 means
     * users[1]. That is why selectedPosition starts at 1.
     */
    final void showDeleteChooser() {
        try {
            AppAlertDialog.AppAlertDialogBuilder builder = new AppAlertDialog.AppAlertDialogBuilder(
                    this);
            builder.setTitle(getString(R.string.delete));

            String[] names = new String[userNames.length - 1];
            for (int r = 0; r < names.length; r++) {
                names[r] = userNames[r + 1];
            }
            selectedPosition = 1;

            builder.setSingleChoiceItems(names, 0,
                    new AccountDialogClickListener(this));

            builder.setPositiveButton(
                    getString(R.string.delete), new AccountSelectListener(
                            this));
            builder.setNegativeButton(getString(R.string.cancel), null);
            builder.show();
        } catch (Exception e) {
            GaTracker.getInstance().logError(this, "AccountActivity", 7, e, "");
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag;
        // Key code 4 is KeyEvent.KEYCODE_BACK. Back closes without a refresh result and consumes
        // the event.
        if (keyCode == 4) {
            // the back key closes this screen
            closeActivity(false);
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    /**
     * When opened with from=1, this starts AdActivity and finishes without setting any result.
     * Otherwise it sets RESULT_OK only when needRefresh is true. finish runs in both cases.
     */
    private void closeActivity(boolean needRefresh) {
        if(fromSource==1){
            Intent intent=new Intent(this, AdActivity.class);
            this.startActivity(intent);
        }else {
            if(needRefresh) setResult(Activity.RESULT_OK);
        }
        finish();
    }

    @Override
    public void setPageTitle() {
        // pageName is the screen label passed to the analytics calls in this class.
        pageName = "账户管理界面";
    }
}
