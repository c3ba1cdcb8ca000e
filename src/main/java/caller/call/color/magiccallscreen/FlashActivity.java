/*
 * Full-screen activity with answer and decline buttons whose animated background and avatar follow
 * the "Screen" value in the "setting" preferences. onCreate hides the title and action bar, loads
 * select_details, starts the answer animation and maps Screen1 to Screen10 onto the matching gifN
 * and iconN drawables. Either button just finishes the activity, and onDestroy then asks the base
 * class for its interstitial.
 */
package caller.call.color.magiccallscreen;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import caller.call.color.magiccallscreen.ulti.ImageConverter;

import pl.droidsonroids.gif.GifImageView;

public class FlashActivity extends BaseActivityAds {
    SharedPreferences preferences;
    SharedPreferences.Editor preferencesEditor;

    Button answerButton, declineButton;
    TextView phoneNumberText, callerNameText;
    Animation answerAnimation;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Title removal and the fullscreen flag must come before setContentView;
        // getSupportActionBar() is used without a null check, so the theme has to supply an action
        // bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getSupportActionBar().hide();
        setContentView(R.layout.select_details);

        preferences = getSharedPreferences("setting", MODE_PRIVATE);
        preferencesEditor = preferences.edit();

        answerButton = (Button) findViewById(R.id.btAnswer);
        declineButton = (Button) findViewById(R.id.btDecline);
        phoneNumberText = (TextView) findViewById(R.id.tvPhone);
        callerNameText = (TextView) findViewById(R.id.tvName);

        // The animation starts once here; whether it repeats depends on the answer_phone resource.
        answerAnimation = AnimationUtils.loadAnimation(this, R.anim.answer_phone);
        answerButton.startAnimation(answerAnimation);

        GifImageView imageGif = (GifImageView) findViewById(R.id.imageGIF);
        // The imageAva view is cast to ImageConverter, so the layout must declare it as that type
        // or the cast throws.
        ImageConverter imageAva = (ImageConverter) findViewById(R.id.imageAva);

        // With no stored value the default Screen1 applies, so a fresh install shows gif1 and
        // icon1. Matching is exact and case-sensitive: "screen1" or "Screen11" hits no branch and
        // the layout's own images stay.
        String background = preferences.getString("Screen", "Screen1");
        if (background.equals("Screen1")) {
            imageGif.setBackgroundResource(R.drawable.gif1);
            imageAva.setImageResource(R.drawable.icon1);
        } else if (background.equals("Screen2")) {
            imageGif.setBackgroundResource(R.drawable.gif2);
            imageAva.setImageResource(R.drawable.icon2);
        } else if (background.equals("Screen3")) {
            imageGif.setBackgroundResource(R.drawable.gif3);
            imageAva.setImageResource(R.drawable.icon3);
        } else if (background.equals("Screen4")) {
            imageGif.setBackgroundResource(R.drawable.gif4);
            imageAva.setImageResource(R.drawable.icon4);
        } else if (background.equals("Screen5")) {
            imageGif.setBackgroundResource(R.drawable.gif5);
            imageAva.setImageResource(R.drawable.icon5);
        } else if (background.equals("Screen6")) {
            imageGif.setBackgroundResource(R.drawable.gif6);
            imageAva.setImageResource(R.drawable.icon6);
        } else if (background.equals("Screen7")) {
            imageGif.setBackgroundResource(R.drawable.gif7);
            imageAva.setImageResource(R.drawable.icon7);
        } else if (background.equals("Screen8")) {
            imageGif.setBackgroundResource(R.drawable.gif8);
            imageAva.setImageResource(R.drawable.icon8);
        } else if (background.equals("Screen9")) {
            imageGif.setBackgroundResource(R.drawable.gif9);
            imageAva.setImageResource(R.drawable.icon9);
        } else if (background.equals("Screen10")) {
            imageGif.setBackgroundResource(R.drawable.gif10);
            imageAva.setImageResource(R.drawable.icon10);
        }

        // Answering only closes this screen; finishing leads to onDestroy, where the interstitial
        // is requested.
        answerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FlashActivity.this.finish();
            }
        });

        // Declining behaves the same as answering here.
        declineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FlashActivity.this.finish();
            }
        });

    }

    @Override
    protected void onDestroy() {
        // When exit, show full screen ads
        try {
            // showInterstitial only posts work to the UI thread; the catch keeps any exception
            // from skipping super.onDestroy().
            showInterstitial();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        super.onDestroy();
    }
}
