package caller.call.color.magiccallscreen.services;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.telephony.TelephonyManager;

/**
 * Runs while flash call is on: while the phone rings the camera flash blinks, "sbOff" ms on and
 * "sbOff" ms off, for at most "durationFlash" seconds, unless the battery is at or below
 * "batteryOff" percent. All three come from the "setting" preferences. The camera is held only
 * while it blinks, so the flashlight tab can use it the rest of the time.
 */
public class BatteryServices extends Service {
    SharedPreferences preferences;
    CameraFlash flash;
    Handler handler = new Handler();

    int blinkMillis;
    long blinkEnd;

    BroadcastReceiver phoneStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Answering (offhook) or the call ending (idle) stops the blinking.
            if (TelephonyManager.EXTRA_STATE_RINGING.equals(intent.getStringExtra(TelephonyManager.EXTRA_STATE))) {
                startBlinking();
            } else {
                stopBlinking();
            }
        }
    };

    Runnable blinkTask = new Runnable() {
        @Override
        public void run() {
            if (SystemClock.uptimeMillis() >= blinkEnd) {
                stopBlinking();
                return;
            }
            flash.toggle();
            handler.postDelayed(this, blinkMillis);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        preferences = getSharedPreferences("setting", MODE_PRIVATE);
        registerReceiver(phoneStateReceiver, new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    private void startBlinking() {
        // 0 means no battery limit.
        int batteryOff = preferences.getInt("batteryOff", 10);
        if (batteryOff > 0 && batteryLevel() <= batteryOff) {
            return;
        }
        blinkMillis = preferences.getInt("sbOff", 500);
        blinkEnd = SystemClock.uptimeMillis() + preferences.getInt("durationFlash", 10) * 1000L;
        handler.removeCallbacks(blinkTask);
        if (flash == null) {
            flash = new CameraFlash();
        }
        handler.post(blinkTask);
    }

    private void stopBlinking() {
        handler.removeCallbacks(blinkTask);
        if (flash != null) {
            flash.release();
            flash = null;
        }
    }

    /**
     * Percent charged, from the sticky battery broadcast; 100 when the system has sent none.
     */
    private int batteryLevel() {
        Intent battery = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) {
            return 100;
        }
        return battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 100) * 100
                / battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(phoneStateReceiver);
        stopBlinking();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
