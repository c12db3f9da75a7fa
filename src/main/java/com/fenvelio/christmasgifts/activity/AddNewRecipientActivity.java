package com.fenvelio.christmasgifts.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.fenvelio.christmasgifts.utils.Constants;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Creates an empty recipient and opens EditRecipientActivity on it, where the name, budget, group
 * and photo are entered. The "new" extra is passed on, so that screen hands the recipient back to
 * AddGiftActivity.
 */
public class AddNewRecipientActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String addedAt = df.format(Calendar.getInstance().getTime());
        int peopleId = Constants.startActivity.innerDatabaseHelper.insertPeople("", "", 0L, 0,
                addedAt, "");

        Intent intent = new Intent(this, EditRecipientActivity.class);
        intent.putExtra(Constants.PEOPLEID, peopleId);
        intent.putExtra("new", getIntent().getStringExtra("new"));
        startActivity(intent);
        finish();
    }
}
