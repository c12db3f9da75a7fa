/*
 * Drives the Gifts page through real activity transitions. AppRunner launches MainActivity, and
 * the helpers switch ViewPager pages, open AddGiftActivity and the recipient picker, and return
 * with runner.back. Rows are read by forcing a layout on each RecyclerView. The pages are reached
 * through static fragment references on Constants, so the spent checks on Recipients and Splits
 * prove that saving or deleting a gift refreshes those pages too. The field main is set by each
 * test's launch and is used by every page and click helper, so launch must run first.
 */
package com.fenvelio.christmasgifts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fenvelio.christmasgifts.activity.AddGiftActivity;
import com.fenvelio.christmasgifts.activity.MainActivity;
import com.fenvelio.christmasgifts.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GiftsTest {

    /**
     * JUnit builds a new test instance for each test method, so each test gets its own runner and
     * its own list of activity controllers.
     */
    private final AppRunner runner = new AppRunner();
    private MainActivity main;

    @Test
    public void addEditAndDeleteGiftsMoveThemBetweenListsAndSpent() {
        main = runner.launch();
        // The recipient must exist before a gift is opened, or the picker has no row to choose.
        addRecipient("Ann Lee", "100");

        AddGiftActivity scarf = openNewGift();
        assertEquals("Nobody", scarf.tv_Select_person.getText().toString());
        // Scarf is bought and so lands in the purchased list; Book is not bought and lands in the
        // buy list.
        fill(scarf, "Scarf", "20", true);
        pickRecipient(scarf, "Ann Lee");
        save(scarf);
        AddGiftActivity book = openNewGift();
        fill(book, "Book", "30", false);
        save(book);

        // Page index 2 is the Gifts page, in the order HomeFragment, ReceipentsFragment,
        // GiftsFragment, SplitsFragment.
        page(2);
        gifts(R.id.tv_purchased).performClick();
        assertShown(R.id.rv_gift_purchased_list, R.id.rv_gift_buy_list, R.id.rv_gift_group_list);
        View scarfRow = row(R.id.rv_gift_purchased_list, "Scarf");
        assertEquals("Ann Lee", text(scarfRow, R.id.tv_Recipient));
        assertEquals("Price: " + Constants.currencySymbol + " 20", text(scarfRow, R.id.tv_price));
        gifts(R.id.tv_buy).performClick();
        assertShown(R.id.rv_gift_buy_list, R.id.rv_gift_purchased_list, R.id.rv_gift_group_list);
        View bookRow = row(R.id.rv_gift_buy_list, "Book");
        // A gift with no person shows "Unassign" in its row, while AddGiftActivity shows "Nobody"
        // for the same state.
        assertEquals("Unassign", text(bookRow, R.id.tv_Recipient));
        assertEquals(1, rows(R.id.rv_gift_buy_list).size());

        // Editing "Book": bought, for Ann.
        bookRow.findViewById(R.id.mainLayout).performClick();
        // Tapping a row's mainLayout opens AddGiftActivity filled with the gift's saved values,
        // checked field by field below.
        AddGiftActivity edit = runner.next(main);
        assertEquals("Book", ((EditText) edit.findViewById(R.id.ed_gift_name)).getText().toString());
        assertEquals("30", ((EditText) edit.findViewById(R.id.ed_price)).getText().toString());
        assertFalse(((CheckBox) edit.findViewById(R.id.cb_purchased)).isChecked());
        assertEquals("Nobody", edit.tv_Select_person.getText().toString());
        ((CheckBox) edit.findViewById(R.id.cb_purchased)).setChecked(true);
        pickRecipient(edit, "Ann Lee");
        save(edit);

        // Once Book is marked bought, it leaves the buy list, which is now empty, and joins Scarf
        // in the purchased list, giving 2 rows.
        assertTrue(rows(R.id.rv_gift_buy_list).isEmpty());
        assertEquals("Ann Lee", text(row(R.id.rv_gift_purchased_list, "Book"), R.id.tv_Recipient));
        assertEquals(2, rows(R.id.rv_gift_purchased_list).size());
        gifts(R.id.tv_group).performClick();
        assertShown(R.id.rv_gift_group_list, R.id.rv_gift_buy_list, R.id.rv_gift_purchased_list);
        // The group tab lists both gifts whatever their bought state.
        assertEquals(2, rows(R.id.rv_gift_group_list).size());
        gifts(R.id.tv_purchased).performClick();
        // Both gifts are bought and given to Ann, so her spent is 20 + 30 = 50 on both the
        // Recipients and the Splits page.
        assertEquals(spent(50), spentOf(Constants.receipentsFragment, "Ann Lee"));
        assertEquals(spent(50), spentOf(Constants.splitsFragment, "Ann Lee"));

        // Deleting "Scarf" with Yes.
        row(R.id.rv_gift_purchased_list, "Scarf").findViewById(R.id.ivDelete).performClick();
        // Yes in the confirm dialog deletes the gift; the idle lets the dismissal and the list
        // refresh run before the checks.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        AppRunner.idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(find(rows(R.id.rv_gift_purchased_list), "Scarf"));
        assertEquals(1, rows(R.id.rv_gift_purchased_list).size());
        // With Scarf gone, Ann's spent drops from 50 to 50 - 20 = 30 on both pages.
        assertEquals(spent(30), spentOf(Constants.receipentsFragment, "Ann Lee"));
        assertEquals(spent(30), spentOf(Constants.splitsFragment, "Ann Lee"));
    }

    @Test
    public void saveWithoutNameOrPriceToastsAndAddsNothing() {
        main = runner.launch();
        AddGiftActivity gift = openNewGift();
        fill(gift, "", "15", false);
        gift.findViewById(R.id.iv_save).performClick();
        assertEquals(main.getString(R.string.enter_gift_name), ShadowToast.getTextOfLatestToast());
        fill(gift, "Socks", "", false);
        gift.findViewById(R.id.iv_save).performClick();
        assertEquals(main.getString(R.string.enter_gift_price), ShadowToast.getTextOfLatestToast());
        assertFalse(gift.isFinishing());
        // Leaving with back saves nothing, so both Gifts lists stay empty.
        runner.back(gift);
        page(2);
        assertTrue(rows(R.id.rv_gift_buy_list).isEmpty());
        assertTrue(rows(R.id.rv_gift_group_list).isEmpty());
    }

    @Test
    public void recipientAddedFromThePickerBecomesTheGiftsPerson() {
        main = runner.launch();
        AddGiftActivity gift = openNewGift();
        fill(gift, "Toy", "10", false);
        // A recipient added from the picker and deleted there is not handed back.
        Activity editor = recipientAddedFromThePicker(gift);
        editor.findViewById(R.id.tv_delete_recipient).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        assertTrue(editor.isFinishing());
        runner.back(editor);
        assertEquals(gift.getString(R.string.nobody), gift.tv_Select_person.getText().toString());
        // peopleId 0 is the gift's no-person value, matching the "nobody" label above.
        assertEquals(0, gift.peopleId);

        // The second pass saves the recipient, and the name comes back into the gift's person
        // field.
        editor = recipientAddedFromThePicker(gift);
        ((EditText) editor.findViewById(R.id.ed_FirstName)).setText("Bob Ray");
        ((EditText) editor.findViewById(R.id.ed_budget)).setText("50");
        editor.findViewById(R.id.iv_save).performClick();
        assertTrue(editor.isFinishing());
        runner.back(editor);
        assertEquals("Bob Ray", gift.tv_Select_person.getText().toString());
        // Toy is not bought, so its row is looked up in the buy list.
        save(gift);

        View toy = row(R.id.rv_gift_buy_list, "Toy");
        assertEquals("Bob Ray", text(toy, R.id.tv_Recipient));
    }

    @Test
    public void giftEditedFromTheRecipientEditorKeepsItsPersonAndRefreshesTheEditor() {
        main = runner.launch();
        addRecipient("Ann Lee", "100");
        AddGiftActivity scarf = openNewGift();
        fill(scarf, "Scarf", "20", true);
        pickRecipient(scarf, "Ann Lee");
        save(scarf);

        page(1);
        // Page index 1 is Recipients; tapping Ann's row opens her recipient editor on top of main.
        recipientRow(Constants.receipentsFragment, "Ann Lee").findViewById(R.id.mainLayout).performClick();
        Activity editor = runner.next(main);
        // The gift row in the editor opens AddGiftActivity with the gift's person already set.
        giftRow(editor, "Scarf").findViewById(R.id.giftDetails).performClick();
        AddGiftActivity gift = runner.next(editor);
        assertEquals("Ann Lee", gift.tv_Select_person.getText().toString());
        ((EditText) gift.findViewById(R.id.ed_price)).setText("25");
        gift.findViewById(R.id.iv_save).performClick();
        assertTrue(gift.isFinishing());
        runner.back(gift);
        // Once AddGiftActivity is gone, the editor's gift row must show the new price 25, so the
        // editor rebuilds its list when it comes back to the front.
        assertEquals(Constants.currencySymbol + " 25",
                ((TextView) giftRow(editor, "Scarf").findViewById(R.id.txtGiftBudget)).getText().toString());
        runner.back(editor);

        page(2);
        // The edit made from the recipient editor keeps Ann as the person, and her spent is now 25
        // instead of 20.
        assertEquals("Ann Lee", text(row(R.id.rv_gift_purchased_list, "Scarf"), R.id.tv_Recipient));
        assertEquals(spent(25), spentOf(Constants.receipentsFragment, "Ann Lee"));
    }

    /** The recipient editor that "add recipient" in the gift's recipient picker opens. */
    private Activity recipientAddedFromThePicker(AddGiftActivity gift) {
        // Four screens are passed in a row: gift, then picker, then the activity that "add
        // recipient" starts, then the recipient editor it opens in turn.
        gift.tv_Select_person.performClick();
        Activity select = runner.next(gift);
        select.findViewById(R.id.tv_add_recipient).performClick();
        // The picker finishes itself when it hands over, so a later back from the editor skips it
        // and lands on the gift.
        assertTrue(select.isFinishing());
        Activity adder = runner.next(select);
        return runner.next(adder);
    }

    /**
     * Page 1 "+" starts an intermediate activity that opens the editor; back then resumes the
     * nearest activity below the editor that has not finished.
     */
    private void addRecipient(String name, String budget) {
        page(1);
        click(R.id.iv_Add);
        Activity adder = runner.next(main);
        Activity editor = runner.next(adder);
        ((EditText) editor.findViewById(R.id.ed_FirstName)).setText(name);
        ((EditText) editor.findViewById(R.id.ed_budget)).setText(budget);
        editor.findViewById(R.id.iv_save).performClick();
        runner.back(editor);
    }

    /**
     * Page 2's add button opens a blank AddGiftActivity on top of main.
     */
    private AddGiftActivity openNewGift() {
        page(2);
        click(R.id.iv_Add_gift);
        return runner.next(main);
    }

    /**
     * Only fills the form and does not save; bought sets the purchased checkbox.
     */
    private static void fill(AddGiftActivity gift, String name, String price, boolean bought) {
        ((EditText) gift.findViewById(R.id.ed_gift_name)).setText(name);
        ((EditText) gift.findViewById(R.id.ed_price)).setText(price);
        ((CheckBox) gift.findViewById(R.id.cb_purchased)).setChecked(bought);
    }

    /**
     * Picking a row must finish the picker and put the chosen name into the gift's person field.
     */
    private void pickRecipient(AddGiftActivity gift, String name) {
        gift.tv_Select_person.performClick();
        Activity select = runner.next(gift);
        RecyclerView list = select.findViewById(R.id.rv_recipient_list);
        View row = find(rows(list), name);
        assertNotNull("no recipient " + name, row);
        row.findViewById(R.id.mainLayout).performClick();
        assertTrue(select.isFinishing());
        runner.back(select);
        assertEquals(name, gift.tv_Select_person.getText().toString());
    }

    /**
     * The isFinishing check fails the test if validation kept the form open, before back tries to
     * leave it.
     */
    private void save(AddGiftActivity gift) {
        gift.findViewById(R.id.iv_save).performClick();
        assertTrue(gift.isFinishing());
        runner.back(gift);
    }

    /**
     * The editor's list is measured at width 1000 with no height limit so every row is laid out;
     * rows are matched by txtGiftName, and a missing name fails the test.
     */
    private static View giftRow(Activity editor, String name) {
        ViewGroup list = editor.findViewById(R.id.listView);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 1000, list.getMeasuredHeight());
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(text(row, R.id.txtGiftName))) {
                return row;
            }
        }
        throw new AssertionError("no gift row " + name);
    }

    /** The recipient's row on the given page (Recipients or Splits). */
    private static View recipientRow(Fragment page, String name) {
        View row = find(rows((RecyclerView) page.getView().findViewById(R.id.rv_recipient_list)), name);
        assertNotNull("no recipient row " + name, row);
        return row;
    }

    /**
     * Reads the tv_spent text of the recipient's row on the given page, such as "Spent: " plus the
     * currency symbol, a space and the amount.
     */
    private static String spentOf(Fragment page, String name) {
        return text(recipientRow(page, name), R.id.tv_spent);
    }

    /**
     * spent(50) gives "Spent: ", the currency symbol, a space and 50; the Home screen's totals
     * have no space after the symbol.
     */
    private static String spent(int amount) {
        return "Spent: " + Constants.currencySymbol + " " + amount;
    }

    /** The Gifts page shows the first list and hides the other two. */
    private void assertShown(int shown, int hidden, int hidden2) {
        assertEquals(View.VISIBLE, gifts(shown).getVisibility());
        assertEquals(View.GONE, gifts(hidden).getVisibility());
        assertEquals(View.GONE, gifts(hidden2).getVisibility());
    }

    /** A view of the Gifts page (the pages share some ids). */
    private static View gifts(int id) {
        return Constants.giftsFragment.getView().findViewById(id);
    }

    /**
     * Idling after setCurrentItem lets the pager finish its fragment work before a page's views
     * are read.
     */
    private void page(int n) {
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(n);
        AppRunner.idle();
    }

    private void click(int id) {
        main.findViewById(id).performClick();
        AppRunner.idle();
    }

    private View row(int listId, String name) {
        View row = find(rows(listId), name);
        assertNotNull("no row " + name, row);
        return row;
    }

    /**
     * Resolves the list id inside the Gifts page only.
     */
    private List<View> rows(int listId) {
        return rows((RecyclerView) gifts(listId));
    }

    /**
     * A RecyclerView only creates row views during layout, so the list is laid out in a 1000 by
     * 3000 box first; rows that would fall below that height are not returned.
     */
    private static List<View> rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 3000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /**
     * Matches tv_Name exactly and returns null when no row matches, so callers choose between
     * assertNull and assertNotNull.
     */
    private static View find(List<View> rows, String name) {
        for (View row : rows) {
            if (name.equals(text(row, R.id.tv_Name))) {
                return row;
            }
        }
        return null;
    }

    /**
     * Fails with a cast or null error if the id is missing from the row or is not a TextView.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
