/*
 * Edits one gift row in the selected year's database. onCreate binds the views, reads the gift and
 * recipient ids from the intent, and loads a banner ad. When the gift id is not 0 it also fills
 * the form from the stored row. Save checks the name and price, then inserts a new row or updates
 * the existing one, asks the recipient editor to refresh and closes. The database is reached
 * through Constants.startActivity, so that screen must have run first.
 */
package com.fenvelio.christmasgifts.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.fenvelio.christmasgifts.R;
import com.fenvelio.christmasgifts.utils.Constants;
import com.fenvelio.christmasgifts.utils.InnerDatabaseHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Adds a gift, or edits the one given by Constants.GIFTID. The recipient comes from
 * Constants.PEOPLEID and PEOPLE_NAME, or is picked in SelectRecipientActivity, which writes it
 * back into tv_Select_person and peopleId through Constants.addGiftActivity.
 */
public class AddGiftActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Public so a screen opened from here can overwrite the recipient; saveGift reads peopleId
     * only at save time, so the last value written is the one stored.
     */
    public TextView tv_Select_person;
    public int peopleId;
    /**
     * 0 means a new gift is inserted; any other value is the row that saveGift updates.
     */
    int giftId;
    LinearLayout iv_back;
    TextView iv_save, txtYear;
    EditText ed_gift_name, ed_price;
    CheckBox cb_purchased;
    /**
     * Set to this in setListener; used as the Context for toasts, hiding the keyboard and the
     * picker intent.
     */
    AddGiftActivity activity;
    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_gift);
        setContent();
        setListener();
    }

    private void setContent() {
        adView = (AdView) findViewById(R.id.adView);
        iv_back = (LinearLayout) findViewById(R.id.iv_back);
        iv_save = (TextView) findViewById(R.id.iv_save);
        txtYear = (TextView) findViewById(R.id.txtYear);
        ed_gift_name = (EditText) findViewById(R.id.ed_gift_name);
        ed_price = (EditText) findViewById(R.id.ed_price);
        cb_purchased = (CheckBox) findViewById(R.id.cb_purchased);
        tv_Select_person = (TextView) findViewById(R.id.tv_Select_person);
    }

    private void setListener() {
        activity = this;
        // Published before any click can open the picker, so the picker finds this screen through
        // the static field.
        Constants.addGiftActivity = this;
        iv_back.setOnClickListener(this);
        iv_save.setOnClickListener(this);
        tv_Select_person.setOnClickListener(this);
        txtYear.setText("Year-" + Constants.selectedYear);

        // A missing extra gives 0, so the screen adds a new gift.
        giftId = getIntent().getIntExtra(Constants.GIFTID, 0);
        // -1 and 0 both mean no recipient, which is stored as 0.
        peopleId = Math.max(getIntent().getIntExtra(Constants.PEOPLEID, 0), 0);
        String peopleName = getIntent().getStringExtra(Constants.PEOPLE_NAME);
        // A positive id with no name still shows the "nobody" text, while peopleId keeps the id
        // and is saved with the gift.
        if (peopleId == 0 || TextUtils.isEmpty(peopleName)) {
            tv_Select_person.setText(getString(R.string.nobody));
        } else {
            tv_Select_person.setText(peopleName);
        }

        if (giftId != 0) {
            // If the id matches no row, the form stays empty but giftId is kept, so save still
            // goes to the update branch.
            Cursor c = Constants.startActivity.innerDatabaseHelper.SelectGiftRecordWithId(giftId);
            if (c.moveToFirst()) {
                ed_gift_name.setText(c.getString(c.getColumnIndex(InnerDatabaseHelper.GIFT_NAME)));
                // The price is a long; concatenating it with "" turns it into text, so 25 shows as
                // "25".
                ed_price.setText("" + c.getLong(c.getColumnIndex(InnerDatabaseHelper.PRICE)));
                cb_purchased.setChecked(c.getInt(c.getColumnIndex(InnerDatabaseHelper.IS_PURCHASED)) == 1);
            }
            c.close();
        }

        MobileAds.initialize(this, getString(R.string.admob_app_id));
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_save:
                try {
                    // getCurrentFocus can be null when nothing has focus; any failure here is only
                    // logged, so the save still runs.
                    Constants.hideKeyboardFrom(activity, getCurrentFocus());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                saveGift();
                break;
            case R.id.tv_Select_person:
                startActivity(new Intent(activity, SelectRecipientActivity.class));
                break;
        }
    }

    private void saveGift() {
        // Both fields are trimmed first, so input of only spaces counts as empty and stops the
        // save with a toast.
        String giftName = ed_gift_name.getText().toString().trim();
        String price = ed_price.getText().toString().trim();
        if (TextUtils.isEmpty(giftName)) {
            Constants.showToast(activity, getString(R.string.enter_gift_name));
            return;
        } else if (TextUtils.isEmpty(price)) {
            Constants.showToast(activity, getString(R.string.enter_gift_price));
            return;
        }

        // Local time as text in year-month-day order with a 24-hour clock, so stored values sort
        // by time.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String updatedAt = df.format(Calendar.getInstance().getTime());
        int isPurchased = cb_purchased.isChecked() ? 1 : 0;

        // The price text is parsed as a long, the same type the form shows when editing.
        if (giftId == 0) {
            Constants.startActivity.innerDatabaseHelper.insertGift(giftName, Long.parseLong(price),
                    peopleId, updatedAt, isPurchased);
        } else {
            Constants.startActivity.innerDatabaseHelper.updateGift(giftId, giftName, Long.parseLong(price),
                    peopleId, updatedAt, isPurchased);
        }

        // The recipient editor may not be open.
        try {
            // Lets an open recipient screen show the change; if none was ever published the call
            // throws and is only logged.
            Constants.editRecipientActivity.refreshDetails();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after a row was written; a failed check returns earlier and leaves the
        // screen open.
        finish();
    }
}
