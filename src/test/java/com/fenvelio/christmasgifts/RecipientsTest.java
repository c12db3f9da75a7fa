/*
 * Exercises the Recipients page and EditRecipientActivity. Each test starts from MainActivity
 * switched to Recipients by the @Before method, adds people through the "+" flow, and reads rows
 * by laying out RecyclerViews at a fixed size. Data is also changed directly through the database
 * helper held by Constants.startActivity. The tests then check that the recipients, gifts and
 * splits fragments, also reached through Constants, show those changes. The camera test registers
 * an activity that answers image capture and feeds back a bitmap and a PNG file to check how
 * pictures are scaled, stored and shown.
 */
package com.fenvelio.christmasgifts;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.UNSPECIFIED;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvelio.christmasgifts.activity.EditRecipientActivity;
import com.fenvelio.christmasgifts.activity.MainActivity;
import com.makeramen.roundedimageview.RoundedDrawable;
import com.fenvelio.christmasgifts.utils.Constants;
import com.fenvelio.christmasgifts.utils.InnerDatabaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class RecipientsTest {

    private final AppRunner runner = new AppRunner();
    private MainActivity main;

    @Before
    public void openRecipientsPage() {
        // The bottom bar's recipients tab switches MainActivity to that page before every test.
        main = runner.launch();
        click(main, R.id.ll_receipents);
    }

    @Test
    public void pageListsByNameGroupAndStatusAndARowOpensTheEditor() {
        // The returned id is the one the editor got in its intent, which is needed to attach gifts
        // to Ann directly in the database.
        int ann = addRecipient("Ann Lee", "100");
        View row = row(recipients(), R.id.rv_recipient_list, "Ann Lee");
        assertEquals("No group", text(row, R.id.tv_groupName));
        // The regex allows any currency text between "Estimate: " and the amount.
        assertTrue(text(row, R.id.tv_Budget).matches("Estimate: .* 100"));
        assertTrue(text(row, R.id.tv_spent).endsWith(" 0"));

        row.performClick();
        EditRecipientActivity edit = runner.next(main);
        assertEquals("Ann Lee", text(edit, R.id.ed_FirstName));
        assertEquals("100", text(edit, R.id.ed_budget));
        // Before saving, the budget drops to 80 and a bought gift of 80 is added for Ann, so spent
        // equals budget.
        type(edit, "Ann Lee", "80");
        db().insertGift("Sled", 80L, ann, "2024-12-01 10:00:00", 1);
        click(edit, R.id.iv_save);
        runner.back(edit);

        click(recipients().findViewById(R.id.tv_status));
        assertEquals(View.GONE, recipients().findViewById(R.id.rv_recipient_list).getVisibility());
        row = row(recipients(), R.id.rv_recipient_status_list, "Ann Lee");
        assertTrue(text(row, R.id.tv_Budget).endsWith(" 80"));
        assertTrue(text(row, R.id.tv_spent).endsWith(" 80"));
        ProgressBar bar = bar(row);
        // Spent 80 over budget 80 gives a full bar of 100, drawn with the red drawable, and the
        // txtCross mark is shown.
        assertEquals(100, bar.getProgress());
        assertEquals(R.drawable.custom_progressbar_red, shadowOf(bar.getProgressDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, row.findViewById(R.id.txtCross).getVisibility());

        // Each tab shows its own list and hides the one before; the name tab brings back
        // rv_recipient_list.
        click(recipients().findViewById(R.id.tv_group));
        assertEquals(View.GONE, recipients().findViewById(R.id.rv_recipient_status_list).getVisibility());
        assertNotNull(row(recipients(), R.id.rv_recipient_group_list, "Ann Lee"));
        click(recipients().findViewById(R.id.tv_name));
        assertEquals(View.VISIBLE, recipients().findViewById(R.id.rv_recipient_list).getVisibility());
    }

    @Test
    public void aRecipientLeftWithoutBudgetShowsAnEmptyBarInTheRowAnotherFilled() {
        int ann = addRecipient("Ann Lee", "80");
        db().insertGift("Sled", 80L, ann, "2024-12-01 10:00:00", 1);
        // The group update and the bought gift go straight into the database, so the stop and
        // resume below are what make the page read them.
        db().updatePeople(ann, "Ann", "Lee", 80L, db().insertGroup("Family"), "2024-12-01 10:00:00", "");
        runner.stop(main);
        runner.resume(main);
        int[] lists = {R.id.rv_recipient_list, R.id.rv_recipient_group_list, R.id.rv_recipient_status_list};
        // The bar must be full in all three lists, name, group and status, not only in one of
        // them.
        for (int list : lists) {
            assertEquals(100, bar(row(recipients(), list, "Ann Lee")).getProgress());
        }
        // "+" left without saving keeps a recipient with no name and no budget, listed first.
        EditRecipientActivity edit = plus();
        click(edit, R.id.iv_back);
        runner.back(edit);
        for (int list : lists) {
            assertEquals(0, bar(row(recipients(), list, " ")).getProgress());
        }
    }

    @Test
    public void saveRefusesAnEmptyNameOrBudget() {
        EditRecipientActivity edit = plus();
        // A name of only a space is refused with the combined-name toast.
        type(edit, " ", "100");
        click(edit, R.id.iv_save);
        assertEquals(edit.getString(R.string.enter_combine_Name), ShadowToast.getTextOfLatestToast());
        // With a name set, both an empty budget and "0" are refused, and the editor stays open
        // each time.
        for (String budget : new String[]{"", "0"}) {
            ShadowToast.reset();
            type(edit, "Bob", budget);
            click(edit, R.id.iv_save);
            assertEquals(edit.getString(R.string.enter_estimated_budget), ShadowToast.getTextOfLatestToast());
            assertFalse(edit.isFinishing());
        }
        click(edit, R.id.iv_back);
        runner.back(edit);
        // Only "Bob" is checked for, because the blank record left by "+" is still listed.
        for (View row : rows(recipients(), R.id.rv_recipient_list)) {
            assertFalse(text(row, R.id.tv_Name).contains("Bob"));
        }
    }

    @Test
    public void aGroupAddedAndPickedIsSavedListedAndKeptOverAGiftAdded() {
        EditRecipientActivity edit = plus();
        type(edit, "Ann Lee", "100");
        // Tapping tv_Add_To_Group opens the group picker on top of the editor.
        click(edit, R.id.tv_Add_To_Group);
        Activity groups = runner.next(edit);
        click(groups, R.id.iv_Add);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Yes with no group name shows a toast and keeps the dialog open; with "Family" typed, Yes
        // closes it.
        click(dialog.findViewById(R.id.btn_yes));
        assertEquals(edit.getString(R.string.enter_groupname), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.ed_group)).setText("Family");
        click(dialog.findViewById(R.id.btn_yes));
        assertFalse(dialog.isShowing());
        pickGroup(groups, "Family");
        assertEquals("Family", text(edit, R.id.tv_Add_To_Group));
        click(edit, R.id.iv_save);
        runner.back(edit);
        click(recipients().findViewById(R.id.tv_group));
        View row = row(recipients(), R.id.rv_recipient_group_list, "Ann Lee");
        assertEquals("Family", text(row, R.id.tv_groupName));

        // Another group picked, then a gift added before Save: the screen still shows the pick.
        db().insertGroup("Friends");
        row.performClick();
        edit = runner.next(main);
        click(edit, R.id.tv_Add_To_Group);
        pickGroup(runner.next(edit), "Friends");
        // Adding a gift through a slot sends the editor to the background and back again; the
        // group picked before must still show afterwards and be saved.
        addGiftThroughSlot(edit, "Sled");
        assertEquals("Friends", text(edit, R.id.tv_Add_To_Group));
        click(edit, R.id.iv_save);
        runner.back(edit);
        assertEquals("Friends", text(row(recipients(), R.id.rv_recipient_group_list, "Ann Lee"), R.id.tv_groupName));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void cameraAndGalleryPicturesAreScaledSavedAndShown() throws Exception {
        EditRecipientActivity edit = plus();
        type(edit, "Ann Lee", "100");
        // A component with an ACTION_IMAGE_CAPTURE filter in the default category lets the editor
        // find a camera app under Robolectric.
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(edit.getPackageManager()).addActivityIfNotPresent(camera);
        shadowOf(edit.getPackageManager()).addIntentFilterForActivity(camera, capture);

        // The first pick asks for the permissions and goes on once they are granted.
        pictureDialogClick(edit, R.id.txtCamera);
        // The first camera pick asks for permissions; under Robolectric that request appears as a
        // started-for-result activity with the REQUEST_PERMISSIONS action.
        ShadowActivity.PermissionsRequest asked = shadowOf(edit).getLastRequestedPermission();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS",
                shadowOf(edit).getNextStartedActivityForResult().intent.getAction());
        // The permissions are granted and the result is passed by hand, after which the editor
        // starts the capture intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        edit.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult shot = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        // The camera hands back an 80 by 60 thumbnail under the "data" extra, and the editor shows
        // a 500 by 300 bitmap.
        Bitmap thumbnail = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
        shadowOf(edit).receiveResult(shot.intent, Activity.RESULT_OK, new Intent().putExtra("data", thumbnail));
        assertSize(500, 300, edit.findViewById(R.id.iv_profilePic));

        File png = new File(edit.getCacheDir(), "ann.png");
        // A real 1280 by 960 PNG is written to the cache so the gallery result can point at it by
        // file URI; it is shown at 640 by 480, half each side.
        ImageIO.write(new BufferedImage(1280, 960, BufferedImage.TYPE_INT_RGB), "png", png);
        pictureDialogClick(edit, R.id.txtGallery);
        ShadowActivity.IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        assertSize(640, 480, edit.findViewById(R.id.iv_profilePic));

        click(edit, R.id.iv_save);
        assertTrue(edit.isFinishing());
        runner.back(edit);
        // The list row and the stored file must both hold the 640 by 480 gallery picture, the last
        // one picked.
        assertSize(640, 480, row(recipients(), R.id.rv_recipient_list, "Ann Lee").findViewById(R.id.iv_profilePic));
        Cursor ann = db().SelectPeopleRecord(edit.getIntent().getIntExtra(Constants.PEOPLEID, 0));
        assertTrue(ann.moveToFirst());
        // The IMAGE_NAME column holds a URI whose path is decoded to check the saved size.
        Uri stored = Uri.parse(ann.getString(ann.getColumnIndex(InnerDatabaseHelper.IMAGE_NAME)));
        Bitmap saved = BitmapFactory.decodeFile(stored.getPath());
        assertEquals("640x480", saved.getWidth() + "x" + saved.getHeight());
    }

    @Test
    public void deletingARecipientRemovesHerAndRefreshesGiftsAndSplits() {
        int ann = addRecipient("Ann Lee", "100");
        // The last argument 0 leaves Sled not bought, so it is listed under the Gifts page's buy
        // list.
        db().insertGift("Sled", 40L, ann, "2024-12-01 10:00:00", 0);
        View splits = Constants.splitsFragment.getView();
        assertNotNull(row(splits, R.id.rv_recipient_list, "Ann Lee"));

        row(recipients(), R.id.rv_recipient_list, "Ann Lee").performClick();
        EditRecipientActivity edit = runner.next(main);
        click(edit, R.id.tv_delete_recipient);
        // After Yes, Splits and Gifts are already refreshed while the editor is still finishing;
        // only Recipients is checked after back.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes));
        assertTrue(edit.isFinishing());
        assertNull(row(splits, R.id.rv_recipient_list, "Ann Lee"));
        assertEquals("Unassign", text(row(gifts(), R.id.rv_gift_buy_list, "Sled"), R.id.tv_Recipient));

        runner.back(edit);
        assertNull(row(recipients(), R.id.rv_recipient_list, "Ann Lee"));
    }

    @Test
    public void giftSlotsAddPickAndUnassignGifts() {
        addRecipient("Ann Lee", "100");
        row(recipients(), R.id.rv_recipient_list, "Ann Lee").performClick();
        EditRecipientActivity edit = runner.next(main);
        // The editor of a new recipient shows 3 gift slots.
        assertEquals(3, slots(edit).size());

        // No gift is unassigned yet, so the blank slot leads to a new gift for Ann.
        addGiftThroughSlot(edit, "Sled");
        assertEquals("Sled", text(slots(edit).get(0), R.id.txtGiftName));

        // The delete mark, confirmed, gives the gift back to nobody.
        click(slots(edit).get(0).findViewById(R.id.iv_not_purchase));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes));
        assertEquals(View.VISIBLE, slots(edit).get(0).findViewById(R.id.txtAddGift).getVisibility());
        click(edit, R.id.iv_back);
        runner.back(edit);
        // Sled shows "Unassign" on the Gifts page, and in the status list the txtCross mark is
        // gone.
        assertEquals("Unassign", text(row(gifts(), R.id.rv_gift_buy_list, "Sled"), R.id.tv_Recipient));
        click(recipients().findViewById(R.id.tv_status));
        assertEquals(View.GONE, row(recipients(), R.id.rv_recipient_status_list, "Ann Lee")
                .findViewById(R.id.txtCross).getVisibility());

        // Now the blank slot lists the unassigned gift, and picking it gives it to Ann.
        row(recipients(), R.id.rv_recipient_status_list, "Ann Lee").performClick();
        edit = runner.next(main);
        // With an unassigned gift around, a slot's add text opens a gift picker that lists it; the
        // picked gift then fills the first slot.
        click(slots(edit).get(1).findViewById(R.id.txtAddGift));
        Activity select = runner.next(edit);
        // The picker row itself is clicked, then back returns to the editor.
        click(row(select.findViewById(android.R.id.content), R.id.rv_gift_list, "Sled"));
        runner.back(select);
        assertEquals("Sled", text(slots(edit).get(0), R.id.txtGiftName));
        click(edit, R.id.iv_back);
        runner.back(edit);
        assertEquals(View.VISIBLE, row(recipients(), R.id.rv_recipient_status_list, "Ann Lee")
                .findViewById(R.id.txtCross).getVisibility());
        assertEquals("Ann Lee", text(row(gifts(), R.id.rv_gift_buy_list, "Sled"), R.id.tv_Recipient));
    }

    /** "+" on the Recipients page, then the editor that AddNewRecipientActivity opens. */
    private EditRecipientActivity plus() {
        click(main, R.id.iv_Add);
        Activity adding = runner.next(main);
        assertTrue(adding.isFinishing());
        return runner.next(adding);
    }

    /** Adds a recipient through "+" and Save, back on the Recipients page; returns her id. */
    private int addRecipient(String name, String budget) {
        EditRecipientActivity edit = plus();
        // The new recipient's empty names show as " ", and the user types after it.
        ((EditText) edit.findViewById(R.id.ed_FirstName)).append(name);
        ((EditText) edit.findViewById(R.id.ed_budget)).setText(budget);
        click(edit, R.id.iv_save);
        assertTrue(edit.isFinishing());
        runner.back(edit);
        // The editor's intent carries the person's id; 0 comes back if the extra is missing.
        return edit.getIntent().getIntExtra(Constants.PEOPLEID, 0);
    }

    /** Picks the group row {@code name} in SelectGroupActivity and goes back to the editor. */
    private void pickGroup(Activity groups, String name) {
        click(row(groups.findViewById(android.R.id.content), R.id.rv_group_list, name));
        runner.back(groups);
    }

    /** A blank slot while no gift is unassigned: SelectGiftActivity hands over to AddGiftActivity. */
    private void addGiftThroughSlot(EditRecipientActivity edit, String gift) {
        for (View slot : slots(edit)) {
            if (slot.findViewById(R.id.txtAddGift).getVisibility() == View.VISIBLE) {
                click(slot.findViewById(R.id.txtAddGift));
                break;
            }
        }
        Activity select = runner.next(edit);
        assertTrue(select.isFinishing());
        Activity add = runner.next(select);
        assertEquals(text(edit, R.id.ed_FirstName), text(add, R.id.tv_Select_person));
        ((EditText) add.findViewById(R.id.ed_gift_name)).setText(gift);
        ((EditText) add.findViewById(R.id.ed_price)).setText("40");
        click(add, R.id.iv_save);
        runner.back(add);
    }

    /**
     * The profile picture opens a dialog; the option id picks camera or gallery in it.
     */
    private void pictureDialogClick(Activity edit, int option) {
        click(edit, R.id.addProfilePic);
        click(ShadowDialog.getLatestDialog().findViewById(option));
    }

    /**
     * The image view holds a RoundedDrawable, and its source bitmap gives the size actually shown.
     */
    private static void assertSize(int width, int height, ImageView image) {
        Bitmap shown = ((RoundedDrawable) image.getDrawable()).getSourceBitmap();
        assertEquals(width + "x" + height, shown.getWidth() + "x" + shown.getHeight());
    }

    private static ProgressBar bar(View row) {
        return row.findViewById(R.id.tv_Budget_progess);
    }

    /**
     * The app's database helper, reached through the activity stored in Constants.
     */
    private static InnerDatabaseHelper db() {
        return Constants.startActivity.innerDatabaseHelper;
    }

    private static View recipients() {
        return Constants.receipentsFragment.getView();
    }

    private static View gifts() {
        return Constants.giftsFragment.getView();
    }

    private static void type(Activity edit, String name, String budget) {
        ((EditText) edit.findViewById(R.id.ed_FirstName)).setText(name);
        ((EditText) edit.findViewById(R.id.ed_budget)).setText(budget);
    }

    private static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    /**
     * performClick returns false when no click listener ran, which fails the test; the idle then
     * runs whatever the click posted.
     */
    private static void click(View view) {
        assertTrue(view.performClick());
        AppRunner.idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The rows a user sees in the RecyclerView {@code listId} under {@code parent}. */
    private static List<View> rows(View parent, int listId) {
        RecyclerView list = parent.findViewById(listId);
        list.measure(makeMeasureSpec(1000, EXACTLY), makeMeasureSpec(4000, EXACTLY));
        list.layout(0, 0, 1000, 4000);
        return children(list);
    }

    /** The row named {@code name}, or null. */
    private static View row(View parent, int listId, String name) {
        for (View row : rows(parent, listId)) {
            if (text(row, R.id.tv_Name).equals(name)) {
                return row;
            }
        }
        return null;
    }

    /** The gift slots of the editor, as laid out. */
    private static List<View> slots(Activity edit) {
        ViewGroup list = edit.findViewById(R.id.listView);
        list.measure(makeMeasureSpec(1000, EXACTLY), makeMeasureSpec(0, UNSPECIFIED));
        list.layout(0, 0, 1000, list.getMeasuredHeight());
        return children(list);
    }

    /**
     * Returns the child views in layout order, so slot index 0 is the top slot.
     */
    private static List<View> children(ViewGroup group) {
        List<View> children = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            children.add(group.getChildAt(i));
        }
        return children;
    }
}
