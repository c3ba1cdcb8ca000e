/*
 * Tests the call-screens tab and FlashActivity's preview, looking views and drawables up by name
 * because the ten screens repeat the same ids with a number suffix. Choosing a screen, liking one
 * and opening the preview all go through the "setting" preferences, and a newly opened main screen
 * must read back what was stored. id, drawable and background are shared with FlashTabTest.
 */
package caller.call.color.magiccallscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The call screens tab and the call-screen preview it opens. */
@RunWith(RobolectricTestRunner.class)
public class ScreenChoiceTest {
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication()
            .getSharedPreferences("setting", Context.MODE_PRIVATE);

    /**
     * getIdentifier returns 0 when no resource has that name, so a mistyped name shows up later as
     * a null view or a mismatch, not here.
     */
    static int id(String name) {
        return RuntimeEnvironment.getApplication().getResources()
                .getIdentifier(name, "id", RuntimeEnvironment.getApplication().getPackageName());
    }

    static int drawable(String name) {
        return RuntimeEnvironment.getApplication().getResources()
                .getIdentifier(name, "drawable", RuntimeEnvironment.getApplication().getPackageName());
    }

    static int background(MainActivity main, String view) {
        return shadowOf(main.findViewById(id(view)).getBackground()).getCreatedFromResId();
    }

    /** Exactly screen n is marked: tick2, its gif and its answer button moving. */
    private static void assertMarked(MainActivity main, int n) {
        for (int i = 1; i <= 10; i++) {
            assertEquals(drawable(i == n ? "tick2" : "tick1"), background(main, "imgTick" + i));
            assertEquals(drawable((i == n ? "gif" : "select") + i), background(main, "select" + i));
            assertEquals(i == n, main.findViewById(id("btAns" + i)).getAnimation() != null);
        }
    }

    @Test
    public void choosingAScreenStoresAndMarksItOpensThePreviewAndANewViewRestoresIt() {
        MainActivity main = MainActivityTest.openMain().get();
        // With no screen stored yet, screen 1 is marked.
        assertMarked(main, 1);
        for (int n = 1; n <= 10; n++) {
            // Each click must store "Screen<n>", move the mark to n and open the FlashActivity
            // preview.
            main.findViewById(id("btScreen" + n)).performClick();
            assertEquals("Screen" + n, prefs.getString("Screen", null));
            assertMarked(main, n);
            assertEquals(FlashActivity.class.getName(),
                    shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        // A stored Screen7 must be marked by a freshly opened main screen.
        prefs.edit().putString("Screen", "Screen7").commit();
        assertMarked(MainActivityTest.openMain().get(), 7);
    }

    @Test
    public void likeTogglesBetweenTheSeedAndOneAwayAndANewViewRestoresIt() {
        MainActivity main = MainActivityTest.openMain().get();
        // Each like button flips between the seed count shown at first and a count one away from
        // it, storing the shown value under like<n> and switching the icon. The third click leaves
        // every screen liked, so the reopened screen must show the stored counts with icon_like2.
        for (int n = 1; n <= 10; n++) {
            TextView count = main.findViewById(id("tvLike" + n));
            int seed = Integer.parseInt(count.getText().toString());
            assertEquals(drawable("icon_like"), background(main, "btLike" + n));
            main.findViewById(id("viewLike" + n)).performClick();
            int liked = Integer.parseInt(count.getText().toString());
            assertEquals(1, Math.abs(liked - seed));
            assertEquals(liked, prefs.getInt("like" + n, 0));
            assertEquals(drawable("icon_like2"), background(main, "btLike" + n));
            main.findViewById(id("viewLike" + n)).performClick();
            assertEquals(String.valueOf(seed), count.getText().toString());
            assertEquals(seed, prefs.getInt("like" + n, 0));
            assertEquals(drawable("icon_like"), background(main, "btLike" + n));
            main.findViewById(id("viewLike" + n)).performClick();
        }
        MainActivity again = MainActivityTest.openMain().get();
        for (int n = 1; n <= 10; n++) {
            assertEquals(String.valueOf(prefs.getInt("like" + n, 0)),
                    ((TextView) again.findViewById(id("tvLike" + n))).getText().toString());
            assertEquals(drawable("icon_like2"), background(again, "btLike" + n));
        }
    }

    @Test
    public void previewShowsTheStoredScreenAndEitherButtonClosesIt() {
        // Screen4 in the preferences must give gif4 as the background and icon4 as the avatar,
        // with the answer button animated; once the key is removed, the preview falls back to
        // gif1. Either button finishes the activity.
        prefs.edit().putString("Screen", "Screen4").commit();
        FlashActivity preview = Robolectric.buildActivity(FlashActivity.class).setup().get();
        assertEquals(R.drawable.gif4,
                shadowOf(preview.findViewById(R.id.imageGIF).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.icon4,
                shadowOf(((ImageView) preview.findViewById(R.id.imageAva)).getDrawable()).getCreatedFromResId());
        assertNotNull(preview.findViewById(R.id.btAnswer).getAnimation());
        preview.findViewById(R.id.btAnswer).performClick();
        assertTrue(preview.isFinishing());

        prefs.edit().remove("Screen").commit();
        preview = Robolectric.buildActivity(FlashActivity.class).setup().get();
        assertEquals(R.drawable.gif1,
                shadowOf(preview.findViewById(R.id.imageGIF).getBackground()).getCreatedFromResId());
        preview.findViewById(R.id.btDecline).performClick();
        assertTrue(preview.isFinishing());
    }
}
