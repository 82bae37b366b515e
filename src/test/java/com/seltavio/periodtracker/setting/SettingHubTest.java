/*
 * Checks the settings hub under Robolectric. Each test opens the hub, taps rows through the
 * helpers of SettingScreensTest, and then inspects the intent or dialog the tap produced, the
 * stored setting, or a hub rebuilt afterward. setUp selects user 0, inserts the default user and
 * refreshes periods before every test, so each hub starts from the same data. Several flows go on
 * into the screen the tap started by building it from the captured intent, such as the sign-in
 * screen and the localization and correction screens.
 */
package com.seltavio.periodtracker.setting;

import static com.seltavio.periodtracker.setting.SettingScreensTest.choose;
import static com.seltavio.periodtracker.setting.SettingScreensTest.row;
import static com.seltavio.periodtracker.setting.SettingScreensTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dralavia.periodcalendar.data.AppState;
import com.seltavio.periodtracker.SettingActivity;
import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.database.DateFormatter;
import com.seltavio.periodtracker.database.PrefUtils;
import com.seltavio.periodtracker.firebase.AuthActivity;
import com.seltavio.periodtracker.util.PromoteUtils;
import com.tiexin.smallyl.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The settings hub: its rows open their screens, mails and store pages as the code builds them. */
@RunWith(RobolectricTestRunner.class)
public class SettingHubTest {

    /**
     * Robolectric's application, fetched again in setUp for each test.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppSettings.setCurrentUserId(app, 0);
        DateFormatter.insertDefaultUser(app, AppSettings.databaseUtils);
        AppSettings.refreshPeriods(app);
    }

    /** The hub as the home page opens it. */
    private SettingActivity openHub() {
        Intent intent = new Intent(app, SettingActivity.class).putExtra("FROM", 0);
        SettingActivity hub = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        // Runs main-looper work due now, so anything the hub posted during setup is done before
        // rows are read or tapped.
        shadowOf(Looper.getMainLooper()).idle();
        return hub;
    }

    @Test
    public void syncWithoutSignInOpensCloudSignIn() {
        SettingActivity hub = openHub();
        tapRow(hub, R.string.sync_data);
        // The sync row starts sign-in for a result, so the intent is read from the results-started
        // queue along with the request code the hub passed.
        ShadowActivity.IntentForResult started = shadowOf(hub).getNextStartedActivityForResult();
        assertEquals(AuthActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(1001, started.requestCode);

        // no Play services here: Google sign-in shows their error dialog; no one signs in with Facebook
        AuthActivity auth = Robolectric.buildActivity(AuthActivity.class, started.intent).setup().get();
        auth.googleButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.app.AlertDialog playServices = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(playServices.isShowing());
        assertTrue(shadowOf(playServices).getMessage().toString().contains("Google Play services"));
        playServices.dismiss();
        auth.facebookButton.performClick();
        // With neither sign-in completed, the status text stays the not-signed-in string and the
        // screen's result stays cancelled.
        assertEquals(app.getString(R.string.not_signed_in), auth.statusView.getText().toString());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(auth).getResultCode());
    }

    @Test
    public void languageChosenIsStoredAndNamedOnTheHub() {
        SettingActivity hub = openHub();
        tapRow(hub, R.string.set_language);
        // Picks position 1 in the language dialog; the test expects that same index to be stored
        // and used to look up the name in AppState's language list.
        choose(1);
        assertEquals(1, AppSettings.getLanguageIndex(app));

        // A new hub is built, so the detail is checked as read back from the stored index rather
        // than from the screen that made the choice.
        SettingActivity reopened = openHub();
        assertEquals(AppState.getInstance().languageNames[1], row(reopened, R.string.set_language).getDetail());
    }

    @Test
    public void arabicChosenLaysTheHubOutRightToLeft() {
        tapRow(openHub(), R.string.set_language);
        // The test takes position 10 as Arabic; the check reads child 1 of a newly built hub's
        // list, so that row must already be laid out when setup ends.
        choose(10);
        ListView list = openHub().findViewById(R.id.setting_list);
        assertEquals(View.LAYOUT_DIRECTION_RTL, list.getChildAt(1).getLayoutDirection());
    }

