/*
 * Checks one cold start of the app. AppRunner launches the launcher activity, waits out the splash
 * and hands back MainActivity. The test then checks MainActivity's ViewPager, its year label, the
 * year's database file and the countdown title. It ends by closing MainActivity and running the
 * main looper five seconds ahead, to show the countdown leaves nothing scheduled.
 */
package com.fenvelio.christmasgifts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.fenvelio.christmasgifts.activity.MainActivity;
import com.fenvelio.christmasgifts.fragment.GiftsFragment;
import com.fenvelio.christmasgifts.fragment.HomeFragment;
import com.fenvelio.christmasgifts.fragment.ReceipentsFragment;
import com.fenvelio.christmasgifts.fragment.SplitsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherReachesMainWithFourPagesAndTheYearDatabase() {
        AppRunner runner = new AppRunner();
        MainActivity main = runner.launch();
        // The year comes from the clock of the test run, so the expected label and database file
        // name follow it: "Year-" plus the current year, and xmas_ plus the current year plus
        // .sqlite.
        int year = Calendar.getInstance().get(Calendar.YEAR);

        ViewPager pager = main.findViewById(R.id.viewPager);
        // The cast only works if the pager's adapter is a FragmentPagerAdapter; getItem is called
        // on it directly to compare the class of each page.
        FragmentPagerAdapter pages = (FragmentPagerAdapter) pager.getAdapter();
        assertEquals(4, pages.getCount());
        assertEquals(HomeFragment.class, pages.getItem(0).getClass());
        assertEquals(ReceipentsFragment.class, pages.getItem(1).getClass());
        assertEquals(GiftsFragment.class, pages.getItem(2).getClass());
        assertEquals(SplitsFragment.class, pages.getItem(3).getClass());
        // Page 0, Home, must be the page on screen and resumed right after launch.
        assertTrue(pages.getItem(0).isResumed());
        assertEquals("Year-" + year, ((TextView) main.findViewById(R.id.tv_year)).getText().toString());
        assertTrue(new File(main.getExternalFilesDir(null), "xmas_" + year + ".sqlite").exists());

        // Home's title counts down to this year's Christmas, and says HOME from then to the new year.
        String title = ((TextView) main.findViewById(R.id.tv_title)).getText().toString();
        Calendar now = Calendar.getInstance();
        // From December 25 through December 31 the title reads HOME, so only the rest of the year
        // checks the countdown format.
        if (now.get(Calendar.MONTH) == Calendar.DECEMBER && now.get(Calendar.DAY_OF_MONTH) >= 25) {
            assertEquals("HOME", title);
        } else {
            // Only the seconds part is required and each larger unit is optional, so "3D:4H:5M:6S"
            // and "59S" both match.
            assertTrue(title, title.matches("(\\d+D:)?(\\d+H:)?(\\d+M:)?\\d+S"));
        }
        // Closing the app leaves no countdown tick queued.
        runner.close(main);
        // Five seconds of looper time is enough for any per-second tick to run and queue the next
        // one; getNextScheduledTaskTime gives Duration.ZERO only when the queue is empty.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }
}
