/*
 * Runs the app's settings screen: it inflates the settings layout, reads the private "setting"
 * preferences and lets each row toggle a stored flag together with its switch. Every stored flag
 * is inverted, so true means the feature is off and its switch is unchecked. The flash-call row
 * opens FlashCallDialog. That dialog's rows first save a panel number under "dialog_1" and then
 * open FlashSettingDialog, which shows one panel of seek bars. Both dialogs are inner classes that
 * write into the fragment's shared view fields, prefs and prefsEditor. Some toggles also start or
 * stop services, post or cancel an ongoing notification, or open the draw-over-apps permission
 * page.
 */
package caller.call.color.magiccallscreen.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import caller.call.color.magiccallscreen.MainActivity;
import caller.call.color.magiccallscreen.R;
import caller.call.color.magiccallscreen.services.BatteryServices;
import caller.call.color.magiccallscreen.services.ShakeServices;

/**
 * Holds its own views and the views of both dialogs in shared fields, so whichever dialog was
 * built last decides which views the listeners update.
 */
public class SettingFragment extends Fragment {
    //==============
    static public int overlayRequestCode = 5469;
    /**
     * Main-screen summary for the flash-call row, shown as text rather than a switch; only
     * FlashCallDialog's switch and loadSettings change it.
     */
    TextView flashCallText;
    /**
     * Labels inside FlashCallDialog, assigned only when that dialog is built; FlashSettingDialog's
     * listeners write to them, so FlashSettingDialog must be opened from FlashCallDialog, as every
     * shown caller does.
     */
    TextView flashModeText, flashPeriodText, flashDurationText, batteryText;
    /**
     * Value labels next to each seek bar in FlashSettingDialog, kept in step with the matching
     * labels in FlashCallDialog.
     */
    TextView flashModeLevelText, flashDurationLevelText, flashPeriodLevelText, batteryLevelText;
    /**
     * The four panels of FlashSettingDialog; exactly one is made visible for a settingPanel value
     * of 1 to 4.
     */
    LinearLayout flashModeLayout, flashPeriodLayout, flashDurationLayout, batteryLayout;
    /**
     * settingPanel mirrors "dialog_1", while the other three hold the last values read from
     * "batteryOff", "sbOff" and "durationFlash".
     */
    int settingPanel, batteryLevel, flashSpeed, flashDuration;
    //==============
    View rootView;
    /**
     * Private preference file named "setting", shared by the fragment, both dialogs and any other
     * reader of that file name.
     */
    SharedPreferences prefs;
    /**
     * One editor is reused for every write, and each change is followed by apply(), which updates
     * the in-memory values at once and writes to disk in the background.
     */
    SharedPreferences.Editor prefsEditor;
    RelativeLayout callShowLayout, shakeLayout, flashCallLayout, flashMessagesLayout, lightStartUpLayout, notificationLayout, soundLayout, shortcutLayout, shakeSeekLayout, permissionLayout;
    SeekBar shakeSeekBar, flashModeSeekBar, flashDurationSeekBar, flashPeriodSeekBar, batterySeekBar;
    SwitchCompat allSwitch, shakeSwitch, flashCallSwitch, messagesSwitch, lightStartUpSwitch, notificationSwitch, soundSwitch;
    /**
     * Each flag copies a stored boolean where true means off, so the defaults of true match a
     * first run in which every feature starts off.
     */
    boolean callShowOn = true, shakeOn = true, flashCallOn = true, flashMessagesOn = true, lightStartUpOn = true, notificationOn = true, soundOn = true;
    private boolean permissionRequested = false;
    int permissionRequestCode = 101;
    final String[] permissionList = {
            Manifest.permission.CAMERA,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.RECEIVE_SMS,
            Manifest.permission.READ_CONTACTS
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_setting, container, false);
        prefs = getActivity().getSharedPreferences("setting", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        // bindViews must run first, because setListeners and loadSettings both dereference the
        // bound views; prefs is already set so that loadSettings can read it.
        bindViews();
        setListeners();
        loadSettings();
        return rootView;
    }

    /**
     * Đọc cài đặt từ shared preference
     */

