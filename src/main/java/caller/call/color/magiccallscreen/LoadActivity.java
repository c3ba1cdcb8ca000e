/*
 * Splash activity that fills five indicator buttons during a five-second CountDownTimer, then
 * opens MainActivity, finishes itself and requests the interstitial. Each one-second tick turns
 * the whole seconds left into how many buttons show load_den rather than load_xam, and onFinish
 * lights the fifth so all five end lit.
 */
package caller.call.color.magiccallscreen;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

public class LoadActivity extends BaseActivityAds {
    Button indicatorButton1, indicatorButton2, indicatorButton3, indicatorButton4, indicatorButton5;
    CountDownTimer countDownTimer;
    /**
     * Overwritten on every tick; only onTick reads it.
     */
    long secondsRemaining;

    int countdownSeconds = 5;
    /**
     * Computed once when the instance is built: 5 * 1000 = 5000 ms. Changing countdownSeconds
     * afterwards does not update it.
     */
    long countdownMillis = countdownSeconds * 1000;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getSupportActionBar().hide();
        setContentView(R.layout.load_activity);

        indicatorButton1 = (Button) findViewById(R.id.bt1);
        indicatorButton2 = (Button) findViewById(R.id.bt2);
        indicatorButton3 = (Button) findViewById(R.id.bt3);
        indicatorButton4 = (Button) findViewById(R.id.bt4);
        indicatorButton5 = (Button) findViewById(R.id.bt5);

        // Runs 5000 ms with a tick every 1000 ms; start() is chained so the timer runs as soon as
        // it is built.
        countDownTimer = new CountDownTimer(countdownMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, e.g. 2990 ms gives 2, so the first three buttons
                // light. Both 5 and 4 light only the first button, and 0 matches no branch,
                // leaving the previous tick's state until onFinish.
                secondsRemaining = millisUntilFinished / 1000;

                if (secondsRemaining == 5) {
                    indicatorButton1.setBackgroundResource(R.drawable.load_den);
                    indicatorButton2.setBackgroundResource(R.drawable.load_xam);
                    indicatorButton3.setBackgroundResource(R.drawable.load_xam);
                    indicatorButton4.setBackgroundResource(R.drawable.load_xam);
                    indicatorButton5.setBackgroundResource(R.drawable.load_xam);
                } else if (secondsRemaining == 4) {
                    indicatorButton1.setBackgroundResource(R.drawable.load_den);
                    indicatorButton2.setBackgroundResource(R.drawable.load_xam);
                    indicatorButton3.setBackgroundResource(R.drawable.load_xam);
                    indicatorButton4.setBackgroundResource(R.drawable.load_xam);
                    indicatorButton5.setBackgroundResource(R.drawable.load_xam);
                } else if (secondsRemaining == 3) {
                    indicatorButton1.setBackgroundResource(R.drawable.load_den);
                    indicatorButton2.setBackgroundResource(R.drawable.load_den);
                    indicatorButton3.setBackgroundResource(R.drawable.load_xam);
                    indicatorButton4.setBackgroundResource(R.drawable.load_xam);
                    indicatorButton5.setBackgroundResource(R.drawable.load_xam);
                } else if (secondsRemaining == 2) {
                    indicatorButton1.setBackgroundResource(R.drawable.load_den);
                    indicatorButton2.setBackgroundResource(R.drawable.load_den);
                    indicatorButton3.setBackgroundResource(R.drawable.load_den);
                    indicatorButton4.setBackgroundResource(R.drawable.load_xam);
                    indicatorButton5.setBackgroundResource(R.drawable.load_xam);
                } else if (secondsRemaining == 1) {
                    indicatorButton1.setBackgroundResource(R.drawable.load_den);
                    indicatorButton2.setBackgroundResource(R.drawable.load_den);
                    indicatorButton3.setBackgroundResource(R.drawable.load_den);
                    indicatorButton4.setBackgroundResource(R.drawable.load_den);
                    indicatorButton5.setBackgroundResource(R.drawable.load_xam);
                }
            }

            @Override
            public void onFinish() {
                // The fifth button is lit only here, so the full row shows just before the screen
                // changes.
                indicatorButton5.setBackgroundResource(R.drawable.load_den);
                countDownTimer.cancel();
                // Finishing after starting MainActivity removes the splash from the back stack, so
                // back from MainActivity does not return here.
                Intent intent = new Intent(LoadActivity.this, MainActivity.class);
                startActivity(intent);
                finish();

                // The catch prints and swallows any exception so it cannot break the hand-off to
                // MainActivity.
                try {
                    showInterstitial();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }.start();

    }

}
