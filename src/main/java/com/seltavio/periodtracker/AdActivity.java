package com.seltavio.periodtracker;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.time.CheckTimeService;
import com.dralavia.periodcalendar.data.AppState;
import com.dralavia.periodcalendar.model_compat.UserCompat;
import com.seltavio.periodtracker.util.AnrPrefs;
import com.seltavio.periodtracker.util.GaTracker;
import com.tiexin.smallyl.R;

/**
 * The launcher's splash screen: runs {@link SplashCheckTask} (free space, database) off the UI
 * thread, shows its progress, then routes to the lock screen when a password is set, else to
 * {@link MainActivity}. It stays under the first real screen, which closes it on resume.
 */
public class AdActivity extends AppCompatActivity {

    public static AdActivity instance;
    public static Context appContext;

    Handler handler;
    volatile boolean hasError = false;
    boolean isStopped = false;
    boolean isJumped = false;
    long elapsedTime = 0;
    public boolean destroyed = false;

    private long createTime;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        appContext = getApplicationContext();
        // a new launch: the lock-and-exit menu item's request to close every screen is done
        AppState.getInstance().exitApp = false;
        createTime = System.currentTimeMillis();
        handler = new AdActivityHandler(this);

        FrameLayout root = new FrameLayout(this);
        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(15);
        root.addView(progressBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(root);

        new Thread(new SplashCheckTask(this)).start();
        // the phone's clock is checked against network time once per launch
        startService(new Intent(this, CheckTimeService.class));
    }

    @Override
    protected void onStart() {
        super.onStart();
        isStopped = false;
    }

    @Override
    protected void onStop() {
        isStopped = true;
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    /** Shows how far the splash checks are; called from the check thread. */
    void updateProgress(int progress) {
        elapsedTime = System.currentTimeMillis() - createTime;
        progressBar.setProgress(progress);
    }

    /** The app's resources must load, else the install is broken. */
    void checkResources() {
        try {
            getString(R.string.app_name);
        } catch (Resources.NotFoundException e) {
            GaTracker.getInstance().logError(this, "AdActivity", 6, e, "");
        }
    }

    /** Records the last start-up step reached, read after a hang. */
    void markStep(int step) {
        AnrPrefs.setAnrStep(this, step);
    }

    /** Called by the screens started from here: the step is recorded on the UI thread. */
    public void notifyAdActivity(int event) {
        Message msg = handler.obtainMessage(0, event, 0);
        handler.sendMessage(msg);
    }

    /**
     * With a password set, opens SecurityActivity (text, lock type 0) or PinActivity; else
     * MainActivity. The launching intent's extras (notification data) and data (a backup file
     * opened with the app) are passed on.
     */
    void nextActivity(Intent intent) {
        UserCompat user = AppSettings.dbHelper.getUser(this, AppSettings.getCurrentUid(this));
        Intent next;
        if (user != null && user.getPassword() != null && !user.getPassword().equals("")) {
            next = new Intent(this, user.getLockType() == 0 ? SecurityActivity.class : PinActivity.class);
        } else {
            next = new Intent(this, MainActivity.class);
            // as the lock screens pass on after a correct entry
            next.putExtra("showRate", true);
            next.putExtra("open_app", true);
        }
        if (intent != null && intent.getExtras() != null) {
            next.putExtras(intent.getExtras());
        }
        if (intent != null) {
            next.setData(intent.getData());
        }
        startActivity(next);
    }
}
