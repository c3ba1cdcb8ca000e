package caller.call.color.magiccallscreen.services;

import android.app.Service;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.IBinder;

/**
 * Runs while shake is on and the main screen is closed: a shake stronger than the "skShake"
 * threshold of the "setting" preferences toggles the camera torch.
 */
public class ShakeServices extends Service implements SensorEventListener {
    SensorManager sensorManager;
    CameraFlash flash;

    /**
     * 5000 (upper half of the settings bar) reacts to a lighter shake than 10000.
     */
    int shakeThreshold;
    long lastUpdate, lastShake;
    float lastX, lastY, lastZ;

    @Override
    public void onCreate() {
        super.onCreate();
        shakeThreshold = getSharedPreferences("setting", MODE_PRIVATE).getInt("skShake", 10000);
        flash = new CameraFlash();
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_GAME);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Samples are taken 100 ms or more apart; the speed is the change of the summed axes per
        // millisecond, times 10000.
        long now = event.timestamp / 1000000;
        long elapsed = now - lastUpdate;
        if (elapsed < 100) {
            return;
        }
        lastUpdate = now;
        float x = event.values[0], y = event.values[1], z = event.values[2];
        float speed = Math.abs(x + y + z - lastX - lastY - lastZ) / elapsed * 10000;
        lastX = x;
        lastY = y;
        lastZ = z;
        // One shake toggles once: samples within a second of the last toggle only track.
        if (speed > shakeThreshold && now - lastShake >= 1000) {
            lastShake = now;
            flash.toggle();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onDestroy() {
        sensorManager.unregisterListener(this);
        flash.release();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
