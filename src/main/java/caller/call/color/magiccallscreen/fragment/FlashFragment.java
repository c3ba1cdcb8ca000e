/*
 * Runs a flashlight screen: the camera torch is toggled through the legacy Camera API, a
 * background is chosen from five skins and saved, a draggable image can be moved around the root
 * layout, and a grid of inflated cells is built. onCreateView wires everything in a fixed order:
 * views are looked up, then listeners are attached and the saved skin applied, then the grid is
 * built and the camera opened. The three flash controls share the blinking flag and swap the
 * visibility of flashLayout and offlayout. onStop turns the torch off, and onDestroyView cancels
 * the timer and releases the camera.
 */
package caller.call.color.magiccallscreen.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import caller.call.color.magiccallscreen.MainActivity;
import caller.call.color.magiccallscreen.R;

import java.util.Timer;
import java.util.TimerTask;

public class FlashFragment extends Fragment {

    View view;
    RelativeLayout backgroundView;

    LinearLayout cView, bt_1, bt_2, bt_3, bt_4, bt_5;

    ImageButton bt1View, bt2View, bt3View, bt4View, bt5View;

    Button btHide;

    RelativeLayout viewFlashLED, flashLayout, offlayout;
    ImageView imgAds;

    Animation scanningAnimation;

    private ViewGroup root;


    private ImageView iv;


    int screenHeight, screenWidth;
    private int touchOffsetX;  // Finger-to-left-edge X offset at the moment the image is touched
    private int touchOffsetY;  // Finger-to-top-edge Y offset at the moment the image is touched


    ViewGroup layout;

    SharedPreferences settingPreferences;
    SharedPreferences.Editor editor;

    int skin = 1;
    int countratio = 40;
    int throughBY = 1;
    int maxRows;

    LinearLayout rowLayout;

    int count = 0;

    private boolean outToastShown = false;

    int delay;

    private Camera camera;
    private boolean isFlashOn = false;
    Camera.Parameters params;


    Timer timer;
    BlinkTask blinkTask;

    SmsBlinkTask smsBlinkTask;


