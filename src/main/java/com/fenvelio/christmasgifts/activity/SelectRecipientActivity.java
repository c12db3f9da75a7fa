/*
 * Lists every saved recipient so one can be chosen for the gift being added. setContent binds the
 * views, then setListener builds the adapter, loads a banner ad and calls manageRecipientList,
 * which reads all people through Constants.startActivity's database helper. Tapping a row writes
 * the recipient's name and id into the fields of Constants.addGiftActivity and goes back, so that
 * screen must already be set there. The add-recipient text instead opens AddNewRecipientActivity
 * and finishes this screen.
 */
package com.fenvelio.christmasgifts.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.fenvelio.christmasgifts.R;
import com.fenvelio.christmasgifts.adapter.SelectRecipientAdapter;
import com.fenvelio.christmasgifts.model.RecipientResponse;
import com.fenvelio.christmasgifts.utils.Constants;
import com.fenvelio.christmasgifts.utils.DatabaseHelper;
import com.fenvelio.christmasgifts.utils.InnerDatabaseHelper;

import java.util.ArrayList;

public class SelectRecipientActivity extends AppCompatActivity implements View.OnClickListener
{

    public InnerDatabaseHelper innerDatabaseHelper;
    LinearLayout iv_back;
    TextView txtYear;
    RecyclerView rv_recipient_list;
    SelectRecipientAdapter selectRecipientAdapter;
    DatabaseHelper databaseHelper;
    SelectRecipientActivity activity;
    private ArrayList<RecipientResponse> recipientNameList = new ArrayList<>();

    private AdView adView;

    TextView tv_add_recipient;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_recipient);
        setContent();
        setListener();
    }

    private void setListener()
    {
        databaseHelper = new DatabaseHelper(this);
        activity = this;
        iv_back.setOnClickListener(this);
        recipientNameList = new ArrayList<>();
        rv_recipient_list.setLayoutManager(new LinearLayoutManager(activity));
        selectRecipientAdapter = new SelectRecipientAdapter(activity,recipientNameList,new SelectRecipientAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, RecipientResponse item) {
                // Joins first and last name with a space. A null part becomes the text "null"
                // here, unlike the null checks in the gift picker.
                Constants.addGiftActivity.tv_Select_person.setText(item.getFname() + " " + item.getLname());
                // The add-gift screen reads this id when it saves the gift, so the id and the
                // shown name must come from the same row.
                Constants.addGiftActivity.peopleId = item.getRecipientId();
                onBackPressed();
            }
        });
        rv_recipient_list.setAdapter(selectRecipientAdapter);

        MobileAds.initialize(this, getString(R.string.admob_app_id));
        AdRequest adRequest_add = new AdRequest.Builder().build();
        adView.loadAd(adRequest_add);

        manageRecipientList();


        // Sends a "new" extra to the recipient form and finishes this picker, so backing out of
        // the form skips it.
        tv_add_recipient.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity,AddNewRecipientActivity.class);
                intent.putExtra("new","new");
                startActivity(intent);
                activity.finish();
            }
        });
    }


    private void setContent()
    {
        adView = (AdView) findViewById(R.id.adView);
        tv_add_recipient = (TextView) findViewById(R.id.tv_add_recipient);
        iv_back = (LinearLayout) findViewById(R.id.iv_back);
        txtYear = (TextView) findViewById(R.id.txtYear);
        rv_recipient_list = (RecyclerView) findViewById(R.id.rv_recipient_list);
    }



    /**
     * Only the back control is routed here. The add-recipient text has its own listener.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.iv_back:
                onBackPressed();
                break;

        }
    }


    /**
     * Copies every column of each person row into a RecipientResponse, including budget, group and
     * date added, though a tap only uses the names and id.
     */
    public void manageRecipientList() {
        Cursor c = Constants.startActivity.innerDatabaseHelper.SelectAllPeopleRecord();
        recipientNameList = new ArrayList<>();
        if (c.getCount() > 0) {
            if (c.moveToFirst()) {
                do {
                    int RECIPIENT_ID = c.getInt(c.getColumnIndex(DatabaseHelper.ID));
                    String FNAME = c.getString(c.getColumnIndex(DatabaseHelper.FNAME));
                    String LNAME = c.getString(c.getColumnIndex(DatabaseHelper.LNAME));
                    Long  BUDGET = c.getLong(c.getColumnIndex(DatabaseHelper.BUDGET));
                    int  GROUP_ID = c.getInt(c.getColumnIndex(DatabaseHelper.GROUP_ID));
                    String DATE_ADDED = c.getString(c.getColumnIndex(DatabaseHelper.DATE_ADDED));
                    String IMAGE = c.getString(c.getColumnIndex(DatabaseHelper.IMAGE_NAME));
                    String GROUP_NAME = c.getString(c.getColumnIndex(DatabaseHelper.GROUP_NAME));
                    RecipientResponse item = new RecipientResponse();


                    item.setRecipientId(RECIPIENT_ID);
                    item.setFname(FNAME);
                    item.setLname(LNAME);
                    item.setBudget(BUDGET);
                    item.setGroupId(GROUP_ID);
                    item.setDateAdded(DATE_ADDED);
                    item.setImageName(IMAGE);
                    item.setGroupName(GROUP_NAME);

                    recipientNameList.add(item);

                }
                while (c.moveToNext());
            }
        }
        c.close();



        // With no recipients the adapter is not refreshed and keeps the empty list it was built
        // with. The screen stays open with nothing to pick, unlike the gift picker.
        if(recipientNameList.size() > 0)
        {
            selectRecipientAdapter.refreshArraylist(recipientNameList);
        }
    }
}
