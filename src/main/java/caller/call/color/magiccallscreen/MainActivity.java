/*
 * Main screen: a three-tab ViewPager fed by ScreenPagerAdapter, a banner ad, and a chain of
 * runtime prompts for camera, phone state, SMS and contacts. onCreate builds the pager, relaunches
 * itself once on first run as tracked by the "a" preference, starts the permission chain, stops
 * ShakeServices and loads the banner. onDestroy starts the service again unless "checked_shake" is
 * true. Back presses never close the activity directly; they open a full-screen exit dialog and
 * request the interstitial.
 */
package caller.call.color.magiccallscreen;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import caller.call.color.magiccallscreen.services.ShakeServices;

public class MainActivity extends BaseActivityAds {
    /**
     * Same "setting" file FlashActivity reads; here it holds the "a" first-run marker and the
     * "checked_shake" flag.
     */
    SharedPreferences preferences;
    SharedPreferences.Editor preferencesEditor;

    ViewPager viewPager;
    TabLayout tabLayout;

    final int permissionRequestCode = 101;
    // Set once any answer of the chain grants its permission; only then does its end restart.
    boolean permissionGranted = false;
    final String[] requiredPermissions = {
            Manifest.permission.CAMERA,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.RECEIVE_SMS,
            Manifest.permission.READ_CONTACTS
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        getSupportActionBar().hide();
        setContentView(R.layout.activity_main);

        preferences = getSharedPreferences("setting", MODE_PRIVATE);
        preferencesEditor = preferences.edit();

        viewPager = (ViewPager) findViewById(R.id.view_pager);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);

        FragmentManager fragmentManager = getSupportFragmentManager();
        ScreenPagerAdapter screenPagerAdapter = new ScreenPagerAdapter(fragmentManager, this);
        viewPager.setAdapter(screenPagerAdapter);
        // setupWithViewPager links the tabs to the pager and takes each tab's text from
        // ScreenPagerAdapter.getPageTitle.
        tabLayout.setupWithViewPager(viewPager);

        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setTabsFromPagerAdapter(screenPagerAdapter);
        // A limit of 2 with 3 pages keeps every fragment alive: from page 0, pages 1 and 2 are
        // both within two steps, so swiping never recreates one.
        viewPager.setOffscreenPageLimit(2);

        // A missing key reads as the default "a", so only the first launch enters here: the same
        // intent is started again after finish(), and "b" is saved so later launches skip the
        // branch.
        if (preferences.getString("a", "a").equals("a")) {
            Intent recreate = getIntent();
            finish();
            startActivity(recreate);

            preferencesEditor.putString("a", "b");
            preferencesEditor.apply();
        }

        // Also runs on an instance that the first-launch branch has just finished; starts the
        // permission chain at request code 1, going straight on when camera is already granted.
        if (requestCameraPermission()) {
            onRequestPermissionsResult(1, new String[0], new int[0]);
        }

        // The service is stopped while this screen is up; onDestroy decides whether it runs again.
        stopService(new Intent(this, ShakeServices.class));

