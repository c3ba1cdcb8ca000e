/*
 * Lets the user choose one of ten call screens and toggle a like on each, and keeps both choices
 * in the private "setting" preferences file. onCreateView binds every view, attaches the click
 * handlers, and then calls restoreState to redraw the saved choice. A screen click saves "ScreenN"
 * under "Screen", moves the tick and the answer animation to slot N, swaps that slot's picture for
 * its animated one, and opens FlashActivity. A like click moves that slot's count up or down by
 * one and saves it under "likeN". The count's parity is the only record of the liked state.
 */
package caller.call.color.magiccallscreen.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import caller.call.color.magiccallscreen.FlashActivity;
import caller.call.color.magiccallscreen.R;

import pl.droidsonroids.gif.GifImageView;

/**
 * Every row is held in ten numbered fields, one per screen slot, and the handlers and restore
 * branches repeat per slot. Adding or removing a slot means editing each group of fields,
 * bindViews, setListeners, restoreState and the three reset helpers together.
 */
public class SelectScreenFragment extends Fragment {
    /**
     * Set in onCreateView and used by bindViews for every findViewById lookup, so it must be
     * inflated before bindViews runs.
     */
    View rootView;
    /**
     * Opened once per view creation on the "setting" file; restoreState reads it and the handlers
     * write to it through prefsEditor.
     */
    SharedPreferences prefs;
    /**
     * One editor is shared by all twenty click handlers. Each handler puts a single key and calls
     * apply at once, so no edit waits on another handler.
     */
    SharedPreferences.Editor prefsEditor;
    /**
     * Holds the screen name read in restoreState, defaulting to "Screen1" when nothing is stored.
     * The click handlers write only to preferences and do not update this field.
     */
    String selectedScreen = "";
    /**
     * Slot N's answer button is the target of the shared answer animation when slot N is chosen.
     */
    Button answerButton1, answerButton2, answerButton3, answerButton4, answerButton5, answerButton6, answerButton7, answerButton8,
            answerButton9, answerButton10;
    Button screenButton1, screenButton2, screenButton3, screenButton4, screenButton5, screenButton6, screenButton7, screenButton8,
            screenButton9, screenButton10;
    Button likeButton1, likeButton2, likeButton3, likeButton4, likeButton5, likeButton6, likeButton7, likeButton8, likeButton9,
            likeButton10;
    RelativeLayout likeLayout1, likeLayout2, likeLayout3, likeLayout4, likeLayout5, likeLayout6, likeLayout7, likeLayout8,
            likeLayout9, likeLayout10;
    TextView likeLabel1, likeLabel2, likeLabel3, likeLabel4, likeLabel5, likeLabel6, likeLabel7, likeLabel8, likeLabel9,
            likeLabel10, screenLabel1, screenLabel2, screenLabel3, screenLabel4, screenLabel5, screenLabel6, screenLabel7,
            screenLabel8, screenLabel9, screenLabel10;
    /**
     * Fallback counts used by restoreState when a "likeN" key is absent, and they also fix each
     * slot's parity rule. A slot is shown as not liked when its count has the default's parity. So
     * slots 1, 3, 5 and 7 (odd defaults) count as liked when even, and the rest (even defaults)
     * count as liked when odd. Through these handlers a count only ever equals its default or its
     * default plus one, so the int cannot overflow.
     */
    int likeCount1 = 98225, likeCount2 = 47926, likeCount3 = 67891, likeCount4 = 85242, likeCount5 = 30509, likeCount6 = 56214
            , likeCount7 = 42069, likeCount8 = 95012, likeCount9 = 69520, likeCount10 = 78964;

    /**
     * Each slot has a tick image. It shows tick2 for the chosen slot and tick1 for every other
     * slot after resetTicks.
     */
    ImageView tickImage1, tickImage2, tickImage3, tickImage4, tickImage5, tickImage6, tickImage7, tickImage8, tickImage9,
            tickImage10;
    /**
     * Each slot has its own still picture (selectN) and its own animated one (gifN). Only the
     * chosen slot shows its gifN.
     */
    GifImageView selectGif1, selectGif2, selectGif3, selectGif4, selectGif5, selectGif6, selectGif7, selectGif8, selectGif9,
            selectGif10;
    /**
     * A single Animation instance is shared by all ten answer buttons. Callers clear it from every
     * button before starting it on the chosen one, so it runs on one button at a time.
     */
    Animation answerAnimation;

