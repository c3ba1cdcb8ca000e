/*
 * Tests MainActivity under Robolectric: the first-launch flag and restart, the three tabs and the
 * banner, how the banner's network code is chosen, the chain of runtime permission prompts, the
 * delayed exit dialog, and when ShakeServices is started or stopped. openMain is shared with the
 * other test classes. It first writes the "a" to "b" entry in the "setting" preferences, which the
 * first-launch test shows is what a finished first launch leaves, so the screen built after it
 * stays open.
 */
package caller.call.color.magiccallscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;

import caller.call.color.magiccallscreen.fragment.FlashFragment;
import caller.call.color.magiccallscreen.fragment.SelectScreenFragment;
import caller.call.color.magiccallscreen.fragment.SettingFragment;
import caller.call.color.magiccallscreen.services.ShakeServices;

import com.ppwdplib.atools.a;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** A main screen past its first launch, as the user sees it. */
    static ActivityController<MainActivity> openMain() {
        // Without this entry, setup would finish the activity and start it again; commit writes
        // synchronously, so setup is sure to see it.
        RuntimeEnvironment.getApplication().getSharedPreferences("setting", Context.MODE_PRIVATE)
                .edit().putString("a", "b").commit();
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    @Test
    public void firstLaunchStoresFlagAndRestartsOnce() {
        // All four permissions are granted so no prompt interferes. The first build must finish
        // itself, start MainActivity again and leave "b" under "a"; a second build then stays
        // open.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_CONTACTS);
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(first.isFinishing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        assertEquals("b", first.getSharedPreferences("setting", Context.MODE_PRIVATE).getString("a", "a"));

        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse(second.isFinishing());
    }

    @Test
    public void showsThreeTitledTabsOverTheFragmentsAndABanner() {
        MainActivity main = openMain().get();
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        assertEquals(3, tabs.getTabCount());
        assertEquals(main.getString(R.string.screen), tabs.getTabAt(0).getText());
        assertEquals(main.getString(R.string.flash), tabs.getTabAt(1).getText());
        assertEquals(main.getString(R.string.setting), tabs.getTabAt(2).getText());
        List<Class<?>> shown = new ArrayList<>();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            shown.add(fragment.getClass());
        }
        assertEquals(List.of(SelectScreenFragment.class, FlashFragment.class, SettingFragment.class), shown);
        assertNotNull(main.bannerAd);
    }

    @Test
    public void bannerNetworkCodeIsKeptFrom1To6Else5AndUnparsableGives6() {
        MainActivity main = openMain().get();
        assertEquals("6", main.bannerAd.getNetwork());
        // Each pair is the value written to a.networkCode and the network the reloaded banner must
        // report. " 3 " shows that spaces are trimmed, 0 and 9 fall outside 1 to 6 and give 5, and
        // "x" and null give 6.
        String[][] cases = {{"1", "1"}, {" 3 ", "3"}, {"6", "6"}, {"0", "5"}, {"9", "5"}, {"x", "6"}, {null, "6"}};
        try {
            for (String[] c : cases) {
                a.networkCode = c[0];
                main.loadBannerAd(main);
                assertEquals(c[1], main.bannerAd.getNetwork());
            }
        } finally {
            // Restored in finally because a.networkCode is static and would otherwise carry over
            // into later tests in the same run.
            a.networkCode = "";
        }
    }

    /** Answers the last prompt as the system does: through the activity's result dispatch. */
    private static void answer(ShadowActivity shadow, int result) {
        // The extras use the framework's request-permissions keys with a single result, matching
        // the one permission each prompt asks for; dispatching under the requestPermissions
        // who-string routes it to onRequestPermissionsResult.
        Intent data = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", shadow.getLastRequestedPermission().requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result});
        shadow.internalCallDispatchActivityResult("@android:requestPermissions:",
                shadow.getLastRequestedPermission().requestCode, Activity.RESULT_OK, data);
    }

    @Test
    public void permissionsAreAskedInTurnThenTheScreenRestartsInAClearedTask() {
        MainActivity main = openMain().get();
        ShadowActivity shadow = shadowOf(main);
        String[] next = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECEIVE_SMS,
                Manifest.permission.READ_CONTACTS};
        // Nothing is pre-granted, so the first prompt is CAMERA with request code 1. Each grant
        // must bring the next prompt with a code one higher: READ_PHONE_STATE 2, RECEIVE_SMS 3,
        // READ_CONTACTS 4.
        assertEquals(1, shadow.getLastRequestedPermission().requestCode);
        assertEquals(Manifest.permission.CAMERA, shadow.getLastRequestedPermission().requestedPermissions[0]);
        for (int code = 1; code <= 3; code++) {
            answer(shadow, PackageManager.PERMISSION_GRANTED);
            assertEquals(code + 1, shadow.getLastRequestedPermission().requestCode);
            assertEquals(next[code - 1], shadow.getLastRequestedPermission().requestedPermissions[0]);
        }
        // Granting the fourth must start MainActivity with exactly NEW_TASK and CLEAR_TASK as its
        // flags and finish this instance.
        answer(shadow, PackageManager.PERMISSION_GRANTED);
        Intent restart = shadow.getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags());
        assertTrue(main.isFinishing());
    }

    @Test
    public void grantedPermissionsAreSkippedAndAChainOfDenialsDoesNotRestart() {
        // With CAMERA and RECEIVE_SMS already granted, the first prompt is READ_PHONE_STATE. A
        // denial still moves on to READ_CONTACTS, skipping the granted one, and after the last
        // denial the activity is not restarted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECEIVE_SMS);
        MainActivity main = openMain().get();
        ShadowActivity shadow = shadowOf(main);
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadow.getLastRequestedPermission().requestedPermissions[0]);
        answer(shadow, PackageManager.PERMISSION_DENIED);
        assertEquals(Manifest.permission.READ_CONTACTS, shadow.getLastRequestedPermission().requestedPermissions[0]);
        answer(shadow, PackageManager.PERMISSION_DENIED);
        assertFalse(main.isFinishing());
    }

    @Test
    public void backShowsTheExitDialogLaterWhoseButtonsCancelOrFinish() {
        MainActivity main = openMain().get();
        // The exit dialog appears 800 ms after back: nothing at 799 ms, and shown after one more.
        // btHuy dismisses it and leaves the activity open; btXong dismisses it and finishes the
        // activity.
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(799));
        assertEquals(null, ShadowDialog.getLatestDialog());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        exit.findViewById(R.id.btHuy).performClick();
        assertFalse(exit.isShowing());
        assertFalse(main.isFinishing());

        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        Dialog again = ShadowDialog.getLatestDialog();
        again.findViewById(R.id.btXong).performClick();
        assertFalse(again.isShowing());
        assertTrue(main.isFinishing());
    }

    @Test
    public void shakeServiceIsStoppedOnOpenAndStartedOnCloseOnlyWhileShakeIsOn() {
        ActivityController<MainActivity> controller = openMain();
        // Opening the main screen stops ShakeServices; with checked_shake unset, destroying the
        // screen starts the service.
        Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
        assertEquals(ShakeServices.class.getName(), stopped.getComponent().getClassName());
        controller.destroy();
        assertEquals(ShakeServices.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedService().getComponent().getClassName());

        RuntimeEnvironment.getApplication().getSharedPreferences("setting", Context.MODE_PRIVATE)
                .edit().putBoolean("checked_shake", true).commit();
        controller = openMain();
        // The stop queued by opening is consumed first, so the stopped service read after destroy
        // is the one destroy asked for; with checked_shake true, destroy starts nothing.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
        controller.destroy();
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        assertEquals(ShakeServices.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStoppedService().getComponent().getClassName());
    }
}
