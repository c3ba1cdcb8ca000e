/*
 * Robolectric tests that drive the settings tab of MainActivity by clicking its rows and moving
 * the seek bars in its flash-call dialogs. After each step they check the switches, labels,
 * started and stopped services, notifications and dialogs, and what was written to the "setting"
 * preferences. Most tests open a fresh MainActivity through MainActivityTest.openMain(); a second
 * activity or dialog opened later in the same test shows that the stored values are read back.
 * ShadowDialog.getLatestDialog() is taken to be the dialog the last click opened, so the order of
 * clicks matters.
 */
package caller.call.color.magiccallscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.Settings;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import caller.call.color.magiccallscreen.services.BatteryServices;
import caller.call.color.magiccallscreen.services.ShakeServices;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The settings tab, its flash-call dialogs and ActivityFlashMode. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTabTest {
    /**
     * The tests read this "setting" preferences file directly, to check what the screen stored or
     * to preset values before an activity opens.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("setting", Context.MODE_PRIVATE);

    /**
     * Casts to TextView, so the id must name a text view; a null from findViewById fails here with
     * a NullPointerException.
     */
    private static String text(Object view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void rowsFlipTheirSwitchStoreTheInverseFlagAndANewViewRestoresThem() {
        MainActivity main = MainActivityTest.openMain().get();
        // Each row holds the resource name of the clickable row, the name of its switch and the
        // preference key that switch writes, resolved through ScreenChoiceTest.id.
        String[][] rows = {{"viewCallShow", "swALL", "checked"}, {"viewShake", "swShake", "checked_shake"},
                {"viewFlashMessages", "swMessages", "checked_FlashMessages"},
                {"viewLightStartUp", "swLightStartUp", "checked_LightStartUp"},
                {"viewNotification", "swNotificaltion", "checked_Notification"}, {"viewSound", "swSound", "checked_Sound"}};
        // Each row is clicked three times. The stored flag is the inverse of the switch: the first
        // click turns the switch on and stores false, the second turns it off and stores true. The
        // third click leaves every switch on for the second activity to restore.
        for (String[] row : rows) {
            SwitchCompat toggle = main.findViewById(ScreenChoiceTest.id(row[1]));
            assertFalse(toggle.isChecked());
            main.findViewById(ScreenChoiceTest.id(row[0])).performClick();
            assertTrue(toggle.isChecked());
            // The default is true, so a key that was never written fails this check instead of
            // passing.
            assertFalse(prefs.getBoolean(row[2], true));
            main.findViewById(ScreenChoiceTest.id(row[0])).performClick();
            assertFalse(toggle.isChecked());
            // The default is false here for the same reason: only a real write of true passes.
            assertTrue(prefs.getBoolean(row[2], false));
            main.findViewById(ScreenChoiceTest.id(row[0])).performClick();
        }
        // A new activity has to take each switch's state from the stored inverse flags, and all of
        // them were left on.
        MainActivity again = MainActivityTest.openMain().get();
        for (String[] row : rows) {
            assertTrue(((SwitchCompat) again.findViewById(ScreenChoiceTest.id(row[1]))).isChecked());
        }
        // After the loop, the "sms" string preference must hold the text of R.string.on.
        assertEquals(main.getString(R.string.on), prefs.getString("sms", null));
    }

    @Test
    public void callShowOnAsksForOverlayAndShakeShowsItsBarOrStopsTheService() {
        MainActivity main = MainActivityTest.openMain().get();
        // This drains the start intent queued while the activity was created, so the next one read
        // comes from the click.
        shadowOf(main).getNextStartedActivity();
        main.findViewById(R.id.viewCallShow).performClick();
        // Turning call-show on opens the overlay-permission screen, addressed to this app's
        // package URI.
        Intent overlay = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.getAction());
        assertEquals("package:" + app.getPackageName(), overlay.getDataString());

        View bar = main.findViewById(R.id.viewSeebarShake);
        main.findViewById(R.id.viewShake).performClick();
        assertEquals(View.VISIBLE, bar.getVisibility());
        // This drains every stop request queued so far, so the next stopped service read is the
        // one the second click causes.
        while (shadowOf(app).getNextStoppedService() != null) {
            // the main screen's own stop on creation
        }
        // The second click hides the bar again and stops ShakeServices.
        main.findViewById(R.id.viewShake).performClick();
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals(ShakeServices.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void shakeBarStores5000FromHalfwayUpAnd10000Below() {
        SeekBar bar = MainActivityTest.openMain().get().findViewById(R.id.skShake);
        // Each pair is the bar progress followed by the stored value. Progress of 50 or more
        // stores 5000 and anything lower stores 10000, so 49 gives 10000 while 50 and 100 give
        // 5000.
        int[][] cases = {{50, 5000}, {49, 10000}, {100, 5000}, {0, 10000}};
        for (int[] c : cases) {
            bar.setProgress(c[0]);
            // The default of 0 matches neither expected value, so a missing write fails.
            assertEquals(c[1], prefs.getInt("skShake", 0));
        }
    }

    @Test
    public void notificationOnPostsAnOngoingOneThatOpensTheMainScreenAndOffCancelsIt() {
        MainActivity main = MainActivityTest.openMain().get();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        main.findViewById(R.id.viewNotification).performClick();
        // The notification is expected under id 0. It must be ongoing, titled with the app name,
        // use the notification icon, and have a content intent that opens MainActivity.
        Notification notification = shadowOf(manager).getNotification(0);
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals(main.getString(R.string.app_name), shadowOf(notification).getContentTitle());
        assertEquals(R.drawable.icon_notification, notification.getSmallIcon().getResId());
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        main.findViewById(R.id.viewNotification).performClick();
        // A second click cancels the notification, leaving none posted.
        assertEquals(0, shadowOf(manager).size());
    }

    @Test
    public void permissionRowOpensThisAppsDetailsPage() {
        MainActivity main = MainActivityTest.openMain().get();
        main.findViewById(R.id.viewPermission).performClick();
        // The details page is read from the application's queue of started activities, not the
        // activity's.
        Intent details = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals(Uri.fromParts("package", app.getPackageName(), null), details.getData());
    }

    /**
     * Opens the flash-call dialog from its row and returns it as the most recent dialog.
     */
    private Dialog openFlashCall(MainActivity main) {
        main.findViewById(R.id.viewFlashCall).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void flashCallSwitchStoresTheFlagShowsItAndStartsOrStopsTheService() {
        // With sbOff 750, durationFlash 7 and batteryOff 0 preset, the dialog must open showing
        // the "normal" speed, "7s" and "not set".
        prefs.edit().putInt("sbOff", 750).putInt("durationFlash", 7).putInt("batteryOff", 0).commit();
        MainActivity main = MainActivityTest.openMain().get();
        Dialog dialog = openFlashCall(main);
        assertEquals(main.getString(R.string.normal), text(dialog.findViewById(R.id.tvFlashMode)));
        assertEquals("7s", text(dialog.findViewById(R.id.tvTimeDuration)));
        assertEquals(main.getString(R.string.not_set), text(dialog.findViewById(R.id.tvBatteryControl)));

        ((SwitchCompat) dialog.findViewById(R.id.swFlashCall)).setChecked(true);
        // Like the rows, the switch stores the inverse flag: on writes false.
        assertFalse(prefs.getBoolean("checked_FlashCall", true));
        assertEquals(main.getString(R.string.on), text(main.findViewById(R.id.tvFlashCall)));
        // Switching on starts BatteryServices and also sets the settings row label to "on".
        assertEquals(BatteryServices.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        ((SwitchCompat) dialog.findViewById(R.id.swFlashCall)).setChecked(false);
        assertTrue(prefs.getBoolean("checked_FlashCall", false));
        assertEquals(main.getString(R.string.off), text(main.findViewById(R.id.tvFlashCall)));
        // Other stop requests may be queued first, so this skips them until it finds
        // BatteryServices; if none is queued, the loop ends in a NullPointerException.
        Intent stopped;
        do {
            stopped = shadowOf(app).getNextStoppedService();
        } while (!stopped.getComponent().getClassName().equals(BatteryServices.class.getName()));

        ((SwitchCompat) dialog.findViewById(R.id.swFlashCall)).setChecked(true);
        // The switch is left on, and a freshly opened activity and dialog must show it checked.
        assertTrue(((SwitchCompat) openFlashCall(MainActivityTest.openMain().get()).findViewById(R.id.swFlashCall)).isChecked());
        dialog.findViewById(R.id.btBackFlashMode).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void eachRowOpensTheSettingDialogWithItsOnePanel() {
        MainActivity main = MainActivityTest.openMain().get();
        Dialog flashCall = openFlashCall(main);
        // rows and panels are parallel: the row at index r must open the setting dialog with only
        // panels[r] visible.
        int[] rows = {R.id.viewFlashModeSetting, R.id.viewFlashPeriodSetting, R.id.viewFlashDurationSetting,
                R.id.viewBatterySetting};
        int[] panels = {R.id.layoutFlashmode, R.id.layoutFlashperiod, R.id.layoutFlashduration, R.id.layoutBattery};
        for (int r = 0; r < 4; r++) {
            flashCall.findViewById(rows[r]).performClick();
            // "dialog_1" records which panel was asked for, counted from 1, so the view-mode row
            // stores 1 and the battery row stores 4.
            assertEquals(r + 1, prefs.getInt("dialog_1", 0));
            Dialog setting = ShadowDialog.getLatestDialog();
            assertTrue(setting.isShowing());
            for (int p = 0; p < 4; p++) {
                assertEquals(p == r ? View.VISIBLE : View.GONE, setting.findViewById(panels[p]).getVisibility());
            }
        }
    }

    @Test
    public void settingBarsSnapAndStoreAndTheirLabelsFollow() {
        MainActivity main = MainActivityTest.openMain().get();
        Dialog flashCall = openFlashCall(main);
        flashCall.findViewById(R.id.viewFlashModeSetting).performClick();
        Dialog setting = ShadowDialog.getLatestDialog();

        SeekBar mode = setting.findViewById(R.id.skFlashMode);
        // Each entry is the progress set, the progress it snaps to, the stored sbOff and the
        // label. The bar snaps to 0, 33, 66 or 100 (10→0, 30→33, 60→66, 80→100), and these store
        // 1000, 750, 500 and 250 ms.
        Object[][] modes = {{10, 0, 1000, R.string.slow}, {30, 33, 750, R.string.normal},
                {60, 66, 500, R.string.fast}, {80, 100, 250, R.string.very_fast}};
        for (Object[] c : modes) {
            mode.setProgress((int) c[0]);
            assertEquals(c[1], mode.getProgress());
            assertEquals(c[2], prefs.getInt("sbOff", 0));
            assertEquals(main.getString((int) c[3]), text(setting.findViewById(R.id.tvLevelFlashMode)));
            // The label must update in the open setting dialog and also in the flash-call dialog
            // beneath it.
            assertEquals(main.getString((int) c[3]), text(flashCall.findViewById(R.id.tvFlashMode)));
        }

        SeekBar battery = setting.findViewById(R.id.skBattery);
        // The battery bar snaps the same way: 90→100 stores 30 and shows "30%", 10→0 stores 0 and
        // shows "not set", 30→33 stores 10, and 60→66 stores 20.
        Object[][] levels = {{90, 100, 30, "30%"}, {10, 0, 0, main.getString(R.string.not_set)},
                {30, 33, 10, "10%"}, {60, 66, 20, "20%"}};
        for (Object[] c : levels) {
            battery.setProgress((int) c[0]);
            assertEquals(c[1], battery.getProgress());
            // The default of -1 is used because 0 is itself a value the bar can store.
            assertEquals(c[2], prefs.getInt("batteryOff", -1));
            assertEquals(c[3], text(setting.findViewById(R.id.tvLevelBattery)));
            assertEquals(c[3], text(flashCall.findViewById(R.id.tvBatteryControl)));
        }

        SeekBar duration = setting.findViewById(R.id.skFlashDuration);
        // The duration bar does not snap. Progress 7 stores 5 s and progress 37 stores 18 s, and
        // both dialogs show the value with an "s" suffix.
        int[][] durations = {{7, 5}, {37, 18}};
        for (int[] c : durations) {
            duration.setProgress(c[0]);
            assertEquals(c[1], prefs.getInt("durationFlash", 0));
            assertEquals(c[1] + "s", text(setting.findViewById(R.id.tvLevelFlashDuration)));
            assertEquals(c[1] + "s", text(flashCall.findViewById(R.id.tvTimeDuration)));
        }

        SeekBar period = setting.findViewById(R.id.skFlashPeriod);
        // Progress maps to an hour label: 2→"1 AM", 5→"2 AM", 40→"11 AM", 44→"12 PM", 95→"12 AM",
        // 80→"9 PM". Only the labels are checked.
        Object[][] periods = {{2, "1 AM"}, {5, "2 AM"}, {40, "11 AM"}, {44, "12 PM"}, {95, "12 AM"}, {80, "9 PM"}};
        for (Object[] c : periods) {
            period.setProgress((int) c[0]);
            assertEquals(c[1], text(setting.findViewById(R.id.tvLevelFlashPeriod)));
            assertEquals(c[1], text(flashCall.findViewById(R.id.tvTimePeriod)));
        }
        // The last period set (80, "9 PM") must survive reopening.
        Dialog reopened = openFlashCall(main);
        assertEquals("9 PM", text(reopened.findViewById(R.id.tvTimePeriod)));
        reopened.findViewById(R.id.viewFlashPeriodSetting).performClick();
        // The reopened bar shows 80, the exact progress that was set.
        assertEquals(80, ((SeekBar) ShadowDialog.getLatestDialog().findViewById(R.id.skFlashPeriod)).getProgress());
    }

    @Test
    public void backButtonsAndTheBackdropCloseTheSettingDialog() {
        MainActivity main = MainActivityTest.openMain().get();
        Dialog flashCall = openFlashCall(main);
        // These are the four panels' back buttons plus the backdrop view behind them; each must
        // close the setting dialog.
        int[] closers = {R.id.btBackFlashMode, R.id.btBackFlashPeriod, R.id.btBackFlashDuration, R.id.btBackBattery,
                R.id.viewDialogFlashCall_setting};
        for (int closer : closers) {
            // The setting dialog is reopened before each closer is tried, since the previous pass
            // closed it.
            flashCall.findViewById(R.id.viewFlashModeSetting).performClick();
            Dialog setting = ShadowDialog.getLatestDialog();
            setting.findViewById(closer).performClick();
            assertFalse(setting.isShowing());
        }
        // Closing the setting dialog must leave the flash-call dialog open under it.
        assertTrue(flashCall.isShowing());
    }

    @Test
    public void flashModeActivityShowsTheFlashCallLayout() {
        // The activity's content must include the flash-call layout, shown by its switch and
        // battery row.
        ActivityFlashMode activity = Robolectric.buildActivity(ActivityFlashMode.class).setup().get();
        assertNotNull(activity.findViewById(R.id.swFlashCall));
        assertNotNull(activity.findViewById(R.id.viewBatterySetting));
    }
}
