/*
 * Drives the flashlight tab of MainActivity through Robolectric, opening it with
 * MainActivityTest.openMain so the first-launch restart is skipped. The tests click views, then
 * read back the results: the tab's private Camera through reflection, view visibility, backgrounds
 * through the ScreenChoiceTest helpers, the "setting" preferences, shadow toasts and a proxy ad
 * listener. torchOn, shared with BatteryServicesTest, tells whether a camera's torch is on.
 */
package caller.call.color.magiccallscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static caller.call.color.magiccallscreen.services.BatteryServicesTest.torchOn;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import caller.call.color.magiccallscreen.fragment.FlashFragment;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The flashlight tab: torch (9), backgrounds (10), drag (11), grid (12), rewarded video (13). */
@RunWith(RobolectricTestRunner.class)
public class FlashTabTest {

    /**
     * Finds the FlashFragment among the attached fragments and reads its private camera field; the
     * name must match the field in FlashFragment, and a missing tab fails the test instead of
     * returning null.
     */
    private static Camera camera(MainActivity main) throws Exception {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FlashFragment) {
                Field field = FlashFragment.class.getDeclaredField("camera");
                field.setAccessible(true);
                return (Camera) field.get(fragment);
            }
        }
        throw new AssertionError("no flash tab");
    }

    /**
     * on and off say whether btOnFlash and btOffFlash are each expected VISIBLE; false means GONE,
     * not INVISIBLE.
     */
    private static void assertShown(MainActivity main, boolean on, boolean off) {
        assertEquals(on ? View.VISIBLE : View.GONE, main.findViewById(R.id.btOnFlash).getVisibility());
        assertEquals(off ? View.VISIBLE : View.GONE, main.findViewById(R.id.btOffFlash).getVisibility());
    }

    @Test
    public void buttonsSwitchTheTorchStopTurnsItOffAndDestroyReleasesTheCamera() throws Exception {
        ActivityController<MainActivity> controller = MainActivityTest.openMain();
        MainActivity main = controller.get();
        Camera camera = camera(main);
        assertShown(main, true, false);
        // The on button lights the torch and swaps itself for the off button; the off button does
        // the reverse.
        main.findViewById(R.id.btOnFlash).performClick();
        assertTrue(torchOn(camera));
        assertShown(main, false, true);
        main.findViewById(R.id.btOffFlash).performClick();
        assertFalse(torchOn(camera));
        assertShown(main, true, false);
        // Each press of the LED button flips the torch; the first press leaves the button pair as
        // it was, and the second shows btOffFlash instead.
        main.findViewById(R.id.btFlashLED).performClick();
        assertTrue(torchOn(camera));
        assertShown(main, true, false);
        main.findViewById(R.id.btFlashLED).performClick();
        assertFalse(torchOn(camera));
        assertShown(main, false, true);
        // A third LED press lights the torch again, so the stop step below has something to turn
        // off.
        main.findViewById(R.id.btFlashLED).performClick();

        // Stopping the activity must turn the torch off but keep the camera; only destroy releases
        // it.
        controller.pause().stop();
        assertFalse(torchOn(camera));
        assertFalse(shadowOf(camera).isReleased());
        controller.destroy();
        assertTrue(shadowOf(camera).isReleased());
    }

    @Test
    public void aRecreatedViewOpensTheCameraAgain() throws Exception {
        MainActivity main = MainActivityTest.openMain().get();
        FragmentManager manager = main.getSupportFragmentManager();
        // Index 1 is the flash tab, matching the fragment order asserted in MainActivityTest.
        Fragment flash = manager.getFragments().get(1);
        Camera released = camera(main);
        // Detaching destroys the fragment's view, which must release its camera; attaching builds
        // a new view, which must open a fresh camera that the on button can light.
        manager.beginTransaction().detach(flash).commitNow();
        assertTrue(shadowOf(released).isReleased());
        manager.beginTransaction().attach(flash).commitNow();
        Camera camera = camera(main);
        assertFalse(shadowOf(camera).isReleased());
        main.findViewById(R.id.btOnFlash).performClick();
        assertTrue(torchOn(camera));
        assertFalse(main.isFinishing());
    }

    @Test
    public void backgroundButtonsHighlightSetAndStoreTheBackground() {
        MainActivity main = MainActivityTest.openMain().get();
        int highlight = main.getResources().getColor(R.color.select_skin);
        // For each of the five background buttons, only its own viewBT mark takes the select_skin
        // colour and the others stay colour 0; viewBG must show bg<n>, and n is stored as flashBG.
        for (int n = 1; n <= 5; n++) {
            main.findViewById(ScreenChoiceTest.id("bt" + n)).performClick();
            for (int i = 1; i <= 5; i++) {
                ColorDrawable mark = (ColorDrawable) main.findViewById(ScreenChoiceTest.id("viewBT" + i)).getBackground();
                assertEquals(i == n ? highlight : 0, mark.getColor());
            }
            assertEquals(ScreenChoiceTest.drawable("bg" + n), ScreenChoiceTest.background(main, "viewBG"));
            assertEquals(n, main.getSharedPreferences("setting", Context.MODE_PRIVATE).getInt("flashBG", 0));
        }
        // A stored flashBG of 3 must be applied by a freshly opened main screen, showing that the
        // choice survives a restart.
        main.getSharedPreferences("setting", Context.MODE_PRIVATE).edit().putInt("flashBG", 3).commit();
        assertEquals(R.drawable.bg3, ScreenChoiceTest.background(MainActivityTest.openMain().get(), "viewBG"));
    }

    /**
     * Sends a one-pointer touch at (x, y) straight to the view, then drains the main looper so
     * anything posted, such as a toast, has run before the next assertion.
     */
    private static void touch(View view, int action, int x, int y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void dragFollowsTheFingerAndToastsOutOncePerExcursion() {
        MainActivity main = MainActivityTest.openMain().get();
        ((ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        View image = main.findViewById(R.id.im_move_zoom_rotate);
        View root = main.findViewById(R.id.root);
        int left = image.getLeft(), top = image.getTop();
        // A move of (+20, +10) from the down point must shift the image by the same amount: from
        // (left+10, top+10) to (left+30, top+20) gives left+20 and top+10.
        touch(image, MotionEvent.ACTION_DOWN, left + 10, top + 10);
        touch(image, MotionEvent.ACTION_MOVE, left + 30, top + 20);
        assertEquals(left + 20, image.getLeft());
        assertEquals(top + 10, image.getTop());
        assertEquals(0, ShadowToast.shownToastCount());

        // out is one pixel past the root's width minus half the image's width; moving the finger
        // 10 further is expected to count as out, and three moves in a row out there must toast
        // "OUT" only once.
        int out = root.getWidth() - image.getWidth() / 2 + 1;
        touch(image, MotionEvent.ACTION_MOVE, out + 10, top + 10);
        touch(image, MotionEvent.ACTION_MOVE, out + 10, top + 10);
        touch(image, MotionEvent.ACTION_MOVE, out + 10, top + 10);
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("OUT", ShadowToast.getTextOfLatestToast());

        // Coming back inside and going out again is a new excursion, so a second toast is
        // expected.
        touch(image, MotionEvent.ACTION_MOVE, left + 10, top + 10);
        touch(image, MotionEvent.ACTION_MOVE, out + 10, top + 10);
        touch(image, MotionEvent.ACTION_MOVE, out + 10, top + 10);
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void gridHolds40ColumnsOf40CellsNumbered1To1600() {
        MainActivity main = MainActivityTest.openMain().get();
        ViewGroup grid = main.findViewById(R.id.linear_1);
        // The cells are expected in 40 column groups of 40, with ids numbered column by column:
        // column 0 holds 1 to 40, column 1 holds 41 to 80, and so on up to 1600.
        assertEquals(40, grid.getChildCount());
        int id = 0;
        for (int column = 0; column < 40; column++) {
            ViewGroup cells = (ViewGroup) grid.getChildAt(column);
            assertEquals(40, cells.getChildCount());
            for (int row = 0; row < 40; row++) {
                assertEquals(++id, cells.getChildAt(row).getId());
            }
        }
    }

    @Test
    public void videoButtonAsksForARewardedVideo() {
        MainActivity main = MainActivityTest.openMain().get();
        List<String> calls = new ArrayList<>();
        // The dynamic proxy records the name of every listener callback; ArrayList.add returns
        // true, so the lambda yields null either way, which suits the void callbacks.
        MobileAds.getRewardedVideoAdInstance(main).setRewardedVideoAdListener((RewardedVideoAdListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{RewardedVideoAdListener.class},
                (proxy, method, args) -> calls.add(method.getName()) ? null : null));
        main.findViewById(R.id.viewAds).performClick();
        // Clicking viewAds must produce exactly one callback, a failed load, with no open or
        // reward events.
        assertEquals(List.of("onRewardedVideoAdFailedToLoad"), calls);
    }
}