        // The banner is created with this activity as host and kept in bannerAd, which the base
        // onDestroy destroys.
        loadBannerAd(this);
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        // super.onDestroy() runs first, so the base class releases its ads before this. A missing
        // "checked_shake" reads as false, so on a fresh install the service starts whenever this
        // screen is destroyed.
        if (preferences.getBoolean("checked_shake", false) == false) {
            startService(new Intent(this, ShakeServices.class));
        } else {
            stopService(new Intent(this, ShakeServices.class));
        }
    }

    public static void printDebugLine() {
        System.out.println("AAAAAAAAAAAAAAAAAAA");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[],
                                           int[] grantResults) {
        // Request codes 1 to 4 chain the prompts: each result asks for the next permission
        // whatever grantResults holds, skipping those already granted, and 4 restarts this
        // activity in a cleared task if the chain granted anything, so denials cannot loop.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Only the first entry is checked because each prompt asks for one permission. The
            // direct calls pass empty arrays, so the length check keeps them from indexing or
            // setting the flag.
            permissionGranted = true;
        }
        switch (requestCode) {
            // Reached from the camera prompt's result or from onCreate when camera was already
            // granted; either way phone state is asked for next.
            case 1: {
                if (requestPhoneStatePermission()) {
                    onRequestPermissionsResult(2, new String[0], new int[0]);
                }
                System.out.println("Permission Camera");
                break;

            }
            case 2: {
                System.out.println("Permission phone");
                if (requestSmsPermission()) {
                    onRequestPermissionsResult(3, new String[0], new int[0]);
                }
                break;
            }
            case 3: {
                System.out.println("Permission sms");
                if (requestContactsPermission()) {
                    onRequestPermissionsResult(4, new String[0], new int[0]);
                }
                break;
            }
            // End of the chain. Example: camera denied, phone granted, SMS and contacts already
            // held sets the flag at code 2, so this case restarts the activity once.
            case 4: {
                System.out.println("Permission read contact");
                if (!permissionGranted) {
                    break;
                }
                Intent newActivity = new Intent(MainActivity.this, MainActivity.class);
                // NEW_TASK with CLEAR_TASK drops the current task's activities and starts a fresh
                // MainActivity as its root; finish() then closes this instance.
                newActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(newActivity);
                MainActivity.this.finish();
                break;
            }
            case 200: {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    System.out.println(">>> ");
                }
            }
            break;
        }
    }

    /**
     * Below API 23 (M) permissions are granted at install, so it returns true at once and
     * checkSelfPermission is only reached on 23 and above. There it returns true if held, or shows
     * the prompt with request code 1 and returns false, the answer arriving later in
     * onRequestPermissionsResult.
     */
    public boolean requestCameraPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.CAMERA)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v("aaa", "Permission is granted");
                return true;
            } else {
                Log.v("aaa", "Permission is revoked");
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
                return false;
            }
        } else {
            Log.v("aaa", "Permission is granted");
            return true;
        }
    }

    /**
     * Same pattern for READ_PHONE_STATE with request code 2, whose result lands in case 2.
     */
    public boolean requestPhoneStatePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v("aaa", "Permission is granted");
                return true;
            } else {
                Log.v("aaa", "Permission is revoked");
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 2);
                return false;
            }
        } else {
            Log.v("aaa", "Permission is granted");
            return true;
        }
    }

    /**
     * Same pattern for RECEIVE_SMS with request code 3.
     */
    public boolean requestSmsPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.RECEIVE_SMS)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v("aaa", "Permission is granted");
                return true;
            } else {
                Log.v("aaa", "Permission is revoked");
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECEIVE_SMS}, 3);
                return false;
            }
        } else {
            Log.v("aaa", "Permission is granted");
            return true;
        }

    }

    /**
     * Same pattern for READ_CONTACTS with request code 4, the last step of the chain.
     */
    public boolean requestContactsPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.READ_CONTACTS)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v("aaa", "Permission is granted");
                return true;
            } else {
                Log.v("aaa", "Permission is revoked");
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, 4);
                return false;
            }
        } else {
            Log.v("aaa", "Permission is granted");
            return true;
        }
    }

    // Show the exit dialog after a short delay
    @Override
    public void onBackPressed() {
        // The Handler is created on the main thread, so the runnable runs there after 800 ms.
        // super.onBackPressed() is never called, so back alone never finishes the activity.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ExitDialog exitDialog = new ExitDialog(MainActivity.this);
                exitDialog.show();

                try {
                    showInterstitial();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }, 800);
    }

    /**
     * Full-screen, title-less dialog with a transparent window background, so dialog_home2 is
     * drawn over the activity.
     */
    private class ExitDialog extends Dialog {
        Activity hostActivity;

        public ExitDialog(Context context) {
            super(context, android.R.style.Theme_Light_NoTitleBar_Fullscreen);

            setContentView(R.layout.dialog_home2);
            getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

            hostActivity = (Activity) context;

            Button cancelButton = (Button) findViewById(R.id.btHuy);
            Button okButton = (Button) findViewById(R.id.btXong);

            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Dismiss first, then finish MainActivity, which leads to onDestroy and the
                    // shake service decision.
                    dismiss();
                    MainActivity.this.finish();
                }
            });

            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // cancel() only closes the dialog; the activity stays open.
                    cancel();
                }
            });

        }


    }

}