    /**
     * Fragments are recreated by the framework through a no-argument constructor, so no setup
     * happens here; everything is done in onCreateView.
     */
    public SelectScreenFragment() {
       // Required empty public constructor
    }

    /**
     * Builds the view each time the fragment's UI is created, so the like counts and the chosen
     * screen are re-read from preferences on every recreation rather than kept from a previous
     * view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_select_screen, container, false);
        // The "setting" file holds both the chosen screen under
        // "Screen" and the like counts under "like1".."like10".
        prefs = getActivity().getSharedPreferences("setting", Context.MODE_PRIVATE);
        // The editor is created here because the click handlers set in setListeners use it
        // directly.
        prefsEditor = prefs.edit();
        // Loaded before restoreState, which starts it on the saved slot's answer button.
        answerAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.answer_phone);

        // Must run first, because setListeners and restoreState call methods on the bound fields
        // and would throw NullPointerException on unbound ones.
        bindViews();
        // Listeners are attached before restoreState, but they only fire on later user clicks, so
        // the restored counts are what they update.
        setListeners();
        // Reads prefs and answerAnimation, so it must follow their setup above and bindViews.
        restoreState();
        return rootView;
    }

/*
*
* --------------------LOCAL METHODS----------------------------
*
*
* */
    private void bindViews() {
        // Looks up all sixty views of the ten slots by their layout ids and casts each one to its
        // widget type. A missing id leaves that field null and makes the later calls on it fail.
        screenButton1 = (Button) rootView.findViewById(R.id.btScreen1);
        screenButton2 = (Button) rootView.findViewById(R.id.btScreen2);
        screenButton3 = (Button) rootView.findViewById(R.id.btScreen3);
        screenButton4 = (Button) rootView.findViewById(R.id.btScreen4);
        screenButton5 = (Button) rootView.findViewById(R.id.btScreen5);
        screenButton6 = (Button) rootView.findViewById(R.id.btScreen6);
        screenButton7 = (Button) rootView.findViewById(R.id.btScreen7);
        screenButton8 = (Button) rootView.findViewById(R.id.btScreen8);
        screenButton9 = (Button) rootView.findViewById(R.id.btScreen9);
        screenButton10 = (Button) rootView.findViewById(R.id.btScreen10);

        likeButton1 = (Button) rootView.findViewById(R.id.btLike1);
        likeButton2 = (Button) rootView.findViewById(R.id.btLike2);
        likeButton3 = (Button) rootView.findViewById(R.id.btLike3);
        likeButton4 = (Button) rootView.findViewById(R.id.btLike4);
        likeButton5 = (Button) rootView.findViewById(R.id.btLike5);
        likeButton6 = (Button) rootView.findViewById(R.id.btLike6);
        likeButton7 = (Button) rootView.findViewById(R.id.btLike7);
        likeButton8 = (Button) rootView.findViewById(R.id.btLike8);
        likeButton9 = (Button) rootView.findViewById(R.id.btLike9);
        likeButton10 = (Button) rootView.findViewById(R.id.btLike10);

        // The tvN labels are bound but not used again in this class; only the like labels get
        // text.
        screenLabel1 = (TextView) rootView.findViewById(R.id.tv1);
        screenLabel2 = (TextView) rootView.findViewById(R.id.tv2);
        screenLabel3 = (TextView) rootView.findViewById(R.id.tv3);
        screenLabel4 = (TextView) rootView.findViewById(R.id.tv4);
        screenLabel5 = (TextView) rootView.findViewById(R.id.tv5);
        screenLabel6 = (TextView) rootView.findViewById(R.id.tv6);
        screenLabel7 = (TextView) rootView.findViewById(R.id.tv7);
        screenLabel8 = (TextView) rootView.findViewById(R.id.tv8);
        screenLabel9 = (TextView) rootView.findViewById(R.id.tv9);
        screenLabel10 = (TextView) rootView.findViewById(R.id.tv10);

        likeLabel1 = (TextView) rootView.findViewById(R.id.tvLike1);
        likeLabel2 = (TextView) rootView.findViewById(R.id.tvLike2);
        likeLabel3 = (TextView) rootView.findViewById(R.id.tvLike3);
        likeLabel4 = (TextView) rootView.findViewById(R.id.tvLike4);
        likeLabel5 = (TextView) rootView.findViewById(R.id.tvLike5);
        likeLabel6 = (TextView) rootView.findViewById(R.id.tvLike6);
        likeLabel7 = (TextView) rootView.findViewById(R.id.tvLike7);
        likeLabel8 = (TextView) rootView.findViewById(R.id.tvLike8);
        likeLabel9 = (TextView) rootView.findViewById(R.id.tvLike9);
        likeLabel10 = (TextView) rootView.findViewById(R.id.tvLike10);

        tickImage1 = (ImageView) rootView.findViewById(R.id.imgTick1);
        tickImage2 = (ImageView) rootView.findViewById(R.id.imgTick2);
        tickImage3 = (ImageView) rootView.findViewById(R.id.imgTick3);
        tickImage4 = (ImageView) rootView.findViewById(R.id.imgTick4);
        tickImage5 = (ImageView) rootView.findViewById(R.id.imgTick5);
        tickImage6 = (ImageView) rootView.findViewById(R.id.imgTick6);
        tickImage7 = (ImageView) rootView.findViewById(R.id.imgTick7);
        tickImage8 = (ImageView) rootView.findViewById(R.id.imgTick8);
        tickImage9 = (ImageView) rootView.findViewById(R.id.imgTick9);
        tickImage10 = (ImageView) rootView.findViewById(R.id.imgTick10);

        answerButton1 = (Button) rootView.findViewById(R.id.btAns1);
        answerButton2 = (Button) rootView.findViewById(R.id.btAns2);
        answerButton3 = (Button) rootView.findViewById(R.id.btAns3);
        answerButton4 = (Button) rootView.findViewById(R.id.btAns4);
        answerButton5 = (Button) rootView.findViewById(R.id.btAns5);
        answerButton6 = (Button) rootView.findViewById(R.id.btAns6);
        answerButton7 = (Button) rootView.findViewById(R.id.btAns7);
        answerButton8 = (Button) rootView.findViewById(R.id.btAns8);
        answerButton9 = (Button) rootView.findViewById(R.id.btAns9);
        answerButton10 = (Button) rootView.findViewById(R.id.btAns10);

        // These must be GifImageView in the layout, or the cast throws ClassCastException.
        selectGif1 = (GifImageView) rootView.findViewById(R.id.select1);
        selectGif2 = (GifImageView) rootView.findViewById(R.id.select2);
        selectGif3 = (GifImageView) rootView.findViewById(R.id.select3);
        selectGif4 = (GifImageView) rootView.findViewById(R.id.select4);
        selectGif5 = (GifImageView) rootView.findViewById(R.id.select5);
        selectGif6 = (GifImageView) rootView.findViewById(R.id.select6);
        selectGif7 = (GifImageView) rootView.findViewById(R.id.select7);
        selectGif8 = (GifImageView) rootView.findViewById(R.id.select8);
        selectGif9 = (GifImageView) rootView.findViewById(R.id.select9);
        selectGif10 = (GifImageView) rootView.findViewById(R.id.select10);

        // The whole like layout, not the like button, receives the like clicks in setListeners.
        likeLayout1 = (RelativeLayout) rootView.findViewById(R.id.viewLike1);
        likeLayout2 = (RelativeLayout) rootView.findViewById(R.id.viewLike2);
        likeLayout3 = (RelativeLayout) rootView.findViewById(R.id.viewLike3);
        likeLayout4 = (RelativeLayout) rootView.findViewById(R.id.viewLike4);
        likeLayout5 = (RelativeLayout) rootView.findViewById(R.id.viewLike5);
        likeLayout6 = (RelativeLayout) rootView.findViewById(R.id.viewLike6);
        likeLayout7 = (RelativeLayout) rootView.findViewById(R.id.viewLike7);
        likeLayout8 = (RelativeLayout) rootView.findViewById(R.id.viewLike8);
        likeLayout9 = (RelativeLayout) rootView.findViewById(R.id.viewLike9);
        likeLayout10 = (RelativeLayout) rootView.findViewById(R.id.viewLike10);
    }