    private void loadSettings() {
        // Any missing key reads as true, which means off, so a fresh install shows every switch
        // unchecked.
        callShowOn = prefs.getBoolean("checked", true);
        shakeOn = prefs.getBoolean("checked_shake", true);
        flashCallOn = prefs.getBoolean("checked_FlashCall", true);
        flashMessagesOn = prefs.getBoolean("checked_FlashMessages", true);
        lightStartUpOn = prefs.getBoolean("checked_LightStartUp", true);
        notificationOn = prefs.getBoolean("checked_Notification", true);
        soundOn = prefs.getBoolean("checked_Sound", true);

        // Each switch shows the negation of its stored flag: stored true leaves it unchecked,
        // stored false checks it.
        if (callShowOn)
            allSwitch.setChecked(false);
        else
            allSwitch.setChecked(true);

        if (shakeOn)
            shakeSwitch.setChecked(false);
        else
            shakeSwitch.setChecked(true);

        // Flash call is shown as text: a stored false shows the "on" string, a stored true or a
        // missing key shows "off".
        if (flashCallOn)
            flashCallText.setText(getResources().getString(R.string.off));
        else
            flashCallText.setText(getResources().getString(R.string.on));

        if (flashMessagesOn)
            messagesSwitch.setChecked(false);
        else
            messagesSwitch.setChecked(true);

        if (lightStartUpOn)
            lightStartUpSwitch.setChecked(false);
        else
            lightStartUpSwitch.setChecked(true);

        if (notificationOn)
            notificationSwitch.setChecked(false);
        else
            notificationSwitch.setChecked(true);

        if (soundOn)
            soundSwitch.setChecked(false);
        else
            soundSwitch.setChecked(true);
    }

    /**
     * Liên kết view
     */
    private void bindViews() {
        //=========Layout=========//
        callShowLayout = (RelativeLayout) rootView.findViewById(R.id.viewCallShow);
        shakeLayout = (RelativeLayout) rootView.findViewById(R.id.viewShake);
        flashCallLayout = (RelativeLayout) rootView.findViewById(R.id.viewFlashCall);
        flashMessagesLayout = (RelativeLayout) rootView.findViewById(R.id.viewFlashMessages);
        lightStartUpLayout = (RelativeLayout) rootView.findViewById(R.id.viewLightStartUp);
        notificationLayout = (RelativeLayout) rootView.findViewById(R.id.viewNotification);
        soundLayout = (RelativeLayout) rootView.findViewById(R.id.viewSound);
        shortcutLayout = (RelativeLayout) rootView.findViewById(R.id.viewShortcut);
        shakeSeekLayout = (RelativeLayout) rootView.findViewById(R.id.viewSeebarShake);
        permissionLayout = (RelativeLayout) rootView.findViewById(R.id.viewPermission);
        //=========SeekBar=========//
        shakeSeekBar = (SeekBar) rootView.findViewById(R.id.skShake);
        //=========Switch=========//
        allSwitch = (SwitchCompat) rootView.findViewById(R.id.swALL);
        shakeSwitch = (SwitchCompat) rootView.findViewById(R.id.swShake);
        messagesSwitch = (SwitchCompat) rootView.findViewById(R.id.swMessages);
        lightStartUpSwitch = (SwitchCompat) rootView.findViewById(R.id.swLightStartUp);
        notificationSwitch = (SwitchCompat) rootView.findViewById(R.id.swNotificaltion);
        soundSwitch = (SwitchCompat) rootView.findViewById(R.id.swSound);

        flashCallText = (TextView) rootView.findViewById(R.id.tvFlashCall);
    }

