/*
 * Shows the gifts that have no recipient yet and lets the user attach one of them to the recipient
 * passed in the starting intent. onCreate binds the views in setContent, then setListener reads
 * the intent extras, builds the adapter, loads a banner ad and calls manageGiftList.
 * manageGiftList either fills the list or, when no unassigned gift exists, hands over to
 * AddGiftActivity. A row tap goes to insetPeopleRecord, which writes the assignment, asks the
 * recipient-editing screen to refresh and closes. All database work and the refresh go through the
 * static Constants.startActivity and Constants.editRecipientActivity references, so those screens
 * must already be set there.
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
import com.fenvelio.christmasgifts.adapter.SelectGiftAdapter;
import com.fenvelio.christmasgifts.model.GiftResponse;
import com.fenvelio.christmasgifts.utils.Constants;
import com.fenvelio.christmasgifts.utils.DatabaseHelper;
import com.fenvelio.christmasgifts.utils.InnerDatabaseHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class SelectGiftActivity extends AppCompatActivity implements View.OnClickListener
{

    public InnerDatabaseHelper innerDatabaseHelper;
    LinearLayout iv_back;
    TextView txtYear;
    RecyclerView rv_gift_list;
    SelectGiftAdapter selectGiftAdapter;
    DatabaseHelper databaseHelper;
    SelectGiftActivity activity;
    private ArrayList<GiftResponse> giftNameList = new ArrayList<>();

    private AdView adView;
    String RecipientName = "";

    /**
     * Recipient the chosen gift will be linked to. It stays -1 unless the intent carries a
     * recipient id and no nonzero gift id.
     */
    public int peopleId = -1;
    int giftId = 0;

    TextView tv_add_gift;
    boolean flag = false;
    int ispurchased = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_gift);
        setContent();
        setListener();
    }

    /**
     * Runs after setContent because it uses the bound views. The adapter must exist before
     * manageGiftList, which either refreshes it or replaces this screen.
     */
    private void setListener()
    {

        // A failure while reading the gift id is only printed, and giftId then keeps its default
        // 0.
        try {
            giftId = getIntent().getIntExtra(Constants.GIFTID, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        databaseHelper = new DatabaseHelper(this);
        activity = this;
        iv_back.setOnClickListener(this);

        // Recipient id and name are read only when the gift id is 0 or absent. With a nonzero gift
        // id, peopleId stays -1 and RecipientName stays empty.
        if(giftId == 0){
            giftId = getIntent().getIntExtra(Constants.GIFTID, 0);
            peopleId = getIntent().getIntExtra(Constants.PEOPLEID, -1);
            RecipientName = getIntent().getStringExtra(Constants.PEOPLE_NAME);
        }

        giftNameList = new ArrayList<>();
        rv_gift_list.setLayoutManager(new LinearLayoutManager(activity));
        selectGiftAdapter = new SelectGiftAdapter(activity,giftNameList,new SelectGiftAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, GiftResponse item) {
                // Reads from the giftNameList field rather than the item argument. manageGiftList
                // replaces that field with the same list it hands to the adapter, so positions
                // line up.
                insetPeopleRecord(giftNameList.get(position).getGiftid(),giftNameList.get(position).getGiftname(),giftNameList.get(position).getPrice(),giftNameList.get(position).getIsPurchased());
            }
        });
        rv_gift_list.setAdapter(selectGiftAdapter);

        // The ad is started before the list is built, so it still loads if manageGiftList
        // immediately forwards to AddGiftActivity.
        MobileAds.initialize(this, getString(R.string.admob_app_id));
        AdRequest adRequest_add = new AdRequest.Builder().build();
        adView.loadAd(adRequest_add);

        manageGiftList();


        // Opens the add-gift form with the same gift id, recipient id and name extras this screen
        // received, and finishes this screen so back does not return to the picker.
        tv_add_gift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(activity, AddGiftActivity.class);
                intent.putExtra(Constants.GIFTID, giftId);
                intent.putExtra(Constants.PEOPLEID, peopleId);
                intent.putExtra(Constants.PEOPLE_NAME, RecipientName);
                startActivity(intent);
                activity.finish();
            }
        });
    }

    /**
     * Assigns the tapped gift to peopleId. It passes the gift's existing name, price and purchased
     * flag back unchanged, stamped with the current local time.
     */
    public void insetPeopleRecord(int giftid, String giftname, Long price, int ispurchased)
    {
        Date c = Calendar.getInstance().getTime();
        System.out.println("Current time => " + c);
        // The pattern gives a 24-hour, zero-padded year-month-day hours:minutes:seconds string.
        // Because of that, sorting these strings as text also sorts them by time.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String formattedDate = df.format(c);

        Constants.startActivity.innerDatabaseHelper.updateGift(
                giftid,
                giftname,
                price,
                peopleId,
                formattedDate,
                ispurchased

        );

        // If the edit screen reference is unset or its refresh throws, the error is only printed.
        // The gift update above has already been written, and finish still runs.
        try {
            Constants.editRecipientActivity.refreshDetails();
        } catch (Exception e) {
            e.printStackTrace();
        }

        finish();
    }


    private void setContent()
    {
        adView = (AdView) findViewById(R.id.adView);
        tv_add_gift = (TextView) findViewById(R.id.tv_add_gift);
        iv_back = (LinearLayout) findViewById(R.id.iv_back);
        txtYear = (TextView) findViewById(R.id.txtYear);
        rv_gift_list = (RecyclerView) findViewById(R.id.rv_gift_list);
    }



    /**
     * Only the back control is routed here. The add-gift text has its own listener.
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
     * Reloads the candidate gifts and keeps only rows whose recipient id is 0. With none left, the
     * user is sent straight to the add-gift form instead of seeing an empty picker.
     */
    public void manageGiftList() {
        Cursor c = Constants.startActivity.innerDatabaseHelper.SelecrGiftRecordwithPurchased(2);
        giftNameList = new ArrayList<>();
        // An empty cursor skips the loop but still reaches close below.
        if (c.getCount() > 0) {
            if (c.moveToFirst()) {
                do {
                    int PEOPLE_ID = c.getInt(c.getColumnIndex(DatabaseHelper.ID));
                    String FNAME = c.getString(c.getColumnIndex(DatabaseHelper.FNAME));
                    String GIFTNAME = c.getString(c.getColumnIndex(DatabaseHelper.GIFT_NAME));
                    String LNAME = c.getString(c.getColumnIndex(DatabaseHelper.LNAME));
                    Long  PRICE = c.getLong(c.getColumnIndex(DatabaseHelper.PRICE));
                    int  GIFT_ID = c.getInt(c.getColumnIndex(DatabaseHelper.GIFT_ID));
                    String GROUP_NAME = c.getString(c.getColumnIndex(DatabaseHelper.GROUP_NAME));
                    String IMAGE = c.getString(c.getColumnIndex(DatabaseHelper.IMAGE_NAME));
                    int IS_PURCHASED= c.getInt(c.getColumnIndex(DatabaseHelper.IS_PURCHASED));



                    GiftResponse item = new GiftResponse();


                    item.setGiftname(GIFTNAME);
                    item.setGiftid(GIFT_ID);
                    item.setGroupName(GROUP_NAME);
                    // Builds the display name from whichever parts are present. Both null gives
                    // "Unassign", and a missing first name gives just the last name. Both present
                    // are joined with one space.
                    if(FNAME == null && LNAME == null){
                        item.setRecipientName("Unassign");
                    } else if(FNAME == null && LNAME != null)
                    {
                        item.setRecipientName(LNAME);
                    }
                    else if(FNAME != null && LNAME == null)
                    {
                        item.setRecipientName(FNAME);
                    }
                    else
                    {
                        item.setRecipientName(FNAME + " " + LNAME);
                    }

                    item.setPeopleId(PEOPLE_ID);

                    item.setPrice(PRICE);
                    item.setImageName(IMAGE);
                    item.setIsPurchased(IS_PURCHASED);

                    // only gifts not yet assigned to a recipient
                    if (PEOPLE_ID == 0)
                        giftNameList.add(item);

                }
                while (c.moveToNext());
            }
        }
        c.close();



        // Because this runs from onCreate, an empty result starts AddGiftActivity and finishes
        // this screen before it is ever shown.
        if(giftNameList.size() > 0)
        {
            selectGiftAdapter.refreshArraylist(giftNameList);
        }
        else {
            Intent intent = new Intent(activity, AddGiftActivity.class);
            intent.putExtra(Constants.GIFTID, giftId);
            intent.putExtra(Constants.PEOPLEID, peopleId);
            intent.putExtra(Constants.PEOPLE_NAME, RecipientName);
            startActivity(intent);
            finish();
        }

    }
}