    /**
     * Attaches ten screen-select handlers and ten like-toggle handlers. Each handler reads and
     * writes the fields of its own slot only, except that the screen handlers reset all ten slots
     * through the shared helpers.
     */
    private void setListeners() {
        // Selecting slot 1 always opens FlashActivity, even if slot 1 is already the chosen one,
        // and then redraws the selection.
        screenButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity is started before "Screen" is written. apply updates the in-memory
                // preferences at once and writes to disk in the background.
                startActivity(new Intent(getActivity(), FlashActivity.class));
                // The value stored is the exact string that restoreState compares against, so
                // "Screen1" through "Screen10" must match its branches.
                prefsEditor.putString("Screen", "Screen1");
                prefsEditor.apply();

                // All ticks go back to tick1 first, so that after this line exactly one slot shows
                // tick2.
                resetTicks();
                tickImage1.setBackgroundResource(R.drawable.tick2);

                // Stops the animation on whichever button had it, including one started by
                // restoreState, before starting it on button 1.
                clearAnswerAnimations();
                answerButton1.startAnimation(answerAnimation);

                // Puts each slot's still picture back, which undoes the animated picture on the
                // slot chosen before.
                resetSelectGifs();
                // Set after resetSelectGifs so this slot's gif is not overwritten by select1.
                selectGif1.setBackgroundResource(R.drawable.gif1);
            }
        });

        // Same steps as slot 1 with index 2. The order of the steps matters the same way: each
        // reset comes before its slot-specific set.
        screenButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), FlashActivity.class));
                prefsEditor.putString("Screen", "Screen2");
                prefsEditor.apply();

                resetTicks();
                tickImage2.setBackgroundResource(R.drawable.tick2);

                clearAnswerAnimations();
                answerButton2.startAnimation(answerAnimation);

                resetSelectGifs();
                selectGif2.setBackgroundResource(R.drawable.gif2);
            }
        });

        screenButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), FlashActivity.class));
                prefsEditor.putString("Screen", "Screen3");
                prefsEditor.apply();

                resetTicks();
                tickImage3.setBackgroundResource(R.drawable.tick2);

                clearAnswerAnimations();
                answerButton3.startAnimation(answerAnimation);

                resetSelectGifs();
                selectGif3.setBackgroundResource(R.drawable.gif3);
            }
        });

        screenButton4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), FlashActivity.class));
                prefsEditor.putString("Screen", "Screen4");
                prefsEditor.apply();

                resetTicks();
                tickImage4.setBackgroundResource(R.drawable.tick2);

                clearAnswerAnimations();
                answerButton4.startAnimation(answerAnimation);

                resetSelectGifs();
                selectGif4.setBackgroundResource(R.drawable.gif4);
            }
        });

        screenButton5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), FlashActivity.class));
                prefsEditor.putString("Screen", "Screen5");
                prefsEditor.apply();

                resetTicks();
                tickImage5.setBackgroundResource(R.drawable.tick2);

                clearAnswerAnimations();
                answerButton5.startAnimation(answerAnimation);

                resetSelectGifs();
                selectGif5.setBackgroundResource(R.drawable.gif5);
            }
        });

        screenButton6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), FlashActivity.class));
                prefsEditor.putString("Screen", "Screen6");
                prefsEditor.apply();

                resetTicks();
                tickImage6.setBackgroundResource(R.drawable.tick2);

                clearAnswerAnimations();
                answerButton6.startAnimation(answerAnimation);

                resetSelectGifs();
                selectGif6.setBackgroundResource(R.drawable.gif6);
            }
        });

        screenButton7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), FlashActivity.class));
                prefsEditor.putString("Screen", "Screen7");
                prefsEditor.apply();

                resetTicks();
                tickImage7.setBackgroundResource(R.drawable.tick2);

                clearAnswerAnimations();
                answerButton7.startAnimation(answerAnimation);

                resetSelectGifs();
                selectGif7.setBackgroundResource(R.drawable.gif7);
            }
        });

        screenButton8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), FlashActivity.class));
                prefsEditor.putString("Screen", "Screen8");
                prefsEditor.apply();

                resetTicks();
                tickImage8.setBackgroundResource(R.drawable.tick2);

                clearAnswerAnimations();
                answerButton8.startAnimation(answerAnimation);

                resetSelectGifs();
                selectGif8.setBackgroundResource(R.drawable.gif8);
            }
        });

        screenButton9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), FlashActivity.class));
                prefsEditor.putString("Screen", "Screen9");
                prefsEditor.apply();

                resetTicks();
                tickImage9.setBackgroundResource(R.drawable.tick2);

                clearAnswerAnimations();
                answerButton9.startAnimation(answerAnimation);

                resetSelectGifs();
                selectGif9.setBackgroundResource(R.drawable.gif9);
            }
        });

        // Last slot; stores "Screen10", the final branch that restoreState checks.
        screenButton10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), FlashActivity.class));
                prefsEditor.putString("Screen", "Screen10");
                prefsEditor.apply();

                resetTicks();
                tickImage10.setBackgroundResource(R.drawable.tick2);

                clearAnswerAnimations();
                answerButton10.startAnimation(answerAnimation);

                resetSelectGifs();
                selectGif10.setBackgroundResource(R.drawable.gif10);
            }
        });

        // The parity of each like count tells whether the item is currently liked
        likeLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Slot 1's default 98225 is odd, so odd means not liked. Trace: a click on 98225
                // makes 98226 and shows icon_like2. A second click on 98226 goes back to 98225 and
                // shows icon_like.
                if (likeCount1 % 2 != 0) {
                    likeCount1++;
                    likeLabel1.setText("" + likeCount1);
                    likeButton1.setBackgroundResource(R.drawable.icon_like2);
                } else {
                    likeCount1--;
                    likeLabel1.setText("" + likeCount1);
                    likeButton1.setBackgroundResource(R.drawable.icon_like);
                }
                // Saving after either branch keeps the stored count equal to the shown one, which
                // restoreState needs to rebuild the liked icon from parity.
                prefsEditor.putInt("like1", likeCount1);
                prefsEditor.apply();
            }
        });

        likeLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Slot 2 uses the opposite test because its default 47926 is even. A click makes
                // 47927 and shows icon_like2, and restoreState treats odd as liked for this slot.
                if (likeCount2 % 2 == 0) {
                    likeCount2++;
                    likeLabel2.setText("" + likeCount2);
                    likeButton2.setBackgroundResource(R.drawable.icon_like2);
                } else {
                    likeCount2--;
                    likeLabel2.setText("" + likeCount2);
                    likeButton2.setBackgroundResource(R.drawable.icon_like);
                }
                prefsEditor.putInt("like2", likeCount2);
                prefsEditor.apply();
            }
        });

        likeLayout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Odd default 67891, so the rule is the same as slot 1.
                if (likeCount3 % 2 != 0) {
                    likeCount3++;
                    likeLabel3.setText("" + likeCount3);
                    likeButton3.setBackgroundResource(R.drawable.icon_like2);
                } else {
                    likeCount3--;
                    likeLabel3.setText("" + likeCount3);
                    likeButton3.setBackgroundResource(R.drawable.icon_like);
                }
                prefsEditor.putInt("like3", likeCount3);
                prefsEditor.apply();
            }
        });

        likeLayout4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Even default 85242, so the rule is the same as slot 2.
                if (likeCount4 % 2 == 0) {
                    likeCount4++;
                    likeLabel4.setText("" + likeCount4);
                    likeButton4.setBackgroundResource(R.drawable.icon_like2);
                } else {
                    likeCount4--;
                    likeLabel4.setText("" + likeCount4);
                    likeButton4.setBackgroundResource(R.drawable.icon_like);
                }
                prefsEditor.putInt("like4", likeCount4);
                prefsEditor.apply();
            }
        });

        likeLayout5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Odd default 30509; a click on 30509 gives 30510, shown as liked.
                if (likeCount5 % 2 != 0) {
                    likeCount5++;
                    likeLabel5.setText("" + likeCount5);
                    likeButton5.setBackgroundResource(R.drawable.icon_like2);
                } else {
                    likeCount5--;
                    likeLabel5.setText("" + likeCount5);
                    likeButton5.setBackgroundResource(R.drawable.icon_like);
                }
                prefsEditor.putInt("like5", likeCount5);
                prefsEditor.apply();
            }
        });

        likeLayout6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Even default 56214; a click gives 56215, shown as liked.
                if (likeCount6 % 2 == 0) {
                    likeCount6++;
                    likeLabel6.setText("" + likeCount6);
                    likeButton6.setBackgroundResource(R.drawable.icon_like2);
                } else {
                    likeCount6--;
                    likeLabel6.setText("" + likeCount6);
                    likeButton6.setBackgroundResource(R.drawable.icon_like);
                }
                prefsEditor.putInt("like6", likeCount6);
                prefsEditor.apply();
            }
        });

        likeLayout7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Odd default 42069; a click gives 42070, shown as liked.
                if (likeCount7 % 2 != 0) {
                    likeCount7++;
                    likeLabel7.setText("" + likeCount7);
                    likeButton7.setBackgroundResource(R.drawable.icon_like2);
                } else {
                    likeCount7--;
                    likeLabel7.setText("" + likeCount7);
                    likeButton7.setBackgroundResource(R.drawable.icon_like);
                }
                prefsEditor.putInt("like7", likeCount7);
                prefsEditor.apply();
            }
        });

        likeLayout8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Even default 95012; a click gives 95013, shown as liked.
                if (likeCount8 % 2 == 0) {
                    likeCount8++;
                    likeLabel8.setText("" + likeCount8);
                    likeButton8.setBackgroundResource(R.drawable.icon_like2);
                } else {
                    likeCount8--;
                    likeLabel8.setText("" + likeCount8);
                    likeButton8.setBackgroundResource(R.drawable.icon_like);
                }
                prefsEditor.putInt("like8", likeCount8);
                prefsEditor.apply();
            }
        });

        likeLayout9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Even default 69520, so even means not liked. A click gives 69521 with
                // icon_like2, which matches restoreState treating odd as liked here.
                if (likeCount9 % 2 == 0) {
                    likeCount9++;
                    likeLabel9.setText("" + likeCount9);
                    likeButton9.setBackgroundResource(R.drawable.icon_like2);
                } else {
                    likeCount9--;
                    likeLabel9.setText("" + likeCount9);
                    likeButton9.setBackgroundResource(R.drawable.icon_like);
                }
                prefsEditor.putInt("like9", likeCount9);
                prefsEditor.apply();
            }
        });

        likeLayout10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Even default 78964; a click gives 78965, shown as liked.
                if (likeCount10 % 2 == 0) {
                    likeCount10++;
                    likeLabel10.setText("" + likeCount10);
                    likeButton10.setBackgroundResource(R.drawable.icon_like2);
                } else {
                    likeCount10--;
                    likeLabel10.setText("" + likeCount10);
                    likeButton10.setBackgroundResource(R.drawable.icon_like);
                }
                prefsEditor.putInt("like10", likeCount10);
                prefsEditor.apply();
            }
        });
    }

    /**
     * Rebuilds the shown state only from preferences and the field defaults. It does not clear
     * answer animations or reset the select pictures; only the ticks are reset before the saved
     * slot is marked.
     */
    private void restoreState() {
        // With no stored value slot 1 is treated as chosen. A stored string outside
        // "Screen1".."Screen10" matches no branch below, leaving every tick at tick1 and no
        // animation running.
        selectedScreen = prefs.getString("Screen", "Screen1");
        // Passing the field itself as the default keeps the parity default from the declaration
        // when "like1" has never been saved.
        likeCount1 = prefs.getInt("like1", likeCount1);
        likeCount2 = prefs.getInt("like2", likeCount2);
        likeCount3 = prefs.getInt("like3", likeCount3);
        likeCount4 = prefs.getInt("like4", likeCount4);
        likeCount5 = prefs.getInt("like5", likeCount5);
        likeCount6 = prefs.getInt("like6", likeCount6);
        likeCount7 = prefs.getInt("like7", likeCount7);
        likeCount8 = prefs.getInt("like8", likeCount8);
        likeCount9 = prefs.getInt("like9", likeCount9);
        likeCount10 = prefs.getInt("like10", likeCount10);

        // Ticks are reset before the branch so only the saved slot ends up with tick2.
        resetTicks();

        // Only one branch can match, so at most one slot gets the tick, the animation and its gif.
        if (selectedScreen.equals("Screen1")) {
            tickImage1.setBackgroundResource(R.drawable.tick2);
            answerButton1.startAnimation(answerAnimation);
            selectGif1.setBackgroundResource(R.drawable.gif1);
        } else if (selectedScreen.equals("Screen2")) {
            tickImage2.setBackgroundResource(R.drawable.tick2);
            answerButton2.startAnimation(answerAnimation);
            selectGif2.setBackgroundResource(R.drawable.gif2);
        } else if (selectedScreen.equals("Screen3")) {
            tickImage3.setBackgroundResource(R.drawable.tick2);
            answerButton3.startAnimation(answerAnimation);
            selectGif3.setBackgroundResource(R.drawable.gif3);
        } else if (selectedScreen.equals("Screen4")) {
            tickImage4.setBackgroundResource(R.drawable.tick2);
            answerButton4.startAnimation(answerAnimation);
            selectGif4.setBackgroundResource(R.drawable.gif4);
        } else if (selectedScreen.equals("Screen5")) {
            tickImage5.setBackgroundResource(R.drawable.tick2);
            answerButton5.startAnimation(answerAnimation);
            selectGif5.setBackgroundResource(R.drawable.gif5);
        } else if (selectedScreen.equals("Screen6")) {
            tickImage6.setBackgroundResource(R.drawable.tick2);
            answerButton6.startAnimation(answerAnimation);
            selectGif6.setBackgroundResource(R.drawable.gif6);
        } else if (selectedScreen.equals("Screen7")) {
            tickImage7.setBackgroundResource(R.drawable.tick2);
            answerButton7.startAnimation(answerAnimation);
            selectGif7.setBackgroundResource(R.drawable.gif7);
        } else if (selectedScreen.equals("Screen8")) {
            tickImage8.setBackgroundResource(R.drawable.tick2);
            answerButton8.startAnimation(answerAnimation);
            selectGif8.setBackgroundResource(R.drawable.gif8);
        } else if (selectedScreen.equals("Screen9")) {
            tickImage9.setBackgroundResource(R.drawable.tick2);
            answerButton9.startAnimation(answerAnimation);
            selectGif9.setBackgroundResource(R.drawable.gif9);
        } else if (selectedScreen.equals("Screen10")) {
            tickImage10.setBackgroundResource(R.drawable.tick2);
            answerButton10.startAnimation(answerAnimation);
            selectGif10.setBackgroundResource(R.drawable.gif10);
        }

        // The liked test here must be the parity opposite to the click handler's "increment" test.
        // For slot 1, the handler increments on odd, so liked is even. Example: a stored 98226
        // shows icon_like2 and the label "98226".
        if (likeCount1 % 2 == 0) {
            likeButton1.setBackgroundResource(R.drawable.icon_like2);
            likeLabel1.setText("" + likeCount1);
        } else {
            likeButton1.setBackgroundResource(R.drawable.icon_like);
            likeLabel1.setText("" + likeCount1);
        }

        // Slot 2 reverses the test: odd means liked, so a stored 47927 shows icon_like2.
        if (likeCount2 % 2 != 0) {
            likeButton2.setBackgroundResource(R.drawable.icon_like2);
            likeLabel2.setText("" + likeCount2);
        } else {
            likeButton2.setBackgroundResource(R.drawable.icon_like);
            likeLabel2.setText("" + likeCount2);
        }

        // Same rule as slot 1, with the odd default 67891.
        if (likeCount3 % 2 == 0) {
            likeButton3.setBackgroundResource(R.drawable.icon_like2);
            likeLabel3.setText("" + likeCount3);
        } else {
            likeButton3.setBackgroundResource(R.drawable.icon_like);
            likeLabel3.setText("" + likeCount3);
        }

        // Same rule as slot 2, with the even default 85242.
        if (likeCount4 % 2 != 0) {
            likeButton4.setBackgroundResource(R.drawable.icon_like2);
            likeLabel4.setText("" + likeCount4);
        } else {
            likeButton4.setBackgroundResource(R.drawable.icon_like);
            likeLabel4.setText("" + likeCount4);
        }

        if (likeCount5 % 2 == 0) {
            likeButton5.setBackgroundResource(R.drawable.icon_like2);
            likeLabel5.setText("" + likeCount5);
        } else {
            likeButton5.setBackgroundResource(R.drawable.icon_like);
            likeLabel5.setText("" + likeCount5);
        }

        if (likeCount6 % 2 != 0) {
            likeButton6.setBackgroundResource(R.drawable.icon_like2);
            likeLabel6.setText("" + likeCount6);
        } else {
            likeButton6.setBackgroundResource(R.drawable.icon_like);
            likeLabel6.setText("" + likeCount6);
        }

        if (likeCount7 % 2 == 0) {
            likeButton7.setBackgroundResource(R.drawable.icon_like2);
            likeLabel7.setText("" + likeCount7);
        } else {
            likeButton7.setBackgroundResource(R.drawable.icon_like);
            likeLabel7.setText("" + likeCount7);
        }

        if (likeCount8 % 2 != 0) {
            likeButton8.setBackgroundResource(R.drawable.icon_like2);
            likeLabel8.setText("" + likeCount8);
        } else {
            likeButton8.setBackgroundResource(R.drawable.icon_like);
            likeLabel8.setText("" + likeCount8);
        }

        // Slots 9 and 10 both have even defaults, so both treat odd as liked, like the
        // even-default slots 2, 4, 6 and 8.
        if (likeCount9 % 2 != 0) {
            likeButton9.setBackgroundResource(R.drawable.icon_like2);
            likeLabel9.setText("" + likeCount9);
        } else {
            likeButton9.setBackgroundResource(R.drawable.icon_like);
            likeLabel9.setText("" + likeCount9);
        }

        if (likeCount10 % 2 != 0) {
            likeButton10.setBackgroundResource(R.drawable.icon_like2);
            likeLabel10.setText("" + likeCount10);
        } else {
            likeButton10.setBackgroundResource(R.drawable.icon_like);
            likeLabel10.setText("" + likeCount10);
        }
    }

    /**
     * Sets all ten ticks to the unselected drawable; callers then mark the one chosen slot.
     */
    private void resetTicks() {
        tickImage1.setBackgroundResource(R.drawable.tick1);
        tickImage2.setBackgroundResource(R.drawable.tick1);
        tickImage3.setBackgroundResource(R.drawable.tick1);
        tickImage4.setBackgroundResource(R.drawable.tick1);
        tickImage5.setBackgroundResource(R.drawable.tick1);
        tickImage6.setBackgroundResource(R.drawable.tick1);
        tickImage7.setBackgroundResource(R.drawable.tick1);
        tickImage8.setBackgroundResource(R.drawable.tick1);
        tickImage9.setBackgroundResource(R.drawable.tick1);
        tickImage10.setBackgroundResource(R.drawable.tick1);
    }

    /**
     * Stops the shared animation on every answer button, so the next startAnimation leaves it on
     * one button only.
     */
    private void clearAnswerAnimations() {
        answerButton1.clearAnimation();
        answerButton2.clearAnimation();
        answerButton3.clearAnimation();
        answerButton4.clearAnimation();
        answerButton5.clearAnimation();
        answerButton6.clearAnimation();
        answerButton7.clearAnimation();
        answerButton8.clearAnimation();
        answerButton9.clearAnimation();
        answerButton10.clearAnimation();
    }

    /**
     * Each slot gets its own still drawable (select1 to select10), not a shared one, so the index
     * of each line here must match the slot's gif index.
     */
    private void resetSelectGifs() {
        selectGif1.setBackgroundResource(R.drawable.select1);
        selectGif2.setBackgroundResource(R.drawable.select2);
        selectGif3.setBackgroundResource(R.drawable.select3);
        selectGif4.setBackgroundResource(R.drawable.select4);
        selectGif5.setBackgroundResource(R.drawable.select5);
        selectGif6.setBackgroundResource(R.drawable.select6);
        selectGif7.setBackgroundResource(R.drawable.select7);
        selectGif8.setBackgroundResource(R.drawable.select8);
        selectGif9.setBackgroundResource(R.drawable.select9);
        selectGif10.setBackgroundResource(R.drawable.select10);
    }
}