    @Test
    public void featureRequestIsMailedRateOpensTheStoreAndShareSendsTheLink() {
        SettingActivity hub = openHub();
        tapRow(hub, R.string.request_new_feature);
        Intent mail = shadowOf(hub).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals(app.getString(R.string.more_features_title), mail.getStringExtra(Intent.EXTRA_SUBJECT));

        hub = openHub();   // a second tap within a second is dropped
        tapRow(hub, R.string.rate_market);
        Intent rate = shadowOf(hub).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // The store link is matched only by its ending, the id query naming the app package.
        assertTrue(rate.getDataString().endsWith("id=com.seltavio.periodtracker"));

        hub = openHub();   // a second tap within a second is dropped
        tapRow(hub, R.string.share_with_friend);
        Intent share = shadowOf(hub).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The share text only has to contain the store host, not a fixed full message.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("play.google.com"));
    }

    @Test
    public void promotedAppRowTappedOnceTheAppIsInstalledLeavesTheHubOpen() {
        // Seeds the promotion list in preferences with one app entry as JSON; reset follows, so
        // the helper does not keep a state from before the write, and the hub then shows the ad
        // name on the main_setting row.
        PrefUtils.getPreferences(app).edit().putString("ad_promote_json", "[{\"marketurl\":"
                + "\"market://details?id=com.example.cycles\",\"package\":\"com.example.cycles\","
                + "\"ad_name\":\"Cycles\"}]").commit();
        PromoteUtils.reset();
        SettingActivity hub = openHub();
        // The promoted row is still found by its main_setting title id, while its shown title is
        // the ad name.
        assertEquals("Cycles", row(hub, R.string.main_setting).getTitle());

        // the app gets installed, and another settings screen closes, which resets the helper
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.cycles";
        // Registering the package with the shadow package manager makes it count as installed;
        // after another reset, tapping the row starts nothing and the hub stays open.
        shadowOf(app.getPackageManager()).installPackage(installed);
        PromoteUtils.reset();
        tapRow(hub, R.string.main_setting);
        assertNull(shadowOf(hub).getNextStartedActivity());
        assertFalse(hub.isFinishing());
    }

    @Test
    public void colourRowLeavesTheHubForTheColourScreen() {
        SettingActivity hub = openHub();
        tapRow(hub, R.string.color);
        assertEquals(ColorActivity.class.getName(),
                shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        // Unlike the promoted row, the colour row finishes the hub as it starts the colour screen.
        assertTrue(hub.isFinishing());
    }

    @Test
    public void translationCorrectionsAreMailedFromLocalization() {
        SettingActivity hub = openHub();
        tapRow(hub, R.string.help_us_localization);
        Intent next = shadowOf(hub).getNextStartedActivity();
        LocalizationActivity localization = Robolectric.buildActivity(LocalizationActivity.class, next).setup().get();
        localization.findViewById(R.id.help_us_correction).performClick();
        Intent correct = shadowOf(localization).getNextStartedActivity();
        assertEquals(HelpCorrectActivity.class.getName(), correct.getComponent().getClassName());

        HelpCorrectActivity help = Robolectric.buildActivity(HelpCorrectActivity.class, correct).setup().get();
        help.presentInput.setText("Cycle");
        help.suggestInput.setText("Cycle length");
        LinearLayout form = (LinearLayout) help.presentInput.getParent();
        // The buttons are reached by their position in the input's parent layout, so any change of
        // order in that layout changes which button these clicks hit.
        form.getChildAt(2).performClick();   // add
        assertEquals(View.VISIBLE, help.correctionContainer.getVisibility());
        assertEquals("Cycle -> Cycle length", ((TextView) help.correctionContainer.getChildAt(0)).getText().toString());
        // After add, the pair shows in the container as "present -> suggested", and the present
        // input is cleared for the next pair.
        assertEquals("", help.presentInput.getText().toString());

        ((EditText) help.presentInput).setText("Mood");
        help.suggestInput.setText("Feeling");
        form.getChildAt(4).performClick();   // send
        Intent chooser = shadowOf(help).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The mail sits inside the chooser as its EXTRA_INTENT; the test expects the body to list
        // the added pair and then the pair still in the inputs, each on its own line.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(body, body.contains("\nCycle -> Cycle length\nMood -> Feeling"));
        assertTrue(help.isFinishing());
    }

    @Test
    public void tenTapsOnTheDebugLabelShowTheDeveloperOptionsOnTheHub() {
        // Before the taps the hub has no developer options row, so row returns null.
        assertNull(row(openHub(), R.string.set_developer_options));
        LocalizationActivity localization = Robolectric.buildActivity(LocalizationActivity.class,
                new Intent(app, LocalizationActivity.class)).setup().get();
        View debugLabel = localization.findViewById(R.id.debug_switch);
        // Ten clicks on the debug label turn debug mode on, and a newly built hub then lists the
        // developer options row.
        for (int i = 0; i < 10; i++) {
            debugLabel.performClick();
        }
        assertNotNull(row(openHub(), R.string.set_developer_options));
        // Turns debug mode off again, so the stored flag does not remain set after this test.
        AppSettings.setDebugMode(app, false);
    }
}
