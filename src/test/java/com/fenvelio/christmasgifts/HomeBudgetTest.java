/*
 * Tests the budget form on MainActivity's Home screen. On first run the form shows with only Save
 * in the top bar and refuses empty and zero amounts; after a valid save, Home shows the tree
 * layout with budget and spent totals. Budget rows are read straight from the year's SQLite file.
 * A gift is also inserted through the app's database helper while MainActivity is stopped, so the
 * totals must be read again on resume. The second test edits the budget, drops an edit with Back,
 * and relaunches with a new AppRunner to show the value is kept.
 */
package com.fenvelio.christmasgifts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvelio.christmasgifts.activity.AddGiftActivity;
import com.fenvelio.christmasgifts.activity.MainActivity;
import com.fenvelio.christmasgifts.utils.Constants;
import com.fenvelio.christmasgifts.utils.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeBudgetTest {

    @Test
    public void firstRunAsksForBudgetThenHomeShowsItAndTheSpentOnBoughtGifts() {
        AppRunner runner = new AppRunner();
        MainActivity main = launch(runner);
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_budget).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.xmas_tree_layout).getVisibility());
        assertTopBar(main, R.id.iv_save);

        // Both the empty string and "0" are refused; the toast is reset each time so the toast
        // from the first pass cannot pass the second check.
        for (String amount : new String[]{"", "0"}) {
            ShadowToast.reset();
            save(main, amount);
            assertEquals(main.getString(R.string.enter_estimated_budget), ShadowToast.getTextOfLatestToast());
        }
        // A refused save stores nothing: the preference stays 0 and tbl_Budget has no row.
        assertEquals(0L, (long) Preferences.getUserData().getFinalbudgetValue());
        assertEquals(new ArrayList<Long>(), budgetRows(main));
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_budget).getVisibility());

        save(main, "500");
        assertHome(main, 500, 0);
        assertTopBar(main, R.id.iv_setting);
        // One saved budget gives exactly one row holding 500.
        assertEquals(Arrays.asList(500L), budgetRows(main));

        // A bought gift of 20 through the Gifts page, one of 30 straight into the year's database.
        main.findViewById(R.id.ll_gifts).performClick();
        main.findViewById(R.id.iv_Add_gift).performClick();
        AddGiftActivity add = runner.next(main);
        ((EditText) add.findViewById(R.id.ed_gift_name)).setText("Scarf");
        ((EditText) add.findViewById(R.id.ed_price)).setText("20");
        ((CheckBox) add.findViewById(R.id.cb_purchased)).setChecked(true);
        add.findViewById(R.id.iv_save).performClick();
        assertTrue(add.isFinishing());
        runner.back(add);
        // The insert happens while main is stopped, as if the data changed in the background;
        // resume must then read the totals again.
        runner.stop(main);
        // Person 0 leaves the gift unassigned, and the last argument 1 marks it bought, the same
        // as the checkbox above.
        Constants.startActivity.innerDatabaseHelper.insertGift("Book", 30L, 0, "2024-12-01 10:00:00", 1);
        runner.resume(main);

        main.findViewById(R.id.ll_home).performClick();
        // Spent adds up every bought gift whatever its person: 20 + 30 = 50 against the budget of
        // 500.
        assertHome(main, 500, 50);
        assertTopBar(main, R.id.iv_setting);
    }

    @Test
    public void changedBudgetIsKeptByBackAndAcrossARestart() {
        AppRunner runner = new AppRunner();
        MainActivity main = launch(runner);
        save(main, "500");

        // Tapping the total reopens the form filled with the saved 500, now with Back as well as
        // Save.
        main.findViewById(R.id.tv_total_budget).performClick();
        assertEquals("500", ((EditText) main.findViewById(R.id.ed_budget)).getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.xmas_tree_layout).getVisibility());
        assertTopBar(main, R.id.iv_back, R.id.iv_save);
        save(main, "600");
        assertHome(main, 600, 0);
        assertTopBar(main, R.id.iv_setting);

        main.findViewById(R.id.tv_total_budget).performClick();
        ((EditText) main.findViewById(R.id.ed_budget)).setText("700");
        // Back drops the typed 700, so Home still shows 600.
        main.findViewById(R.id.iv_back).performClick();
        AppRunner.idle();
        assertHome(main, 600, 0);
        assertTopBar(main, R.id.iv_setting);

        // The database and preferences stay on disk within the test, so a new runner's launch
        // reads 600 again; a single row of 600 shows that changing the budget replaced the row and
        // did not add one.
        runner.close(main);
        MainActivity again = launch(new AppRunner());
        assertHome(again, 600, 0);
        assertTopBar(again, R.id.iv_setting);
        assertEquals(Arrays.asList(600L), budgetRows(again));
    }

    /** Starts the app and lets MainActivity's delayed top-bar setup run. */
    private static MainActivity launch(AppRunner runner) {
        MainActivity main = runner.launch();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return main;
    }

    private static void save(MainActivity main, String amount) {
        ((EditText) main.findViewById(R.id.ed_budget)).setText(amount);
        main.findViewById(R.id.iv_save).performClick();
        AppRunner.idle();
    }

    private static void assertHome(MainActivity main, long budget, long spent) {
        assertEquals(View.GONE, main.findViewById(R.id.ll_budget).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.xmas_tree_layout).getVisibility());
        // Home writes the amount right after the currency symbol with no space, unlike the gift
        // and recipient rows.
        assertEquals("Budget: " + Constants.currencySymbol + budget,
                ((TextView) main.findViewById(R.id.tv_total_budget)).getText().toString());
        assertEquals("Spent: " + Constants.currencySymbol + spent,
                ((TextView) main.findViewById(R.id.tv_total_spent)).getText().toString());
    }

    /** Exactly the given buttons of the top bar are shown. */
    private static void assertTopBar(MainActivity main, int... shown) {
        List<Integer> expected = new ArrayList<>();
        for (int id : shown) {
            expected.add(id);
        }
        List<Integer> visible = new ArrayList<>();
        for (int id : new int[]{R.id.iv_back, R.id.iv_save, R.id.iv_setting}) {
            if (main.findViewById(id).getVisibility() == View.VISIBLE) {
                visible.add(id);
            }
        }
        assertEquals(expected, visible);
    }

    /**
     * Opens the app's year file read-only and reads BudgetName as a long for each row of
     * tbl_Budget.
     */
    private static List<Long> budgetRows(MainActivity main) {
        File file = new File(main.getExternalFilesDir(null),
                "xmas_" + Calendar.getInstance().get(Calendar.YEAR) + ".sqlite");
        SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        List<Long> rows = new ArrayList<>();
        Cursor c = db.rawQuery("select BudgetName from tbl_Budget", null);
        while (c.moveToNext()) {
            rows.add(c.getLong(0));
        }
        c.close();
        db.close();
        return rows;
    }
}
