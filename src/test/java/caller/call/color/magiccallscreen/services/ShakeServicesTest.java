/*
 * Robolectric tests of ShakeServices, which switches the camera torch on or off when the phone is
 * shaken. The @Before method adds an accelerometer to the shadow SensorManager so the service has
 * a sensor to listen to. start() can preset the "skShake" threshold, move() feeds timed samples to
 * the registered listeners, and the torch is read through BatteryServicesTest.torchOn. Each test
 * gives a resting sample first, then a movement 100 ms later.
 */
package caller.call.color.magiccallscreen.services;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class ShakeServicesTest {
    private SensorManager sensorManager;
    private Sensor accelerometer;

    @Before
    public void addAccelerometer() {
        sensorManager = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // ShadowSensor.newInstance builds a sensor of the given type, which addSensor then makes
        // available to the service.
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensorManager).addSensor(accelerometer);
    }

    /**
     * A null argument leaves "skShake" unwritten, so the service falls back on whatever it uses
     * when the key is missing.
     */
    private ServiceController<ShakeServices> start(Integer skShake) {
        if (skShake != null) {
            RuntimeEnvironment.getApplication().getSharedPreferences("setting", Context.MODE_PRIVATE)
                    .edit().putInt("skShake", skShake).commit();
        }
        return Robolectric.buildService(ShakeServices.class).create().startCommand(0, 1);
    }

    /** An accelerometer sample (m/s²) at a time in ms. */
    private void move(long millis, float x, float y, float z) {
        // Sensor timestamps are in nanoseconds, so 1000 ms becomes 1,000,000,000.
        shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[]{x, y, z}).setTimestamp(millis * 1000000).build());
    }

    private static boolean torchOn(ShakeServices service) {
        return BatteryServicesTest.torchOn(service.flash.camera);
    }

    @Test
    public void strongShakesToggleTheTorchAndWeakMovesDoNot() {
        ShakeServices service = start(null).get();
        move(1000, 0, 0, 9.8f);
        // A small move of (3, 2) after rest must not toggle, while (80, 60) turns the torch on.
        move(1100, 3, 2, 9.8f);
        assertFalse(torchOn(service));
        move(1200, 80, 60, 9.8f);
        assertTrue(torchOn(service));
        // A resting sample 1.3 s later must leave the torch on; the next strong shake turns it
        // off.
        move(2500, 0, 0, 9.8f);
        assertTrue(torchOn(service));
        move(2600, 80, 60, 9.8f);
        assertFalse(torchOn(service));
    }

    @Test
    public void aMediumShakeTogglesAt5000ButNotAt10000() {
        // The medium shake (40, 30) toggles at a threshold of 5000 but not at 10000, so a higher
        // value needs a harder shake.
        ServiceController<ShakeServices> sensitive = start(5000);
        move(1000, 0, 0, 9.8f);
        move(1100, 40, 30, 9.8f);
        assertTrue(torchOn(sensitive.get()));
        // The first service is destroyed before the second starts, so only the second service's
        // listener sees the later samples.
        sensitive.destroy();
        ShakeServices hard = start(10000).get();
        move(1200, 0, 0, 9.8f);
        move(1300, 40, 30, 9.8f);
        assertFalse(torchOn(hard));
    }

    @Test
    public void stoppingUnregistersAndReleasesTheCamera() {
        ServiceController<ShakeServices> controller = start(null);
        ShakeServices service = controller.get();
        move(1000, 0, 0, 9.8f);
        move(1100, 80, 60, 9.8f);
        Camera camera = service.flash.camera;
        // Destroying the service must unregister its listener, stop the preview and release the
        // camera it turned on.
        controller.destroy();
        assertFalse(shadowOf(sensorManager).hasListener(service));
        assertFalse(shadowOf(camera).isPreviewing());
        assertTrue(shadowOf(camera).isReleased());
    }
}
