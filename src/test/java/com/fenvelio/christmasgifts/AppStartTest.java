package com.fenvelio.christmasgifts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherReachesMainWithFourPagesAndTheYearDatabase() {
        MainActivity main = new AppRunner().launch();
        int year = Calendar.getInstance().get(Calendar.YEAR);

        ViewPager pager = main.findViewById(R.id.viewPager);
        FragmentPagerAdapter pages = (FragmentPagerAdapter) pager.getAdapter();
        assertEquals(4, pages.getCount());
        assertEquals(HomeFragment.class, pages.getItem(0).getClass());
        assertEquals(ReceipentsFragment.class, pages.getItem(1).getClass());
        assertEquals(GiftsFragment.class, pages.getItem(2).getClass());
        assertEquals(SplitsFragment.class, pages.getItem(3).getClass());
        assertTrue(pages.getItem(0).isResumed());
        assertEquals("Year-" + year, ((TextView) main.findViewById(R.id.tv_year)).getText().toString());
        assertTrue(new File(main.getExternalFilesDir(null), "xmas_" + year + ".sqlite").exists());
    }
}