    int off;
    int time;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_flash, container, false);
        settingPreferences = getActivity().getSharedPreferences("setting", Context.MODE_PRIVATE);
        editor = settingPreferences.edit();
        // The skin buttons write this key; it defaults to 1 when absent, and a value outside 1..5
        // leaves the layout's own background in place.
        skin = settingPreferences.getInt("flashBG", 1);

        scanningAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate);


        // initViews must run first, because setupListeners and applyBackground dereference the
        // fields it fills and would throw NullPointerException otherwise.
        initViews();
        setupListeners();
        applyBackground();


        // Resetting count makes cell ids restart at 1 each time the view is recreated.
        count = 0;


        layout = (ViewGroup) view.findViewById(R.id.linear_1);
        // This rounds countratio / 2 up, so 40 gives 20 and 41 would give 21.
        maxRows = countratio / 2;
        if (countratio % 2 > 0) {
            maxRows++;
        }
        int maxColumns = countratio;

        // Each pass adds one vertical LinearLayout to linear_1 and fills it with countratio cells,
        // so a countratio of 40 yields 40 columns of 40 cells.
        for (int row = 0; row < countratio; row++) {

            rowLayout = new LinearLayout(getActivity());
            rowLayout.setOrientation(LinearLayout.VERTICAL);

            layout.addView(rowLayout);

            for (int col = 0; col < countratio; col++) {

                count++;

                final View cell = inflater.inflate(R.layout.test, null);

                // The id is the running count, so the first cell of the first column gets 1 and
                // the first cell of the second column gets 41.
                cell.setId(count);

                cView = (LinearLayout) cell.findViewById(R.id.threeByThree_tableRow1_1_Layout1);

                // The listener sits on the inner layout but logs the id of the enclosing cell,
                // which it captures through the final local.
                cView.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View arg0) {
                        System.out.println("selected  id  is " + cell.getId());

                    }
                });

                rowLayout.addView(cell);


                if (row == maxColumns) {
                    break;
                }
            }

        }

        initTimers();
        this.root = (ViewGroup) view.findViewById(R.id.root);
        iv = (ImageView) root.findViewById(R.id.im_move_zoom_rotate);

        iv.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent event) {
                // Raw coordinates are relative to the screen, so they stay stable while changing
                // margins move the view under the finger.
                final int X = (int) event.getRawX();
                final int Y = (int) event.getRawY();

                // The bounds check runs on every event; outToastShown limits the toast to one per
                // trip outside, and it is re-armed once the image is back inside.
                if (isOutOfBounds(view)) {
                    if (!outToastShown) {
                        outToastShown = true;
                        Toast.makeText(getActivity(), "OUT", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    outToastShown = false;
                }
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // The finger's offset from the image's top-left corner is kept so the
                        // image does not jump. For example, a touch at raw X 300 on a view whose
                        // left is 250 gives an offset of 50, and a move to X 400 then sets
                        // leftMargin to 350.
                        touchOffsetX = X - view.getLeft();
                        touchOffsetY = Y - view.getTop();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();

                        // removeRule exists only from API 17; older versions clear the centering
                        // by setting the rule to 0. Either way the centering must go or it
                        // overrides the margins.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            layoutParams.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                            layoutParams.removeRule(RelativeLayout.CENTER_VERTICAL);
                        } else {

                            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
                            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, 0);
                        }


                        layoutParams.leftMargin = X - touchOffsetX;
                        layoutParams.topMargin = Y - touchOffsetY;
                        // With width 200, leftMargin 350 and screenWidth 1080, rightMargin becomes
                        // 200 - 350 - 1080 = -1230; bottomMargin is derived the same way from
                        // height.
                        layoutParams.rightMargin = view.getWidth() - layoutParams.leftMargin - screenWidth;
                        layoutParams.bottomMargin = view.getHeight() - layoutParams.topMargin - screenHeight;

                        view.setLayoutParams(layoutParams);


                        break;
                }
                // Returning true consumes ACTION_DOWN, which is what lets the following
                // ACTION_MOVE events reach this listener.
                return true;
            }
        });

        // This runs after layout. Until it does, screenWidth and screenHeight are 0, and
        // isOutOfBounds measures against those zeros.
        root.post(new Runnable() //call when views are displayed
        {
            @Override
            public void run() {

                screenWidth = root.getWidth();
                screenHeight = root.getHeight();
            }
        });
        return view;
    }

    /**
     * Returns true when the view sticks out past any edge of the root by half its own size on that
     * axis, since 1.5 * w / 3 is w / 2. For a width of 200, maxXDelta is 100, so a left of -100
     * counts as out; on the right side, 100 past screenWidth is still in and 101 is out, because
     * that test is strict.
     */
    private boolean isOutOfBounds(View view) {

        int maxXDelta = (int) (1.5 * view.getWidth()) / 3;
        int maxYDelta = (int) (1.5 * view.getHeight()) / 3;

        if ((-view.getLeft() >= maxXDelta) ||
                (view.getRight() - screenWidth > maxXDelta) ||
                (-view.getTop() >= maxYDelta) ||
                (view.getBottom() - screenHeight > maxYDelta)) {
            return true;
        }
        return false;
    }

    /**
     * Only looks up views inside the inflated layout, so it needs view to be set already; it
     * attaches no listeners.
     */
    private void initViews() {

        imgAds = (ImageView) view.findViewById(R.id.imgAds);

        btHide = (Button) view.findViewById(R.id.btHideViewSelect);

        backgroundView = (RelativeLayout) view.findViewById(R.id.viewBG);


        bt_1 = (LinearLayout) view.findViewById(R.id.viewBT1);
        bt_2 = (LinearLayout) view.findViewById(R.id.viewBT2);
        bt_3 = (LinearLayout) view.findViewById(R.id.viewBT3);
        bt_4 = (LinearLayout) view.findViewById(R.id.viewBT4);

        bt_5 = (LinearLayout) view.findViewById(R.id.viewBT5);

        bt1View = (ImageButton) view.findViewById(R.id.bt1);
        bt2View = (ImageButton) view.findViewById(R.id.bt2);
        bt3View = (ImageButton) view.findViewById(R.id.bt3);
        bt4View = (ImageButton) view.findViewById(R.id.bt4);
        bt5View = (ImageButton) view.findViewById(R.id.bt5);

        viewFlashLED = (RelativeLayout) view.findViewById(R.id.btFlashLED);

        flashLayout = (RelativeLayout) view.findViewById(R.id.btOnFlash);
        offlayout = (RelativeLayout) view.findViewById(R.id.btOffFlash);


    }


    /**
     * Maps skin values 1..5 to bg1..bg5. It does not highlight the matching skin button.
     */
    private void applyBackground() {

        if (skin == 1) {

            backgroundView.setBackgroundResource(R.drawable.bg1);

        } else if (skin == 2) {

            backgroundView.setBackgroundResource(R.drawable.bg2);
        } else if (skin == 3) {

            backgroundView.setBackgroundResource(R.drawable.bg3);
        } else if (skin == 4) {

            backgroundView.setBackgroundResource(R.drawable.bg4);
        } else if (skin == 5) {

            backgroundView.setBackgroundResource(R.drawable.bg5);
        }
    }


    /**
     * Each skin button clears all highlights, marks its own row, sets the matching background and
     * saves its number under flashBG; apply() writes to disk asynchronously.
     */
    private void setupListeners() {
        // The rotate animation starts on the ad image as soon as the listeners are set up.
        imgAds.startAnimation(scanningAnimation);
        bt1View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                resetSkinHighlights();
                bt_1.setBackgroundColor(getResources().getColor(R.color.select_skin));
                backgroundView.setBackgroundResource(R.drawable.bg1);
                editor.putInt("flashBG", 1);
                editor.apply();

            }
        });
        bt2View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                resetSkinHighlights();
                bt_2.setBackgroundColor(getResources().getColor(R.color.select_skin));
                backgroundView.setBackgroundResource(R.drawable.bg2);
                editor.putInt("flashBG", 2);
                editor.apply();
            }
        });
        bt3View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                resetSkinHighlights();
                bt_3.setBackgroundColor(getResources().getColor(R.color.select_skin));
                backgroundView.setBackgroundResource(R.drawable.bg3);
                editor.putInt("flashBG", 3);
                editor.apply();
            }
        });
        bt4View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetSkinHighlights();
                bt_4.setBackgroundColor(getResources().getColor(R.color.select_skin));
                backgroundView.setBackgroundResource(R.drawable.bg4);
                editor.putInt("flashBG", 4);
                editor.apply();
            }
        });
        bt5View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetSkinHighlights();
                bt_5.setBackgroundColor(getResources().getColor(R.color.select_skin));
                backgroundView.setBackgroundResource(R.drawable.bg5);
                editor.putInt("flashBG", 5);
                editor.apply();
            }
        });

        // The on and off buttons swap each other's visibility unconditionally and then toggle the
        // shared blinking flag, so the torch follows the flag, not the button that was pressed.
        flashLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                flashLayout.setVisibility(View.GONE);
                offlayout.setVisibility(View.VISIBLE);

                blinking = !blinking;
                if (blinking) {
                    turnFlashOn();
                } else {
                    turnFlashOff();
                }

            }
        });
        offlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                offlayout.setVisibility(View.GONE);
                flashLayout.setVisibility(View.VISIBLE);
                blinking = !blinking;
                if (blinking) {
                    turnFlashOn();
                } else {
                    turnFlashOff();
                }


            }
        });
        // Here visibility follows the new flag: when it is on, flashLayout shows, and when it is
        // off, offlayout shows.
        viewFlashLED.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                blinking = !blinking;
                if (blinking) {
                    turnFlashOn();
                    offlayout.setVisibility(View.GONE);
                    flashLayout.setVisibility(View.VISIBLE);
                } else {
                    turnFlashOff();
                    flashLayout.setVisibility(View.GONE);
                    offlayout.setVisibility(View.VISIBLE);
                }

            }
        });
        view.findViewById(R.id.viewAds).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A host that is not MainActivity throws ClassCastException, which is caught and
                // printed like any other exception from loading the video.
                try {
                    ((MainActivity) getActivity()).loadRewardedVideo();

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });


    }

    private void resetSkinHighlights() {
        // Clears every highlight before one is marked.
        bt_1.setBackgroundColor(Color.TRANSPARENT);
        bt_2.setBackgroundColor(Color.TRANSPARENT);
        bt_3.setBackgroundColor(Color.TRANSPARENT);
        bt_4.setBackgroundColor(Color.TRANSPARENT);
        bt_5.setBackgroundColor(Color.TRANSPARENT);
    }


    /**
     * Holds the torch state shared by the three flash controls; onStop resets it. It starts false,
     * matching a torch that is off.
     */
    boolean blinking = false;

    /**
     * Opens the camera and creates both tasks and the Timer; nothing is scheduled here. The
     * fragment's off, time and delay get 500, while BlinkTask's own off and time fields shadow
     * these and come from preferences.
     */
    private void initTimers() {
        openCamera();
        blinkTask = new BlinkTask();
        smsBlinkTask = new SmsBlinkTask();
        timer = new Timer();

        off = 500;

        time = 500;

        delay = 500;
    }

    /**
     * Returns silently if the camera or its parameters could not be obtained. Otherwise it fetches
     * fresh parameters, sets torch mode and starts the preview. If this fails, it shows a toast,
     * opens this app's system details settings page in a new task, and finishes the host activity.
     */
    private void turnFlashOn() {


        try {
            if (camera == null || params == null) {
                return;

            }
            params = camera.getParameters();
            params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            camera.setParameters(params);
            camera.startPreview();
            isFlashOn = true;


        } catch (Exception e) {
            Toast.makeText(getActivity(), getResources().getString(R.string.flash_per), Toast.LENGTH_SHORT).show();
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
            intent.setData(uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            getActivity().finish();


        }


    }

    /**
     * Uses the same null guard as turnFlashOn, but a failure only shows a toast, so onStop and
     * onDestroyView can call it without leaving the screen.
     */
    private void turnFlashOff() {

        try {
            if (camera == null || params == null) {
                return;
            }
            params = camera.getParameters();
            params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(params);
            camera.stopPreview();
            isFlashOn = false;
        } catch (Exception e) {
            Toast.makeText(getActivity(), getResources().getString(R.string.flash_per), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * The null check prevents opening the camera twice. If Camera.open or getParameters throws a
     * RuntimeException, the exception is only logged; camera or params stays null, and the guards
     * in turnFlashOn and turnFlashOff then turn those calls into no-ops.
     */
    private void openCamera() {
        if (camera == null) {
            try {
                camera = Camera.open();
                params = camera.getParameters();
            } catch (RuntimeException e) {
                System.out.println("Camera Error. Failed to Open. ");
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The timer stops whether or not the camera opened. Camera cleanup runs only if it
        // opened: the flash goes off before release frees the camera, and the field is cleared so
        // a recreated view opens it again.
        timer.cancel();
        // purge drops the cancelled tasks from the timer's queue.
        timer.purge();
        if (camera != null) {
            turnFlashOff();
            blinkTask.stopFlash();
            blinkTask.cancel();
            // Once release has run, this Camera object can no longer be used, so the field is
            // cleared right after it.
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onStop() {
        // Only the flash goes off here, and the flag and buttons go back to off to match; the
        // camera stays open until onDestroyView.
        super.onStop();
        // on stop turn the flash off
        if (camera != null) {
            turnFlashOff();
            blinking = false;
            offlayout.setVisibility(View.GONE);
            flashLayout.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Each timer run increments tickCount and alternates the torch. An odd tick turns it off and
     * sleeps for off ms; an even tick turns it on and sleeps for time ms. Sleeping holds the Timer
     * thread, so the gap between actions is the sleep plus the schedule period. The instance
     * initializer reads sbOff and sbOn from SettingSB, with 500 as the default, so getActivity()
     * must be non-null at construction.
     */
    private class BlinkTask extends TimerTask {

        int tickCount = 0;
        SharedPreferences spref;
        int off;
        int time;

        {
            spref = getActivity().getSharedPreferences("SettingSB",
                    Context.MODE_PRIVATE);
            off = spref.getInt("sbOff", 500);
            time = spref.getInt("sbOn", 500);
        }

        public void run() {
            tickCount++;
            blink();
        }

        private void blink() {
            // tickCount is incremented before the switch, so the first run (1) turns the torch off
            // and the second run (2) turns it on.
            switch (tickCount % 2) {
                case 0:
                    turnFlashOn();
                    try {
                        Thread.sleep(time);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    break;
                case 1:
                    turnFlashOff();
                    try {
                        Thread.sleep(off);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }

        private void stopFlash() {
            turnFlashOff();
        }
    }

    /**
     * Reads sbOffSMS and sbSMS from SettingSB at construction, defaulting to 500. Its blink
     * alternates off on odd ticks and on on even ticks without sleeping, so any pacing comes from
     * how the task is scheduled.
     */
    private class SmsBlinkTask extends TimerTask {

        int tickCount = 0;
        SharedPreferences spref;
        int offSMS;
        int timeSMS;

        {
            spref = getActivity().getSharedPreferences("SettingSB",
                    Context.MODE_PRIVATE);
            offSMS = spref.getInt("sbOffSMS", 500);
            timeSMS = spref.getInt("sbSMS", 500);
        }

        public void run() {
            tickCount++;
            blink();
        }

        private void blink() {
            switch (tickCount % 2) {
                case 0:
                    turnFlashOn();


                    break;
                case 1:
                    turnFlashOff();


                    break;
            }
        }


    }

}
