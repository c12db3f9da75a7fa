/*
 * Shows and edits one gift recipient, loading the person's name, budget, group and photo from the
 * inner database and listing their gifts. setContent binds the views first; setListener then reads
 * the intent extras, registers the click handlers and fills the screen through manageRecipient and
 * manageGiftList. refreshDetails repeats that load. The activity registers itself in Constants so
 * its gift dialog and other screens can reach it, and on closing it may hand the name and id back
 * through Constants.addGiftActivity. Photos come from the camera or a content picker after a
 * permission check, and the chosen file URI is held in imagePath until the record is saved.
 */
package com.fenvelio.christmasgifts.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.makeramen.roundedimageview.RoundedImageView;
import com.fenvelio.christmasgifts.R;
import com.fenvelio.christmasgifts.adapter.GiftAdapter;
import com.fenvelio.christmasgifts.model.GiftResponse;
import com.fenvelio.christmasgifts.model.NonScrollListView;
import com.fenvelio.christmasgifts.utils.Constants;
import com.fenvelio.christmasgifts.utils.DatabaseHelper;
import com.fenvelio.christmasgifts.utils.InnerDatabaseHelper;

import java.io.File;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class EditRecipientActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Request codes passed to startActivityForResult, used by onActivityResult to tell a camera
     * result from a picker result.
     */
    protected static final int CAMERA_REQUEST = 0;
    protected static final int GALLERY_REQUEST = 1;
    RoundedImageView iv_profilePic;
    RelativeLayout addProfilePic;
    TextView txtYear;
    EditText ed_FirstName, ed_budget;
    LinearLayout iv_back;
    TextView iv_Save, tv_delete_recipient;
    TextView tv_Add_To_Group;
    EditRecipientActivity activity;
    ImageView addPic;
    /**
     * Holds the "new" intent extra; the value "new" makes onBackPressed and updatePeopleRecord
     * push the name and id into Constants.addGiftActivity. It is null when the extra is absent.
     */
    String flagnew = "";
    Bitmap selectedBitmap;
    NonScrollListView listView;
    /**
     * Recipient id taken from the Constants.PEOPLEID extra, 0 when missing; it keys every people
     * and gift query on this screen.
     */
    int peopleId;
    GiftAdapter giftAdapter;
    // URI of image file
    String imagePath = "";
    File selectedImagePath = null;
    // Camera and storage permissions
    String[] PERMISSIONS = {
            android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };
    /**
     * Request code checked in onRequestPermissionsResult before the remembered camera or picker
     * action is resumed.
     */
    final int PERMISSION_ALL = 1;
    public InnerDatabaseHelper innerDatabaseHelper;
    DatabaseHelper databaseHelper;
    ArrayList<GiftResponse> GiftList = new ArrayList<>();
    private AdView adView;
    /**
     * Group written on save; reset to 0 in setListener, and while it is 0 manageRecipient adopts
     * the group stored for the person.
     */
    int groupId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_recipient);
        setContent();
        setListener();

    }


    /**
     * Reads the single person row for id and fills the name, budget, group label and photo views;
     * the cursor is closed whether or not a row exists.
     */
    public void manageRecipient(int id) {
        Cursor c = Constants.startActivity.innerDatabaseHelper.SelectPeopleRecord(id);
        GiftList = new ArrayList<>();
        if (c.getCount() > 0) {

            if (c.moveToFirst()) {

                int peopleId;
                String firstname;
                String lastname;
                Long budget;
                int groupId;
                String addedDate;
                String imageName;

                peopleId = c.getInt(c
                        .getColumnIndex(DatabaseHelper.ID));

                firstname = c.getString(c
                        .getColumnIndex(DatabaseHelper.FNAME));
                lastname = c.getString(c
                        .getColumnIndex(DatabaseHelper.LNAME));
                budget = c.getLong(c
                        .getColumnIndex(DatabaseHelper.BUDGET));

                groupId = c.getInt(c
                        .getColumnIndex(DatabaseHelper.GROUP_ID));
                addedDate = c.getString(c
                        .getColumnIndex(DatabaseHelper.DATE_ADDED));
                imageName = c.getString(c
                        .getColumnIndex(DatabaseHelper.IMAGE_NAME));

                // First and last name are shown joined by one space, which updatePeopleRecord
                // later splits back apart.
                ed_FirstName.setText(firstname + " " + lastname);

                // A nonzero groupId already held by the activity wins over the stored one, so
                // refreshDetails does not overwrite a group set on this activity.
                if (this.groupId == 0) {
                    this.groupId = groupId;
                }

                getGroupList(this.groupId);

                // The stored budget is copied in only when the field is blank or exactly "0", so
                // typed edits survive a refresh; a stored 0 shows as an empty field rather than
                // "0".
                if(ed_budget.getText().toString().trim().equalsIgnoreCase("")
                        ||ed_budget.getText().toString().equalsIgnoreCase("0")) {

                    if (budget == 0) {
                        ed_budget.setText("");
                    } else {
                        ed_budget.setText("" + budget);
                    }
                }

                // A null image column becomes "", which also clears any earlier imagePath so a
                // save writes back "".
                if (imageName == null) {
                    imageName = "";
                }

                imagePath = imageName;

                if (!imageName.equalsIgnoreCase("")) {
                    // The stored value is a URI string; a failure to load it is caught and
                    // printed, leaving the placeholder image.
                    try {
                        iv_profilePic.setImageURI(Uri.parse(imageName));

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

        }
        c.close();
    }

    /**
     * Sets the group label to the name of the group with this id; with no matching row the label
     * keeps its current text, such as "Add To Group" set in setListener.
     */
    public  void getGroupList(int groupId) {

        try {

            Cursor c = Constants.startActivity.innerDatabaseHelper.SelectGroupData(groupId);


            if (c.getCount() > 0) {

                c.moveToFirst();
                String groupName = c.getString(c
                        .getColumnIndex(DatabaseHelper.GROUP_NAME));

                tv_Add_To_Group.setText("" + groupName);

            }
            c.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Rebuilds GiftList from the gift rows for peopleId and binds a new adapter, padding with
     * blank GiftResponse entries whose gift id reads as 0.
     */
    public void manageGiftList() {
        Cursor c = Constants.startActivity.innerDatabaseHelper.SelectGiftRecord(peopleId);
        GiftList = new ArrayList<>();
        if (c.getCount() > 0) {

            if (c.moveToFirst()) {
                do {
                    GiftResponse giftResponse = new GiftResponse();

                    int giftId;
                    int peopleId;
                    String giftName;
                    Long price;
                    int isPurchased;
                    String purchasedDate;


                    giftId = c.getInt(c
                            .getColumnIndex(DatabaseHelper.GIFT_ID));

                    peopleId = c.getInt(c
                            .getColumnIndex(DatabaseHelper.PEOPLE_ID));
                    giftName = c.getString(c
                            .getColumnIndex(DatabaseHelper.GIFT_NAME));
                    price = c.getLong(c
                            .getColumnIndex(DatabaseHelper.PRICE));

                    isPurchased = c.getInt(c
                            .getColumnIndex(DatabaseHelper.IS_PURCHASED));
                    purchasedDate = c.getString(c
                            .getColumnIndex(DatabaseHelper.PURCHASE_DATE));


                    giftResponse.setGiftid(giftId);
                    giftResponse.setPeopleId(peopleId);
                    giftResponse.setGiftname(giftName);
                    giftResponse.setPrice(price);
                    giftResponse.setIsPurchased(isPurchased);
                    giftResponse.setPurchasedDate(purchasedDate);

                    GiftList.add(giftResponse);
                } while (c.moveToNext());

            }

        }
        c.close();

        // Pads the list to at least two entries, then one more blank is always appended. Example:
        // 0 gifts give 3 rows (the first two are the same object), 1 gift gives 3 rows, and 4
        // gifts give 5. The loop bound re-reads the size, so with one gift it runs once.
        if (GiftList.size() == 0) {
            GiftResponse giftResponse = new GiftResponse();
            for (int i = 0; i < 2; i++) {
                GiftList.add(giftResponse);
            }
        } else {
            for (int i = 0; i < 2 - GiftList.size(); i++) {
                GiftResponse giftResponse = new GiftResponse();
                GiftList.add(giftResponse);
            }
        }

        GiftResponse giftResponse = new GiftResponse();
        GiftList.add(giftResponse);

        giftAdapter = new GiftAdapter(activity, GiftList,
                new GiftAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position,
                                            GiftResponse giftResponse) {

                        // Blank rows carry gift id 0 and open SelectGiftActivity; real gifts open
                        // AddGiftActivity with their id. Both get the person's id and the name
                        // text currently in the field.
                        if (giftResponse.getGiftid() == 0) {
                            Intent intent = new Intent(activity, SelectGiftActivity.class);
                            intent.putExtra(Constants.GIFTID, giftResponse.getGiftid());
                            intent.putExtra(Constants.PEOPLEID, peopleId);
                            intent.putExtra(Constants.PEOPLE_NAME, ed_FirstName.getText().toString());
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(activity, AddGiftActivity.class);
                            intent.putExtra(Constants.GIFTID, giftResponse.getGiftid());
                            intent.putExtra(Constants.PEOPLEID, peopleId);
                            intent.putExtra(Constants.PEOPLE_NAME, ed_FirstName.getText().toString());
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void onItemDeleteClick(View view, int position,
                                                  GiftResponse giftResponse) {

                        // Delete goes through a confirmation dialog that receives the gift's
                        // current name, price and purchase state for removeGiftofPeopleRecord.
                        GiftConfirmationDialog(activity, "Are you sure you want to delete?", giftResponse.getGiftid(), giftResponse.getGiftname(), giftResponse.getPrice(),
                                giftResponse.getIsPurchased());

                    }
                });
        listView.setAdapter(giftAdapter);


    }

    /**
     * Must run after setContent, since it uses the bound views. It sets activity before
     * manageGiftList hands it to the adapter and dialogs.
     */
    private void setListener() {
        try {
            // Missing extras leave flagnew null and peopleId 0; the catches only guard against
            // exceptions from reading the intent.
            flagnew = getIntent().getStringExtra("new");
        } catch (Exception e) {
            e.printStackTrace();
        }

        tv_Add_To_Group.setText("Add To Group");
        groupId = 0;
        try {
            peopleId = getIntent().getIntExtra(Constants.PEOPLEID, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //Create Database Object
        databaseHelper = new DatabaseHelper(this);
        activity = this;
        // Registering this instance lets removeGiftofPeopleRecord and other screens call
        // refreshDetails on it.
        Constants.editRecipientActivity = this;
        addProfilePic.setOnClickListener(this);
        iv_Save.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        tv_delete_recipient.setOnClickListener(this);
        tv_Add_To_Group.setOnClickListener(this);
        manageRecipient(peopleId);
        manageGiftList();
        // Ads are initialised and loaded only after the data has been drawn, using the app id from
        // resources.
        MobileAds.initialize(this,getString(R.string.admob_app_id));
        AdRequest adRequest1 = new AdRequest.Builder().build();
        adView.loadAd(adRequest1);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Reloads person and gift data in the same order as setListener, so the group label and gift
     * rows reflect the database again.
     */
    public void refreshDetails() {
        manageRecipient(peopleId);
        manageGiftList();
    }

    private void setContent() {
        addProfilePic = (RelativeLayout) findViewById(R.id.addProfilePic);
        iv_profilePic = (RoundedImageView) findViewById(R.id.iv_profilePic);
        addPic = (ImageView) findViewById(R.id.addPic);
        ed_FirstName = (EditText) findViewById(R.id.ed_FirstName);
        ed_budget = (EditText) findViewById(R.id.ed_budget);
        iv_Save = (TextView) findViewById(R.id.iv_save);
        iv_back = (LinearLayout) findViewById(R.id.iv_back);
        txtYear = (TextView) findViewById(R.id.txtYear);
        tv_delete_recipient = (TextView) findViewById(R.id.tv_delete_recipient);
        tv_Add_To_Group = (TextView) findViewById(R.id.tv_Add_To_Group);
        listView = (NonScrollListView) findViewById(R.id.listView);
        adView = (AdView)findViewById(R.id.adView);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.addProfilePic:
                showChoosePicDialog();
                break;
            case R.id.iv_back:
                try {
                    // Keyboard hiding is wrapped so that a null focused view or other failure
                    // cannot stop the back or save action.
                    Constants.hideKeyboardFrom(activity, getCurrentFocus());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                onBackPressed();
                break;
            case R.id.iv_save:
                try {
                    Constants.hideKeyboardFrom(activity, getCurrentFocus());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                updatePeopleRecord();
                break;
            case R.id.tv_Add_To_Group:
                // Opens group selection without a result request.
                Intent intent = new Intent(activity, SelectGroupActivity.class);
                startActivity(intent);

                break;
            case R.id.tv_delete_recipient:
                confirmationDialog(activity, "Are you sure you want to delete?");


                break;
            default:
                break;
        }
    }



    @Override
    public void onBackPressed() {
        // When opened with flagnew "new", the trimmed name and id are pushed onto the add-gift
        // screen before closing; a null flagnew or absent add-gift screen throws inside the try
        // and the screen still closes.
        try {
            if (flagnew.equalsIgnoreCase("new")) {
                Constants.addGiftActivity.tv_Select_person
                        .setText("" + ed_FirstName.getText().toString().trim());
                Constants.addGiftActivity.peopleId = peopleId;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onBackPressed();
    }

    /**
     * Deletes the person by peopleId, then calls onResume on the gifts and splits fragments so
     * their lists reload. Each call has its own try, so a missing fragment does not block the
     * other or the close.
     */
    public void deleteRecipient() {
        Constants.startActivity.innerDatabaseHelper.deleteRecipient(peopleId);


        try {
            Constants.giftsFragment.onResume();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Constants.splitsFragment.onResume();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The deleted recipient is not handed back to the add-gift flow, which keeps its person.
        flagnew = "";
        onBackPressed();

    }


    //delete recipient dialog
    public void confirmationDialog(Context mContext, String description) {

        CustomDialogClass cdd = new CustomDialogClass(mContext, description);
        cdd.show();
    }

    //delete gift dialog
    public void GiftConfirmationDialog(Context mContext, String description, int giftId, String giftName, Long price, int isPurchased) {

        GiftCustomDialogClass cdd = new GiftCustomDialogClass(mContext, description, giftId, giftName, price, isPurchased);
        cdd.show();
    }

    /**
     * Inner yes/no dialog; being non-static it calls deleteRecipient on the enclosing activity.
     */
    public class CustomDialogClass extends Dialog implements
            android.view.View.OnClickListener {
        public Context c;
        public Dialog d;
        public TextView yes, no, txtExit, txt_dia;
        int position;
        String pid, profileId, desc;
        public CustomDialogClass(Context a, String desc) {
            super(a);
            this.position = position;
            this.c = a;
            this.pid = pid;
            this.profileId = profileId;
            this.desc = desc;
        }

        /**
         * Uses the shared custom_dialog layout with the title bar removed; the title reads
         * "Confirm" and the body shows desc.
         */
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.custom_dialog);
            yes = (TextView) findViewById(R.id.btn_yes);
            no = (TextView) findViewById(R.id.btn_no);
            txtExit = (TextView) findViewById(R.id.txtExit);
            txt_dia = (TextView) findViewById(R.id.txt_dia);
            yes.setOnClickListener(this);
            no.setOnClickListener(this);

            no.setVisibility(View.VISIBLE);
            txtExit.setText("Confirm");
            txt_dia.setText("" + desc);

        }

        /**
         * Every click ends in dismiss, including clicks that reach the default case.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_yes:

                    deleteRecipient();

                    dismiss();
                    break;
                case R.id.btn_no:
                    dismiss();
                    break;
                default:
                    break;
            }
            dismiss();
        }
    }


    //delete gift dialog Class
    public class GiftCustomDialogClass extends Dialog implements
            android.view.View.OnClickListener {
        public Context c;
        public Dialog d;
        public TextView yes, no, txtExit, txt_dia;
        int position;
        String pid, profileId, desc;
        int giftid;
        String giftname;
        Long price;
        int isPurchase;


        public GiftCustomDialogClass(Context a, String desc, int giftid, String giftname, Long price, int isPurchase) {
            super(a);
            this.position = position;
            this.c = a;
            this.pid = pid;
            this.profileId = profileId;
            this.desc = desc;
            this.giftid = giftid;
            this.giftname = giftname;
            this.price = price;
            this.isPurchase = isPurchase;

        }

        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.custom_dialog);
            yes = (TextView) findViewById(R.id.btn_yes);
            no = (TextView) findViewById(R.id.btn_no);
            txtExit = (TextView) findViewById(R.id.txtExit);
            txt_dia = (TextView) findViewById(R.id.txt_dia);
            yes.setOnClickListener(this);
            no.setOnClickListener(this);

            no.setVisibility(View.VISIBLE);
            txtExit.setText("Confirm");
            txt_dia.setText("" + desc);

        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_yes:
                    removeGiftofPeopleRecord(giftid, giftname, price, isPurchase);
                    dismiss();
                    break;
                case R.id.btn_no:
                    dismiss();
                    break;
                default:
                    break;
            }
            dismiss();
        }
    }

    /**
     * Writes the gift back through updateGift with its current name, price and purchase flag, the
     * literal 0 as the fourth argument and a fresh timestamp, then reloads this screen through the
     * instance registered in Constants.
     */
    public void removeGiftofPeopleRecord(int giftId, String giftname, Long price, int isPurchased) {
        Date c = Calendar.getInstance().getTime();
        System.out.println("Current time => " + c);

        // Timestamp in local time, 24-hour clock, with seconds, matching the format
        // updatePeopleRecord uses.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String updatedAt = df.format(c);

        Constants.startActivity.innerDatabaseHelper.updateGift(giftId, giftname,
                price, 0, updatedAt, isPurchased);
        try {
            Constants.editRecipientActivity.refreshDetails();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Saves only after checkValidation passes, then always closes the screen, pushing the name to
     * the add-gift screen first when flagnew is "new".
     */
    public void updatePeopleRecord() {

        if (checkValidation()) {
            Date c = Calendar.getInstance().getTime();
            System.out.println("Current time => " + c);

            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String updatedAt = df.format(c);

            String firstname="";
            String lastname="";

            try {
                String string = ed_FirstName.getText().toString().trim();

                // Splits on single spaces: "Ann Marie Lee" gives first name "Ann" and last name
                // "Marie", and "Lee" is not saved.
                String[] parts = string.split(" ");
                firstname = parts[0];
                // a single name throws here and leaves the last name blank
                lastname = parts[1];
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The budget is parsed from the trimmed field text; imagePath is the stored URI or the
            // newly saved photo file URI.
            Constants.startActivity.innerDatabaseHelper.updatePeople(peopleId, firstname, lastname,
                    Long.parseLong(ed_budget.getText().toString().trim()), groupId, updatedAt, imagePath);


            try{
            if (flagnew.equalsIgnoreCase("new")) {
                Constants.addGiftActivity.tv_Select_person
                        .setText(firstname + " " + lastname);
                Constants.addGiftActivity.peopleId = peopleId;
                onBackPressed();
            } else {

                onBackPressed();
            }
            }catch (Exception e){
                e.printStackTrace();
                onBackPressed();
            }
        }

    }

    /**
     * Rejects a blank name, then a blank budget or one that parses to 0, showing a toast for the
     * first rule broken. Example: budget "00" parses to 0 and is rejected.
     */
    private boolean checkValidation() {

        if (TextUtils.isEmpty(ed_FirstName.getText().toString().trim())) {
            Constants.showToast(activity, getString(R.string.enter_combine_Name));
            return false;
        } else if (ed_budget.getText().toString().trim().equalsIgnoreCase("")
                || Long.parseLong(ed_budget.getText().toString().trim()) == 0) {
            Constants.showToast(activity, getString(R.string.enter_estimated_budget));
            return false;
        }

        return true;
    }

    /**
     * Builds a translucent full-screen picker dialog with the background dimmed to 0.2 and the
     * soft keyboard not resizing it.
     */
    private void showChoosePicDialog() {
        final Dialog dialog = new Dialog(activity,
                android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.dimAmount = 0.2f;
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setContentView(R.layout.custom_dialog_picture);
        dialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        TextView ctvTakePhoto = (TextView) dialog
                .findViewById(R.id.txtCamera);
        TextView ctvChooseExisting = (TextView) dialog
                .findViewById(R.id.txtGallery);
        TextView ctvCancel = (TextView) dialog.findViewById(R.id.btnCancel);
        ctvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                dialog.dismiss();

            }
        });

        ctvTakePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {


                dialog.dismiss();

                // flag records the chosen action so onRequestPermissionsResult can resume it once
                // permission is granted: 1 means camera, 2 means picker.
                flag = 1;
                if (!hasPermissions(activity, PERMISSIONS)) {
                    ActivityCompat.requestPermissions(activity, PERMISSIONS, PERMISSION_ALL);
                } else {
                    openCameraApp();
                }

            }
        });

        ctvChooseExisting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                dialog.dismiss();

                flag = 2;
                if (!hasPermissions(activity, PERMISSIONS)) {
                    ActivityCompat.requestPermissions(activity, PERMISSIONS, PERMISSION_ALL);
                } else {
                    // Any image content type is accepted from the picker.
                    Intent intent = new Intent(
                            Intent.ACTION_GET_CONTENT, null);
                    intent.setType("image/*");
                    intent.putExtra("return_data", true);
                    startActivityForResult(intent, GALLERY_REQUEST);
                }

            }
        });

        // Showing is skipped when the activity is finishing.
        if (!dialog.isShowing() && !activity.isFinishing()) {
            dialog.show();
        }

    }

    int flag = 0;

    /**
     * The camera intent is sent only if some app can handle it; otherwise nothing happens.
     */
    private void openCameraApp() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (cameraIntent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(cameraIntent, CAMERA_REQUEST);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_ALL:
                // Both camera and storage permission are checked again, not just the first grant
                // result, before the remembered action runs; a denial does nothing.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(this,
                        android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

                    if (flag == 1) {
                        openCameraApp();
                    } else if (flag == 2) {
                        Intent intent = new Intent(
                                Intent.ACTION_GET_CONTENT, null);
                        intent.setType("image/*");
                        intent.putExtra("return_data", true);
                        startActivityForResult(intent, GALLERY_REQUEST);
                    }


                }
                break;
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == GALLERY_REQUEST) {
            if (resultCode == Activity.RESULT_OK) {

                if (data != null) {
                    Uri selectedImage = data.getData();
                    BitmapFactory.Options options = new BitmapFactory
                            .Options();
                    options.inJustDecodeBounds = true;
                    Bitmap bitmap = null;
                    try {
                        // First pass decodes only the bounds to compute a sample size aiming at
                        // 300 by 300; the stream is opened again because the first read consumed
                        // it.
                        try (InputStream in = getContentResolver().openInputStream(selectedImage)) {
                            bitmap = BitmapFactory.decodeStream(in, null, options);
                        }
                        options.inSampleSize = Constants.calculateInSampleSize(
                                options, 300, 300);
                        options.inJustDecodeBounds = false;
                        try (InputStream in = getContentResolver().openInputStream(selectedImage)) {
                            bitmap = BitmapFactory.decodeStream(in, null, options);
                        }
                        // The bitmap is saved to a file before orientation is fixed, since
                        // modifyOrientation reads the saved file's path; the file URI becomes
                        // imagePath.
                        selectedImagePath = Constants.saveBitmap(activity, bitmap);
                        bitmap = Constants.modifyOrientation(bitmap, selectedImagePath.getAbsolutePath());
                        iv_profilePic.setImageBitmap(bitmap);
                        imagePath = String.valueOf(Uri.fromFile(selectedImagePath));
                        selectedBitmap = bitmap;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(activity, "Cancel", Toast.LENGTH_SHORT).show();
                }


            } else if (resultCode == Activity.RESULT_CANCELED) {
                Toast.makeText(activity, "Cancel", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == CAMERA_REQUEST) {
            if (resultCode == Activity.RESULT_OK) {
                // The camera returns a thumbnail in the "data" extra; it is scaled to 500 by 300,
                // saved, read back from the file and scaled again before display.
                if (data.hasExtra("data")) {
                    Bitmap bitmap = (Bitmap) data.getExtras().get(
                            "data");

                    bitmap = Bitmap.createScaledBitmap(bitmap, 500,
                            300, true);
                    selectedImagePath = Constants.saveBitmap(activity, bitmap);

                    bitmap = Constants.decodeFile(selectedImagePath.getAbsolutePath());

                    selectedBitmap = bitmap = Bitmap.createScaledBitmap(bitmap,
                            500,
                            300, true);
                    iv_profilePic.setImageBitmap(bitmap);
                    imagePath = String.valueOf(Uri.fromFile(selectedImagePath));
                } else if (data.getExtras() == null) {
                    Toast.makeText(activity, "Cancel", Toast.LENGTH_SHORT).show();

                    BitmapDrawable thumbnail = new BitmapDrawable(getResources(), data.getData().getPath());
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                Toast.makeText(activity, "Cancel", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Returns true on versions below M or when context or permissions is null; otherwise false as
     * soon as any listed permission is not granted.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }

        return true;
    }
}
