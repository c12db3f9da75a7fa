package com.fenvelio.christmasgifts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.fenvelio.christmasgifts.activity.MainActivity;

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
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals("Year-" + year, ((TextView) main.findViewById(R.id.tv_year)).getText().toString());
        assertTrue(new File(main.getExternalFilesDir(null), "xmas_" + year + ".sqlite").exists());
    }
}