    /**
     * Xử lý hoạt động của view
     * Khởi tạo sự kiện click
     */
    private void setListeners() {
        // Each row click flips three things together: the in-memory flag, the switch and the
        // stored flag. Clicking the row drives the change, so the switches only display state.
        callShowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A true flag means the feature is currently off, so this branch turns it on and
                // stores false. On Android 6.0 and above it also opens the overlay page if that
                // permission is not yet granted.
                if (callShowOn) {
                    allSwitch.setChecked(true);
                    callShowOn = false;
                    prefsEditor.putBoolean("checked", false);
                    prefsEditor.apply();
                    System.out.println("Call view show : On");
                    requestOverlayPermission();
                } else {
                    allSwitch.setChecked(false);
                    callShowOn = true;
                    prefsEditor.putBoolean("checked", true);
                    prefsEditor.apply();
                    System.out.println("Call view show : Off");
                }
            }
        });

        shakeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shakeOn) {
                    shakeSwitch.setChecked(true);
                    shakeOn = false;
                    prefsEditor.putBoolean("checked_shake", false);
                    prefsEditor.apply();
                    // Turning shake on reveals the sensitivity bar. Turning it off hides the bar
                    // and also stops ShakeServices.
                    shakeSeekLayout.setVisibility(View.VISIBLE);
                } else {
                    shakeSwitch.setChecked(false);
                    shakeOn = true;
                    prefsEditor.putBoolean("checked_shake", true);
                    prefsEditor.apply();
                    shakeSeekLayout.setVisibility(View.GONE);
                    getActivity().stopService(new Intent(getActivity(), ShakeServices.class));
                }
            }
        });

        flashCallLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The fragment's flashCallOn flag only changes through the switch inside this
                // dialog.
                new FlashCallDialog(getActivity()).show();
            }
        });
        flashMessagesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (flashMessagesOn) {
                    messagesSwitch.setChecked(true);
                    flashMessagesOn = false;
                    prefsEditor.putBoolean("checked_FlashMessages", false);
                    // Besides the flag, "sms" stores the localized on/off label, taken in the
                    // device language at the time of the toggle; as with flash call, a false
                    // flag means on.
                    prefsEditor.putString("sms", getResources().getString(R.string.on));
                    prefsEditor.apply();
                } else {
                    messagesSwitch.setChecked(false);
                    flashMessagesOn = true;
                    prefsEditor.putBoolean("checked_FlashMessages", true);
                    prefsEditor.putString("sms", getResources().getString(R.string.off));
                    prefsEditor.apply();
                }
            }
        });
        lightStartUpLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lightStartUpOn) {
                    lightStartUpSwitch.setChecked(true);
                    lightStartUpOn = false;
                    prefsEditor.putBoolean("checked_LightStartUp", false);
                    prefsEditor.apply();
                } else {
                    lightStartUpSwitch.setChecked(false);
                    lightStartUpOn = true;
                    prefsEditor.putBoolean("checked_LightStartUp", true);
                    prefsEditor.apply();
                }
            }
        });
        notificationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turning notifications on posts the ongoing notification under id 0, and turning
                // them off cancels id 0, so both calls must keep using the same id.
                if (notificationOn) {
                    notificationSwitch.setChecked(true);
                    notificationOn = false;
                    prefsEditor.putBoolean("checked_Notification", false);
                    prefsEditor.apply();
                    showNotification();
                } else {
                    notificationSwitch.setChecked(false);
                    notificationOn = true;
                    prefsEditor.putBoolean("checked_Notification", true);
                    prefsEditor.apply();
                    cancelNotification(getActivity(), 0);
                }
            }
        });

        soundLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (soundOn) {
                    soundSwitch.setChecked(true);
                    soundOn = false;
                    prefsEditor.putBoolean("checked_Sound", false);
                    prefsEditor.apply();
                } else {
                    soundSwitch.setChecked(false);
                    soundOn = true;
                    prefsEditor.putBoolean("checked_Sound", true);
                    prefsEditor.apply();
                }
            }
        });

        permissionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the system app-details page for this package, built from a "package"
                // scheme URI, where the user can grant the listed runtime permissions by hand.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getActivity().getPackageName(), null));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

        shakeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // The bar is split at 50: progress 0 to 49 stores 10000 and 50 or more stores 5000
                // under "skShake". For example, progress 70 stores 5000. A write happens on every
                // progress step, not only when a drag ends.
                if (i >= 50) {
                    prefsEditor.putInt("skShake", 5000);
                    prefsEditor.apply();
                } else if (i < 50 && i >= 0) {
                    prefsEditor.putInt("skShake", 10000);
                    prefsEditor.apply();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        shortcutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * Show notification
     */

    public void showNotification() {

        // The notification is ongoing and not auto-cancelled, so tapping or swiping does not
        // remove it; cancelNotification with id 0 does.
        Notification.Builder mBuilder = new Notification.Builder(getActivity())
                .setSmallIcon(R.drawable.icon_notification)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.app_name))
                .setAutoCancel(false)
                .setOngoing(true);
        Intent notificationIntent = new Intent(getActivity(), MainActivity.class);
        // Tapping the notification opens MainActivity. FLAG_UPDATE_CURRENT makes repeated calls
        // reuse the pending intent with request code 0 instead of creating a second one.
        PendingIntent contentIntent = PendingIntent.getActivity(getActivity(), 0, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(contentIntent);
        NotificationManager mNotificationManager =
                (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        // Builds the notification and issues it.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mNotificationManager.notify(0, mBuilder.build());
        }
    }

    /**
     * Cancel the notification with the given id
     *
     * @param context context
     * @param id      notification id
     */
    public static void cancelNotification(Context context, int id) {
        // Static, so any Context can call it; it removes only this app's notification with the
        // given id and does nothing if none is showing.
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(id);

    }

    /**
     * The flash period bar's label: each band of four steps is an hour of the day, 0 to 3 "1 AM",
     * 4 to 7 "2 AM", on to "12 AM" at the bar's top, 95.
     */
    static String periodLabel(int progress) {
        // Progress 0 to 95 gives hours 1 to 24; for example, progress 50 gives 50 / 4 + 1 = 13.
        int hour = progress / 4 + 1;
        // (hour - 1) % 12 + 1 folds hours into 1 to 12. Hours 1 to 11 and 24 get AM, and 12 to 23
        // get PM. For example, progress 44 gives hour 12, "12 PM", and progress 50 gives hour 13,
        // "1 PM".
        return ((hour - 1) % 12 + 1) + (hour < 12 || hour == 24 ? " AM" : " PM");
    }

    /**
     * Request draw-over-apps permission on Android 6.0 and above
     */

    public void requestOverlayPermission() {
        // canDrawOverlays exists only from API 23, and the short-circuit makes sure the version
        // check runs first. Below 6.0, or when the permission is already granted, nothing happens.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(getActivity())) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + getActivity().getPackageName()));
            startActivityForResult(intent, overlayRequestCode);
        }
    }

    /**
     * Flash setting dialog (mode, period, duration, battery)
     */

    private class FlashSettingDialog extends Dialog {
        /**
         * Khởi tạo Activity
         */
        Activity activity;

        /**
         * Khởi tạo hàm dialog flash mode setting
         *
         * @param activity activity
         */
        @SuppressLint("SetTextI18n")
        private FlashSettingDialog(Context activity) {
            // Uses a full-screen theme without a title bar; the next line replaces the window
            // background with a transparent one.
            super(activity, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
            setContentView(R.layout.dialog_flash_call_setting);
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The cast requires the passed Context to be an Activity; every shown caller passes
            // getActivity().
            this.activity = (Activity) activity;

            // These assignments overwrite the fragment's fields, so the listeners below act on
            // this dialog's views.
            flashModeLayout = (LinearLayout) findViewById(R.id.layoutFlashmode);
            flashPeriodLayout = (LinearLayout) findViewById(R.id.layoutFlashperiod);
            flashDurationLayout = (LinearLayout) findViewById(R.id.layoutFlashduration);
            batteryLayout = (LinearLayout) findViewById(R.id.layoutBattery);

            flashModeSeekBar = (SeekBar) findViewById(R.id.skFlashMode);
            flashPeriodSeekBar = (SeekBar) findViewById(R.id.skFlashPeriod);
            flashDurationSeekBar = (SeekBar) findViewById(R.id.skFlashDuration);
            batterySeekBar = (SeekBar) findViewById(R.id.skBattery);

            flashModeLevelText = (TextView) findViewById(R.id.tvLevelFlashMode);
            flashDurationLevelText = (TextView) findViewById(R.id.tvLevelFlashDuration);
            flashPeriodLevelText = (TextView) findViewById(R.id.tvLevelFlashPeriod);
            batteryLevelText = (TextView) findViewById(R.id.tvLevelBattery);

            // FlashCallDialog writes "dialog_1" just before building this dialog, and the value
            // picks the single panel to show. A value outside 1 to 4 leaves every panel as the
            // layout defines it.
            settingPanel = prefs.getInt("dialog_1", 1);
            if (settingPanel == 1) {
                flashModeLayout.setVisibility(View.VISIBLE);
                flashPeriodLayout.setVisibility(View.GONE);
                flashDurationLayout.setVisibility(View.GONE);
                batteryLayout.setVisibility(View.GONE);
            } else if (settingPanel == 2) {
                batteryLayout.setVisibility(View.GONE);
                flashDurationLayout.setVisibility(View.GONE);
                flashModeLayout.setVisibility(View.GONE);
                flashPeriodLayout.setVisibility(View.VISIBLE);
            } else if (settingPanel == 3) {
                batteryLayout.setVisibility(View.GONE);
                flashModeLayout.setVisibility(View.GONE);
                flashPeriodLayout.setVisibility(View.GONE);
                flashDurationLayout.setVisibility(View.VISIBLE);
            } else if (settingPanel == 4) {
                flashModeLayout.setVisibility(View.GONE);
                flashPeriodLayout.setVisibility(View.GONE);
                flashDurationLayout.setVisibility(View.GONE);
                batteryLayout.setVisibility(View.VISIBLE);
            }
            //Flash Duration
            flashDuration = prefs.getInt("durationFlash", 10);
            // Stored seconds times two gives the bar position, the reverse of the listener's i /
            // 2: for example, 10 s becomes progress 20.
            flashDurationSeekBar.setProgress(flashDuration * 2);
            flashDurationLevelText.setText(flashDuration + "s");

            //Flash Period
            flashPeriodSeekBar.setProgress(prefs.getInt("periodFlash", 0));
            flashPeriodLevelText.setText(periodLabel(flashPeriodSeekBar.getProgress()));

            // Battery
            batteryLevel = prefs.getInt("batteryOff", 10);

            //Flash Mode
            flashSpeed = prefs.getInt("sbOff", 500);
            // Each of the four stored speeds maps back to a snap point of 0, 33, 66 or 100 with
            // its label; any other stored value leaves the bar and label as inflated.
            if (flashSpeed == 1000) {
                flashModeLevelText.setText(getResources().getString(R.string.slow));
                flashModeSeekBar.setProgress(0);
            } else if (flashSpeed == 750) {
                flashModeLevelText.setText(getResources().getString(R.string.normal));
                flashModeSeekBar.setProgress(33);
            } else if (flashSpeed == 500) {
                flashModeLevelText.setText(getResources().getString(R.string.fast));
                flashModeSeekBar.setProgress(66);
            } else if (flashSpeed == 250) {
                flashModeLevelText.setText(getResources().getString(R.string.very_fast));
                flashModeSeekBar.setProgress(100);
            }

            //Battery
            if (batteryLevel == 0) {
                batteryLevelText.setText(getResources().getString(R.string.not_set));
                batterySeekBar.setProgress(0);
            } else if (batteryLevel == 10) {
                batteryLevelText.setText("10%");
                batterySeekBar.setProgress(33);
            } else if (batteryLevel == 20) {
                batteryLevelText.setText("20%");
                batterySeekBar.setProgress(66);
            } else if (batteryLevel == 30) {
                batteryLevelText.setText("30%");
                batterySeekBar.setProgress(100);
            }

            flashModeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

                    // Snaps the bar to quarters. Any progress in a band is pulled to that band's
                    // point, and the matching speed is stored. Calling setProgress inside the
                    // listener fires it again with the snapped value, which falls in the same band
                    // and causes no further change, so the recursion stops. For example, dragging
                    // to 40 gives "normal", progress 33 and "sbOff" 750.
                    if (i < 25) {
                        flashModeLevelText.setText(getResources().getString(R.string.slow));
                        flashModeText.setText(getResources().getString(R.string.slow));
                        flashModeSeekBar.setProgress(0);
                        prefsEditor.putInt("sbOff", 1000);
                        prefsEditor.apply();
                    } else if (i >= 25 && i < 50) {
                        flashModeLevelText.setText(getResources().getString(R.string.normal));
                        flashModeText.setText(getResources().getString(R.string.normal));
                        flashModeSeekBar.setProgress(33);
                        prefsEditor.putInt("sbOff", 750);
                        prefsEditor.apply();
                    } else if (i >= 50 && i < 75) {
                        flashModeLevelText.setText(getResources().getString(R.string.fast));
                        flashModeText.setText(getResources().getString(R.string.fast));
                        flashModeSeekBar.setProgress(66);
                        prefsEditor.putInt("sbOff", 500);
                        prefsEditor.apply();
                    } else if (i >= 75) {
                        flashModeLevelText.setText(getResources().getString(R.string.very_fast));
                        flashModeText.setText(getResources().getString(R.string.very_fast));
                        flashModeSeekBar.setProgress(100);
                        prefsEditor.putInt("sbOff", 250);
                        prefsEditor.apply();
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });

            flashPeriodSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                    // Unlike the other bars, period is not snapped: every step updates both labels
                    // and is stored as the raw progress.
                    flashPeriodLevelText.setText(periodLabel(i));
                    flashPeriodText.setText(periodLabel(i));
                    prefsEditor.putInt("periodFlash", i);
                    prefsEditor.apply();
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });

            flashDurationSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                    // Progress under 10 counts as 10, so the shortest duration is 5 s, and the
                    // integer halving drops odd remainders. For example, 15 gives 7 s and 4 gives
                    // 5 s. The bar itself stays where it was dragged.
                    if (i < 10)
                        i = 10;
                    flashDuration = i / 2;
                    flashDurationLevelText.setText(flashDuration + "s");
                    flashDurationText.setText(flashDuration + "s");
                    prefsEditor.putInt("durationFlash", flashDuration);
                    prefsEditor.apply();
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
            batterySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                    // Snaps the same way as flash mode and stores 0 for not set, or 10, 20 or 30
                    // under "batteryOff". For example, 80 snaps to 100 and stores 30.
                    if (i < 25) {
                        batteryLevelText.setText(getResources().getString(R.string.not_set));
                        batteryText.setText(getResources().getString(R.string.not_set));
                        batterySeekBar.setProgress(0);
                        prefsEditor.putInt("batteryOff", 0);
                        prefsEditor.apply();
                    } else if (i >= 25 && i < 50) {
                        batteryLevelText.setText("10%");
                        batteryText.setText("10%");
                        batterySeekBar.setProgress(33);
                        prefsEditor.putInt("batteryOff", 10);
                        prefsEditor.apply();
                    } else if (i >= 50 && i < 75) {
                        batteryLevelText.setText("20%");
                        batteryText.setText("20%");
                        batterySeekBar.setProgress(66);
                        prefsEditor.putInt("batteryOff", 20);
                        prefsEditor.apply();
                    } else if (i >= 75) {
                        batteryLevelText.setText("30%");
                        batteryText.setText("30%");
                        batterySeekBar.setProgress(100);
                        prefsEditor.putInt("batteryOff", 30);
                        prefsEditor.apply();
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });

            //Back buttons
            View btnBackMode = findViewById(R.id.btBackFlashMode);
            // Each panel has its own back button. These, and a tap on viewDialogFlashCall_setting,
            // dismiss only this dialog, so FlashCallDialog stays open with labels already updated
            // by the listeners.
            btnBackMode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });

            View btnBackPeriod = findViewById(R.id.btBackFlashPeriod);
            btnBackPeriod.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });

            View btnBackDuration = findViewById(R.id.btBackFlashDuration);
            btnBackDuration.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });

            View btnBackBattery = findViewById(R.id.btBackBattery);
            btnBackBattery.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });

            View viewDialogFlashCallSetting = findViewById(R.id.viewDialogFlashCall_setting);
            viewDialogFlashCallSetting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
        }
    }

    /**
     * Flash Call Setting dialog
     */

    private class FlashCallDialog extends Dialog {
        /**
         * Khởi tạo Activity
         */
        Activity activity;

        /**
         * Khởi tạo hàm dialog flash call color
         *
         * @param activity activity
         */
        private FlashCallDialog(Context activity) {
            // Uses the same full-screen theme and transparent background as FlashSettingDialog.
            super(activity, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
            setContentView(R.layout.dialog_flash_call);
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            this.activity = (Activity) activity;

            ImageView btnBack = (ImageView) findViewById(R.id.btBackFlashMode);
            // The switch and the four labels go into fragment fields, so that FlashSettingDialog's
            // listeners can update them while both dialogs are open.
            flashCallSwitch = (SwitchCompat) findViewById(R.id.swFlashCall);
            flashModeText = (TextView) findViewById(R.id.tvFlashMode);
            flashPeriodText = (TextView) findViewById(R.id.tvTimePeriod);
            flashDurationText = (TextView) findViewById(R.id.tvTimeDuration);
            batteryText = (TextView) findViewById(R.id.tvBatteryControl);

            //FlashCall
            if (flashCallOn)
                flashCallSwitch.setChecked(false);
            else
                flashCallSwitch.setChecked(true);

            //Flash Duration
            flashDuration = prefs.getInt("durationFlash", 10);
            // Shows the stored duration in whole seconds, defaulting to 10 s when the key is
            // missing.
            flashDurationText.setText(flashDuration + "s");

            //Flash Period
            flashPeriodText.setText(periodLabel(prefs.getInt("periodFlash", 0)));

            //Flash Mode
            flashSpeed = prefs.getInt("sbOff", 500);
            // Maps the stored speed to its label; an unlisted value leaves the layout's own text.
            if (flashSpeed == 1000)
                flashModeText.setText(getResources().getString(R.string.slow));
            else if (flashSpeed == 750)
                flashModeText.setText(getResources().getString(R.string.normal));
            else if (flashSpeed == 500)
                flashModeText.setText(getResources().getString(R.string.fast));
            else if (flashSpeed == 250)
                flashModeText.setText(getResources().getString(R.string.very_fast));

            //Battery
            batteryLevel = prefs.getInt("batteryOff", 10);

            // A missing "batteryOff" key reads as 10 and shows "10%"; unlisted values leave the
            // text unchanged.
            if (batteryLevel == 0)
                batteryText.setText(getResources().getString(R.string.not_set));
            else if (batteryLevel == 10)
                batteryText.setText("10%");
            else if (batteryLevel == 20)
                batteryText.setText("20%");
            else if (batteryLevel == 30)
                batteryText.setText("30%");

            //Back button
            btnBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });

            // The initial checked state is set before this listener is attached, so opening the
            // dialog never starts or stops BatteryServices.
            flashCallSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // b is the new checked state, and setting the same state again inside the
                    // listener fires nothing more. Checked stores false, meaning on, sets the main
                    // label to "on" and starts BatteryServices. Unchecked does the reverse and
                    // stops the service.
                    if (b) {
                        flashCallSwitch.setChecked(true);
                        flashCallOn = false;
                        prefsEditor.putBoolean("checked_FlashCall", false);
                        prefsEditor.apply();
                        flashCallText.setText(getResources().getString(R.string.on));
                        System.out.println("Call Flash show : On");
                        getActivity().startService(new Intent(getActivity(), BatteryServices.class));
                    } else {
                        flashCallSwitch.setChecked(false);
                        flashCallOn = true;
                        prefsEditor.putBoolean("checked_FlashCall", true);
                        prefsEditor.apply();
                        flashCallText.setText(getResources().getString(R.string.off));
                        System.out.println("Call Flash show : Off");
                        getActivity().stopService(new Intent(getActivity(), BatteryServices.class));
                    }
                }
            });

            // These locals hide the fragment's LinearLayout fields of the same names; they are the
            // four rows of this dialog.
            RelativeLayout flashModeLayout = (RelativeLayout) findViewById(R.id.viewFlashModeSetting);
            RelativeLayout flashPeriodLayout = (RelativeLayout) findViewById(R.id.viewFlashPeriodSetting);
            RelativeLayout flashDurationLayout = (RelativeLayout) findViewById(R.id.viewFlashDurationSetting);
            RelativeLayout batteryLayout = (RelativeLayout) findViewById(R.id.viewBatterySetting);

            flashModeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The panel number is saved before the dialog is built, because
                    // FlashSettingDialog's constructor reads "dialog_1". apply() updates the
                    // in-memory preferences immediately, so that read sees 1.
                    prefsEditor.putInt("dialog_1", 1);
                    prefsEditor.apply();
                    new FlashSettingDialog(getActivity()).show();
                }
            });

            flashPeriodLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    prefsEditor.putInt("dialog_1", 2);
                    prefsEditor.apply();
                    new FlashSettingDialog(getActivity()).show();
                }
            });

            flashDurationLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    prefsEditor.putInt("dialog_1", 3);
                    prefsEditor.apply();
                    new FlashSettingDialog(getActivity()).show();
                }
            });

            batteryLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    prefsEditor.putInt("dialog_1", 4);
                    prefsEditor.apply();
                    new FlashSettingDialog(getActivity()).show();
                }
            });
        }
    }
}
