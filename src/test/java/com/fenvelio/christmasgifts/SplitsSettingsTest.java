/*
 * Drives the app under Robolectric to check the splits page, the year picker in settings, sharing,
 * external links, offline toasts, the store-update dialog and the push token. Each test starts the
 * app through AppRunner, which the tests also use to stop, resume, go back and take the next
 * started activity. The helpers below read labels and list rows straight off the views. Most
 * settings tests first save a budget with launchWithBudget, since openSettings expects the
 * settings button to be visible. Test data is written through the InnerDatabaseHelper held by
 * Constants.startActivity, so a launch must have run first.
 */
package com.fenvelio.christmasgifts;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvelio.christmasgifts.activity.MainActivity;
import com.fenvelio.christmasgifts.activity.SettingActivity;
import com.fenvelio.christmasgifts.fragment.GiftsFragment;
import com.fenvelio.christmasgifts.fragment.HomeFragment;
import com.fenvelio.christmasgifts.fragment.ReceipentsFragment;
import com.fenvelio.christmasgifts.fragment.SplitsFragment;
import com.fenvelio.christmasgifts.utils.Constants;
import com.fenvelio.christmasgifts.utils.InnerDatabaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SplitsSettingsTest {

    /**
     * Runs before each test; emptying FCM_TOKEN lets onlineStartSetsThePushToken prove that its
     * own launch set the token, not an earlier test.
     */
    @Before
    public void resetStatics() {
        // App statics outlive a test in this JVM.
        Constants.Mobileflag = true;
        Constants.FCM_TOKEN = "";
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void splitsShowEachRecipientsAndGroupsShareOfTheRecipientsBudgets() {
        AppRunner runner = new AppRunner();
        MainActivity main = runner.launch();
        // The data is made directly in the year's database, as the data-entry screens are other
        // tests' work; MainActivity then resumes as it does when such a screen closes. Group 0 is
        // how the app stores "no group".
        runner.stop(main);
        InnerDatabaseHelper db = Constants.startActivity.innerDatabaseHelper;
        // insertGroup returns the new group's id, which becomes Ann's group; Bob gets 0.
        int family = db.insertGroup("Family");
        int ann = db.insertPeople("Ann", "", 100L, family, "", "");
        db.insertPeople("Bob", "", 300L, 0, "", "");
        // Only Book, whose last argument is 1, counts toward Spent (€ 30); Pen, with 0, is left
        // out, as the expected rows show.
        db.insertGift("Book", 30L, ann, "", 1);
        db.insertGift("Pen", 50L, ann, "", 0);
        runner.resume(main);

        // Switches the pager to the splits page; idle lets the queued main-thread work finish
        // before the page is read.
        main.findViewById(R.id.ll_splits).performClick();
        AppRunner.idle();
        View splits = page(main, SplitsFragment.class);
        // Each share is the recipient's budget over the sum of all budgets: Ann 100 of 400 is 25%,
        // Bob 300 of 400 is 75%.
        assertEquals(Arrays.asList("Ann |Estimated: € 100|Spent: € 30|25%",
                "Bob |Estimated: € 300|Spent: € 0|75%"), rows(splits, R.id.rv_recipient_list));

        // The group tab hides the recipient list and shows the group list; the recipients tab
        // reverses it.
        splits.findViewById(R.id.tv_group).performClick();
        assertEquals(View.GONE, splits.findViewById(R.id.rv_recipient_list).getVisibility());
        assertEquals(View.VISIBLE, splits.findViewById(R.id.rv_recipient_group_list).getVisibility());
        // Bob, in group 0, lands under "Unassign" with 300 of 400, 75%; Family holds only Ann, 100
        // of 400, 25%.
        assertEquals(Arrays.asList("Unassign|Estimated: € 300|Spent: € 0|75%",
                "Family|Estimated: € 100|Spent: € 30|25%"), rows(splits, R.id.rv_recipient_group_list));

        splits.findViewById(R.id.tv_receipents).performClick();
        assertEquals(View.VISIBLE, splits.findViewById(R.id.rv_recipient_list).getVisibility());
        assertEquals(View.GONE, splits.findViewById(R.id.rv_recipient_group_list).getVisibility());
    }

    @Test
    public void aYearPickedInSettingsShowsItsDataAndStaysAfterARestart() {
        int current = Calendar.getInstance().get(Calendar.YEAR);
        int year = current - 1; // another year than the one the app starts in (2025 in 2026)
        AppRunner runner = new AppRunner();
        // launchWithBudget saves 250 in the current year and the other year gets 400, so the 400
        // asserted later shows the other year's data is read.
        MainActivity main = launchWithBudget(runner);
        // Ann and her gift go into the current year only, so the empty lists asserted later prove
        // that year's data is no longer shown.
        int ann = Constants.startActivity.innerDatabaseHelper.insertPeople("Ann", "", 100L, 0, "", "");
        Constants.startActivity.innerDatabaseHelper.insertGift("Book", 30L, ann, "", 1);
        // Registers the year, then writes its budget into that year's own database file, named
        // xmas_ plus the year.
        Constants.startActivity.databaseHelper.insertYearData(year);
        new InnerDatabaseHelper(main, "xmas_" + year + ".sqlite").insertBudget(400L);

        SettingActivity settings = openSettings(runner, main);
        assertEquals("Year-" + current, text(settings, R.id.txtYear));
        assertEquals("Year " + current + " - Change", text(settings, R.id.tv_filter));
        settings.findViewById(R.id.tv_filter).performClick();
        AppRunner.idle();
        // The picker is the latest dialog; each row carries a year label and a select control.
        ListView years = ShadowDialog.getLatestDialog().findViewById(R.id.year_listView);
        View picked = null;
        for (int i = 0; i < years.getAdapter().getCount(); i++) {
            View row = years.getAdapter().getView(i, null, years);
            // "" + year turns the int into text to match the label; picked stays null if the year
            // is missing, and the click then fails the test.
            if (((TextView) row.findViewById(R.id.txtYear)).getText().toString().equals("" + year)) {
                picked = row.findViewById(R.id.txtSelectYear);
            }
        }
        picked.performClick();
        AppRunner.idle();
        // Picking a year finishes SettingActivity; going back resumes main, which must then show
        // the picked year.
        assertTrue(settings.isFinishing());
        runner.back(settings);
        assertShowsYear(main, year);

        // A fresh launch must still show that year, so the choice is stored, not kept only in the
        // running activity.
        assertShowsYear(new AppRunner().launch(), year);
    }

    @Test
    public void shareSendsTheTextWithTheIconOnlyWhenPermittedAndLinksOpenTheirPages() {
        // online() is what lets share and links act here instead of toasting, as the offline test
        // shows by contrast.
        AppRunner runner = new AppRunner().online();
        SettingActivity settings = openSettings(runner, launchWithBudget(runner));
        String text = settings.getString(R.string.share_this_app_desc);

        // With the permission granted, the send intent carries both the text and an image stream
        // under MediaStore's external images URI.
        shadowOf(settings.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        settings.findViewById(R.id.tv_Share_onsocial).performClick();
        Intent send = sharedIntent(settings);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(text));
        assertTrue(("" + send.getParcelableExtra(Intent.EXTRA_STREAM))
                .startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));

        shadowOf(settings.getApplication()).denyPermissions(WRITE_EXTERNAL_STORAGE);
        settings.findViewById(R.id.tv_Share_onsocial).performClick();
        // Without it the click asks for the permission, which Robolectric records as a started
        // ACTION_REQUEST_PERMISSIONS intent.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(settings).getNextStartedActivity().getAction());
        assertEquals(WRITE_EXTERNAL_STORAGE, shadowOf(settings).getLastRequestedPermission().requestedPermissions[0]);
        // Replays a denial with the recorded request code; the share then goes out as text alone
        // with no stream.
        settings.onRequestPermissionsResult(shadowOf(settings).getLastRequestedPermission().requestCode,
                new String[]{WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        send = sharedIntent(settings);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(text));
        assertFalse(send.hasExtra(Intent.EXTRA_STREAM));

        // Each link must start ACTION_VIEW with exactly this address.
        assertOpens(settings, R.id.tv_support, "http://samplestudio.example/");
        assertOpens(settings, R.id.tv_more, "https://play.google.com/store/apps/developer?id=Sample+Studio");
        assertOpens(settings, R.id.iv_facebook, "https://fb.me/sample.page");
    }

    @Test
    public void offlineTheStartAndEveryLinkSayThereIsNoNetwork() {
        // No online() here, so the app toasts that there is no network as soon as it starts.
        AppRunner runner = new AppRunner();
        MainActivity main = launchWithBudget(runner);
        String noNetwork = main.getString(R.string.network_not_available);
        assertEquals(noNetwork, ShadowToast.getTextOfLatestToast());
        SettingActivity settings = openSettings(runner, main);
        for (int id : new int[]{R.id.tv_support, R.id.tv_more, R.id.iv_facebook, R.id.tv_Share_onsocial}) {
            // Clears the last toast so each click must raise its own.
            ShadowToast.reset();
            settings.findViewById(id).performClick();
            AppRunner.idle();
            assertEquals(noNetwork, ShadowToast.getTextOfLatestToast());
        }
        // None of the four clicks started an activity.
        assertNull(shadowOf(settings).getNextStartedActivity());
    }

    @Test
    public void aNewerStoreVersionOpensTheUpdateDialogOncePerProcess() throws Exception {
        // Versions compare part by part as numbers: 10 beats 9, and 1.0 equals 1.0.0, so a missing
        // trailing part counts as 0.
        assertEquals(-1, Constants.compareVersionNames("1.0", "1.2"));
        assertEquals(1, Constants.compareVersionNames("1.10", "1.9"));
        assertEquals(0, Constants.compareVersionNames("1.0", "1.0.0"));

        MainActivity main = new AppRunner().launch();
        // 1.0 opens no dialog while 9.9 does, so only a newer store version brings the prompt.
        storeVersionRead(main, "1.0");
        assertNull(ShadowDialog.getLatestDialog());
        storeVersionRead(main, "9.9");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The positive button opens the app's store page through the market scheme.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRunner.idle();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.fenvelio.christmasgifts", store.getDataString());

        // A second newer read in the same process adds no dialog; the shown count stays at 1.
        storeVersionRead(main, "9.9");
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void onlineStartSetsThePushToken() {
        new AppRunner().online().launch();
        // FCM_TOKEN was emptied before the test, so a non-empty value here comes from this online
        // launch.
        assertFalse(Constants.FCM_TOKEN.isEmpty());
    }

    /** Launches the app and saves a budget on home, which brings the settings button. */
    private static MainActivity launchWithBudget(AppRunner runner) {
        MainActivity main = runner.launch();
        ((EditText) main.findViewById(R.id.ed_budget)).setText("250");
        main.findViewById(R.id.iv_save).performClick();
        AppRunner.idle();
        return main;
    }

    private static SettingActivity openSettings(AppRunner runner, MainActivity main) {
        // Fails early with a clear assertion if no budget was saved and the button is still
        // hidden.
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_setting).getVisibility());
        main.findViewById(R.id.iv_setting).performClick();
        // Returns the activity the click started, as a SettingActivity.
        return runner.next(main);
    }

    private static void assertShowsYear(MainActivity main, int year) {
        // Checks the title, a home budget of 400, and empty recipient, gift and splits lists for
        // the shown year.
        assertEquals("Year-" + year, text(main, R.id.tv_year));
        // The label uses Constants.currencySymbol, so this check does not depend on the test's
        // locale.
        assertEquals("Budget: " + Constants.currencySymbol + "400",
                ((TextView) page(main, HomeFragment.class).findViewById(R.id.tv_total_budget)).getText().toString());
        assertEquals(0, count(page(main, ReceipentsFragment.class), R.id.rv_recipient_list));
        assertEquals(0, count(page(main, GiftsFragment.class), R.id.rv_gift_group_list));
        assertEquals(0, count(page(main, SplitsFragment.class), R.id.rv_recipient_list));
    }

    private static void storeVersionRead(MainActivity main, String version) throws Exception {
        // onPostExecute is looked up reflectively, made accessible and invoked on a new
        // GetVersionCode, as if the store had returned this version; no fetch runs.
        Method onPostExecute = MainActivity.GetVersionCode.class.getDeclaredMethod("onPostExecute", String.class);
        onPostExecute.setAccessible(true);
        onPostExecute.invoke(main.new GetVersionCode(), version);
        // Advances the main looper by 500 ms so any delayed work posted for the dialog runs before
        // the assertions.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static Intent sharedIntent(SettingActivity settings) {
        // Sharing wraps ACTION_SEND in a chooser; the send intent is the chooser's EXTRA_INTENT.
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send;
    }

    private static void assertOpens(SettingActivity settings, int id, String address) {
        settings.findViewById(id).performClick();
        // Takes the intent the click started; a null here fails the test on getAction.
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse(address), intent.getData());
    }

    /** The view of the page of that class which the pager shows. */
    private static View page(MainActivity main, Class<? extends Fragment> type) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            // Only a fragment whose view is attached to a parent counts, so a detached instance of
            // the same class is skipped; the first match wins.
            if (type.isInstance(fragment) && fragment.getView() != null && fragment.getView().getParent() != null) {
                return fragment.getView();
            }
        }
        // Thrown when no attached page of that class exists.
        throw new AssertionError("no page " + type.getSimpleName());
    }

    private static int count(View page, int listId) {
        // Counts adapter items, bound or not, so it needs no layout pass.
        return ((RecyclerView) page.findViewById(listId)).getAdapter().getItemCount();
    }

    /** Each row of the list as its labels read, joined by "|". */
    private static List<String> rows(View page, int listId) {
        RecyclerView list = page.findViewById(listId);
        // Measuring and laying out at 1000 by 2000 px makes the RecyclerView bind its view
        // holders; without it findViewHolderForAdapterPosition returns null, as it also would for
        // rows beyond that area.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            // Reads name, budget, spent and percentage in that order, matching the strings the
            // splits test expects.
            rows.add(text(row, R.id.tv_Name) + "|" + text(row, R.id.tv_Budget) + "|"
                    + text(row, R.id.tv_spent) + "|" + text(row, R.id.iv_percentage));
        }
        return rows;
    }

    private static String text(View parent, int id) {
        // Looks up the id inside the given view, such as a list row.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String text(android.app.Activity activity, int id) {
        // Same lookup across an activity's whole view tree.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
