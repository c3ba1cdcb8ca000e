/*
 * Checks the splash screen under Robolectric. Right after setup, bt1 is lit (load_den) and bt2 is
 * dim (load_xam). After 3.5 s of looper time, bt4 is lit and bt5 is still dim. After 5 s, bt5 is
 * lit, MainActivity has been started and the splash is finishing.
 */
package caller.call.color.magiccallscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * Reads the drawable resource a view's background was inflated from, so the test can compare
     * R.drawable ids rather than drawable objects.
     */
    private static int background(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void splashLightsIndicatorsThenOpensMainScreen() {
        LoadActivity splash = Robolectric.buildActivity(LoadActivity.class).setup().get();
        assertEquals(R.drawable.load_den, background(splash.findViewById(R.id.bt1)));
        assertEquals(R.drawable.load_xam, background(splash.findViewById(R.id.bt2)));

        // idleFor moves the paused main looper's clock forward and runs every task due by then;
        // the two waits add up to 5000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertEquals(R.drawable.load_den, background(splash.findViewById(R.id.bt4)));
        assertEquals(R.drawable.load_xam, background(splash.findViewById(R.id.bt5)));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(R.drawable.load_den, background(splash.findViewById(R.id.bt5)));
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
