/*
 * Robolectric tests of BatteryServices, which blinks the camera torch while the phone rings.
 * start() writes the blink interval in ms (sbOff), the blink time in seconds (durationFlash) and
 * the battery limit in percent (batteryOff) to "setting", then creates and starts the service.
 * phone() broadcasts a call-state change, battery() posts a sticky battery level, and after()
 * moves the main looper's clock forward so the timed blinks run. The torch is judged through the
 * shadow of the service's flash.camera.
 */
package caller.call.color.magiccallscreen.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.BatteryManager;
import android.os.Looper;
import android.telephony.TelephonyManager;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class BatteryServicesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private ServiceController<BatteryServices> start(int sbOff, int durationFlash, int batteryOff) {
        app.getSharedPreferences("setting", Context.MODE_PRIVATE).edit().putInt("sbOff", sbOff)
                .putInt("durationFlash", durationFlash).putInt("batteryOff", batteryOff).commit();
        // startCommand(0, 1) passes no flags and start id 1.
        return Robolectric.buildService(BatteryServices.class).create().startCommand(0, 1);
    }

    private void phone(String state) {
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state));
        // Idling the main looper lets the service's receiver run before the test asserts anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void battery(int percent) {
        // The broadcast is sticky so the level can be read later, and the scale of 100 makes the
        // level equal the percent.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, percent).putExtra(BatteryManager.EXTRA_SCALE, 100));
    }

    private static void after(long millis) {
        // idleFor advances the fake clock and runs every task that falls due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The torch as a person sees it: torch mode with the preview running. */
    public static boolean torchOn(Camera camera) {
        // Both conditions are needed: torch mode with the preview stopped gives no light.
        return shadowOf(camera).isPreviewing()
                && Camera.Parameters.FLASH_MODE_TORCH.equals(camera.getParameters().getFlashMode());
    }

    @Test
    public void ringingBlinksAtTheStoredSpeedUntilTheCallIsIdle() {
        // With a 250 ms interval the torch is on from 0 to 249 ms, off at 250 ms and on again at
        // 500 ms.
        BatteryServices service = start(250, 10, 0).get();
        phone(TelephonyManager.EXTRA_STATE_RINGING);
        Camera camera = service.flash.camera;
        assertTrue(torchOn(camera));
        after(249);
        assertTrue(torchOn(camera));
        after(1);
        assertFalse(torchOn(camera));
        after(250);
        assertTrue(torchOn(camera));
        // An idle call state must stop the blinking at once and release the camera.
        phone(TelephonyManager.EXTRA_STATE_IDLE);
        assertFalse(torchOn(camera));
        assertTrue(shadowOf(camera).isReleased());
    }

    @Test
    public void blinkingEndsAfterTheDurationOrWhenTheServiceStops() {
        // With a 500 ms interval and 2 s of blinking, the camera is still held at 1999 ms and
        // released at exactly 2000 ms.
        ServiceController<BatteryServices> controller = start(500, 2, 0);
        phone(TelephonyManager.EXTRA_STATE_RINGING);
        Camera camera = controller.get().flash.camera;
        after(1999);
        assertFalse(shadowOf(camera).isReleased());
        after(1);
        assertTrue(shadowOf(camera).isReleased());
        assertFalse(torchOn(camera));

        // A new ring creates a new camera, so the reference is taken again before the service is
        // destroyed mid-blink.
        phone(TelephonyManager.EXTRA_STATE_RINGING);
        camera = controller.get().flash.camera;
        after(500);
        controller.destroy();
        assertFalse(torchOn(camera));
        assertTrue(shadowOf(camera).isReleased());
    }

    @Test
    public void noBlinkingAtOrBelowTheBatteryLimit() {
        // With a 20% limit, a battery at exactly 20% creates no flash object, while 21% blinks.
        BatteryServices service = start(500, 10, 20).get();
        battery(20);
        phone(TelephonyManager.EXTRA_STATE_RINGING);
        assertEquals(null, service.flash);
        battery(21);
        phone(TelephonyManager.EXTRA_STATE_RINGING);
        assertTrue(torchOn(service.flash.camera));
    }
}
