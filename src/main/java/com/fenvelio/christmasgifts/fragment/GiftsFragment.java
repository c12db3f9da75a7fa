/*
 * Shows the user's gifts in three tabbed RecyclerView lists (to buy, group, purchased), each
 * rebuilt from a database cursor whenever the fragment resumes. onCreate caches the hosting
 * MainActivity and publishes this instance through Constants.giftsFragment. onViewCreated finds
 * the views, creates one adapter per list over an empty list, and wires the tab buttons. onResume
 * then fills all three lists, so the adapters must already exist by then, which the fragment
 * lifecycle ensures. Tapping a row opens AddGiftActivity for that gift; deleting passes the gift
 * id through the giftId field to a confirmation dialog whose Yes button calls deleteGift, which
 * removes the gift and refreshes this and two other fragments.
 */
package com.fenvelio.christmasgifts.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvelio.christmasgifts.R;
import com.fenvelio.christmasgifts.activity.AddGiftActivity;
import com.fenvelio.christmasgifts.activity.MainActivity;
import com.fenvelio.christmasgifts.adapter.GiftBuyAdapter;
import com.fenvelio.christmasgifts.adapter.GiftGroupAdapter;
import com.fenvelio.christmasgifts.adapter.GiftPurchasedAdapter;
import com.fenvelio.christmasgifts.model.GiftResponse;
import com.fenvelio.christmasgifts.utils.Constants;
import com.fenvelio.christmasgifts.utils.DatabaseHelper;
import com.fenvelio.christmasgifts.utils.InnerDatabaseHelper;

import java.util.ArrayList;

public class GiftsFragment extends BaseFragment implements View.OnClickListener {
    TextView tv_buy, tv_group, tv_purchased;
    RecyclerView rv_gift_buy_list, rv_gift_purchased_list, rv_gift_group_list;
    /**
     * Set in onCreate by casting getActivity(); the cast throws ClassCastException if this
     * fragment is hosted by any other activity type.
     */
    MainActivity activity;
    View view;
    DatabaseHelper databaseHelper;
    /**
     * Each loader replaces these lists with new instances and passes them to the adapter through
     * refreshArraylist, so the adapter never shares a list that is later cleared.
     */
    private ArrayList<GiftResponse> giftBuyList = new ArrayList<>();
    private ArrayList<GiftResponse> giftPurchsedList = new ArrayList<>();
    private ArrayList<GiftResponse> giftGroupList = new ArrayList<>();
    GiftPurchasedAdapter giftpurchasedAdapter;
    GiftGroupAdapter giftGroupAdapter;
    GiftBuyAdapter giftsBuyAdapter;
    public InnerDatabaseHelper innerDatabaseHelper;
    /**
     * Carries the chosen gift from a delete click to deleteGift; only one deletion can be pending,
     * and a second delete click before confirming overwrites the first id.
     */
    int giftId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = (MainActivity) getActivity();
        // Static handle that lets code outside this class call back into the most recently created
        // instance, for example to refresh it.
        Constants.giftsFragment = this;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The container's context is used for inflating, so container must be non-null here or a
        // NullPointerException follows.
        view = LayoutInflater.from(container.getContext()).inflate(R.layout.activity_gifts, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // findViews must run first, because setListeners dereferences the views it looks up.
        findViews();
        initViews(savedInstanceState);
        setListeners();
    }

    private void setListeners() {
        // Starts empty; the rows only arrive when onResume calls the loaders.
        giftBuyList = new ArrayList<>();
        rv_gift_buy_list.setLayoutManager(new LinearLayoutManager(activity));
        giftsBuyAdapter = new GiftBuyAdapter(activity, giftBuyList, new GiftBuyAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, GiftResponse giftdata) {
                Intent intent = new Intent(activity, AddGiftActivity.class);
                // Gift id, person id and display name let AddGiftActivity open this existing gift
                // rather than a blank one.
                intent.putExtra(Constants.GIFTID, giftdata.getGiftid());
                intent.putExtra(Constants.PEOPLEID, giftdata.getPeopleId());
                intent.putExtra(Constants.PEOPLE_NAME, giftdata.getRecipientName());
                startActivity(intent);
            }

            @Override
            public void onItemDeleteClick(View view, int position, GiftResponse giftdata) {
                // The dialog does not receive the gift, so its id is parked in the field for
                // deleteGift to read after confirmation.
                giftId = giftdata.getGiftid();
                confirmationDialog(activity, "Are you sure you want to delete?");
            }
        });
        rv_gift_buy_list.setAdapter(giftsBuyAdapter);

        giftPurchsedList = new ArrayList<>();
        rv_gift_purchased_list.setLayoutManager(new LinearLayoutManager(activity));
        giftpurchasedAdapter = new GiftPurchasedAdapter(activity, giftPurchsedList, new GiftPurchasedAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, GiftResponse giftdata) {
                Intent intent = new Intent(activity, AddGiftActivity.class);
                intent.putExtra(Constants.GIFTID, giftdata.getGiftid());
                intent.putExtra(Constants.PEOPLEID, giftdata.getPeopleId());
                intent.putExtra(Constants.PEOPLE_NAME, giftdata.getRecipientName());
                startActivity(intent);
            }

            @Override
            public void onItemDeleteClick(View view, int position, GiftResponse giftdata) {
                giftId = giftdata.getGiftid();
                confirmationDialog(activity, "Are you sure you want to delete?");
            }
        });
        rv_gift_purchased_list.setAdapter(giftpurchasedAdapter);

        giftGroupList = new ArrayList<>();
        rv_gift_group_list.setLayoutManager(new LinearLayoutManager(activity));
        giftGroupAdapter = new GiftGroupAdapter(activity, giftGroupList, new GiftGroupAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, GiftResponse giftdata) {
                Intent intent = new Intent(activity, AddGiftActivity.class);
                intent.putExtra(Constants.GIFTID, giftdata.getGiftid());
                intent.putExtra(Constants.PEOPLEID, giftdata.getPeopleId());
                intent.putExtra(Constants.PEOPLE_NAME, giftdata.getRecipientName());
                startActivity(intent);
            }

            @Override
            public void onItemDeleteClick(View view, int position, GiftResponse giftdata) {
                giftId = giftdata.getGiftid();
                confirmationDialog(activity, "Are you sure you want to delete?");
            }
        });
        rv_gift_group_list.setAdapter(giftGroupAdapter);

        tv_purchased.setOnClickListener(this);
        tv_group.setOnClickListener(this);
        tv_buy.setOnClickListener(this);
        // Initial state highlights the buy tab, matching the tab the onClick handler pairs with
        // the buy list.
        selectTab(tv_buy, tv_group, tv_purchased);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume makes changes made in AddGiftActivity show up on return;
        // deleteGift and other code holding Constants.giftsFragment also call this method directly
        // to refresh.
        getGiftlist();
        getGiftGrouplist();
        getGiftPurchaseList();
    }

    /**
     * The first argument gets the selected background, and the other two have theirs cleared, so
     * exactly one tab looks active.
     */
    private void selectTab(TextView tv, TextView tv2, TextView tv3) {
        tv.setBackgroundResource(R.drawable.segmentselected);
        tv2.setBackground(null);
        tv3.setBackground(null);
    }

    /**
     * show() does not block; the gift is deleted only later, if the user presses Yes.
     */
    public void confirmationDialog(Context con, String message) {
        CustomDialogClass cd = new CustomDialogClass(con, message);
        cd.show();
    }

    /**
     * A non-static inner class, so its Yes handler can call the enclosing fragment's deleteGift
     * and see its giftId.
     */
    public class CustomDialogClass extends Dialog implements View.OnClickListener {
        public Context c;
        public Dialog d;
        public TextView yes, no;
        public TextView txtExit;
        public TextView txt_dia;
        String profileId, desc, pid;
        int position;

        public CustomDialogClass(Context a, String desc) {
            super(a);
            this.c = a;
            pid = pid;
            this.profileId = profileId;
            this.desc = desc;
            this.position = position;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Window features must be requested before setContentView, otherwise Android throws an
            // exception.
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
            // Concatenating with "" turns a null message into the text "null" instead of throwing.
            txt_dia.setText("" + desc);
        }

        @Override
        public void onClick(View v) {
            // Yes deletes the gift recorded in giftId; every path, including unknown ids, ends by
            // dismissing the dialog.
            switch (v.getId()) {
                case R.id.btn_yes:
                    deleteGift();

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
     * Three separate try blocks let each refresh run even if an earlier step fails, such as a
     * static fragment reference that is still null; exceptions are only printed.
     */
    public void deleteGift() {
        try {
            // Removes the gift by the id stored from the last delete click, then reloads this
            // fragment's three lists.
            Constants.startActivity.innerDatabaseHelper.deleteGift(giftId);
            onResume();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Refreshes the other screens too, so that anything they derive from gifts drops the
            // deleted one.
            Constants.receipentsFragment.onResume();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Constants.splitsFragment.onResume();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initViews(Bundle savedInstanceState) {
        databaseHelper = new DatabaseHelper(activity);

    }

    private void findViews() {

        // Searches the view stored by onCreateView, so this only works after that method has run.
        tv_buy = (TextView) view.findViewById(R.id.tv_buy);
        tv_group = (TextView) view.findViewById(R.id.tv_group);
        tv_purchased = (TextView) view.findViewById(R.id.tv_purchased);
        rv_gift_buy_list = (RecyclerView) view.findViewById(R.id.rv_gift_buy_list);
        rv_gift_group_list = (RecyclerView) view.findViewById(R.id.rv_gift_group_list);
        rv_gift_purchased_list = (RecyclerView) view.findViewById(R.id.rv_gift_purchased_list);
    }

    /**
     * Factory returning a new fragment with no arguments; all its state comes from the lifecycle
     * callbacks.
     */
    public static Fragment newInstance() {
        return new GiftsFragment();
    }


    /**
     * Builds the buy list: the helper is queried with 0, the same rows-to-GiftResponse mapping as
     * the other two loaders is applied, and the adapter receives the new list.
     */
    public void getGiftlist() {


        Cursor cursor = Constants.startActivity.innerDatabaseHelper.SelecrGiftRecordwithPurchased(0);
        giftBuyList = new ArrayList<>();
        // An empty cursor skips the loop, so the adapter gets an empty list and the tab shows no
        // rows.
        if (cursor.getCount() > 0) {

            // moveToFirst returns false on an empty cursor and moveToNext returns false after the
            // last row, so each row is read exactly once.
            for (boolean hasItem = cursor.moveToFirst(); hasItem; hasItem = cursor.moveToNext()) {
                // The ID column is stored as the person id, separate from GIFT_ID, which
                // identifies the gift itself.
                int peopleId = cursor.getInt(cursor.getColumnIndex(DatabaseHelper.ID));
                String fName = cursor.getString(cursor.getColumnIndex(DatabaseHelper.FNAME));
                String giftName = cursor.getString(cursor.getColumnIndex(DatabaseHelper.GIFT_NAME));
                String lName = cursor.getString(cursor.getColumnIndex(DatabaseHelper.LNAME));
                long price = cursor.getLong(cursor.getColumnIndex(DatabaseHelper.PRICE));
                int giftId = cursor.getInt(cursor.getColumnIndex(DatabaseHelper.GIFT_ID));
                String groupName = cursor.getString(cursor.getColumnIndex(DatabaseHelper.GROUP_NAME));
                String imageName = cursor.getString(cursor.getColumnIndex(DatabaseHelper.IMAGE_NAME));
                int isPurcased = cursor.getInt(cursor.getColumnIndex(DatabaseHelper.IS_PURCHASED));
                GiftResponse giftdata = new GiftResponse();
                giftdata.setGiftname(giftName);
                giftdata.setGiftid(giftId);
                giftdata.setGroupName(groupName);

                // Display name rules: both parts null gives "Unassign", one null gives the other
                // part, and both present gives "Ann Lee" for "Ann" and "Lee"; an empty string is
                // not null, so "Ann" with "" gives "Ann " with a trailing space.
                if (fName == null && lName == null) {
                    giftdata.setRecipientName("Unassign");
                } else if (fName == null && lName != null) {
                    giftdata.setRecipientName(lName);
                } else if (fName != null && lName == null) {
                    giftdata.setRecipientName(fName);
                } else {
                    giftdata.setRecipientName(fName + " " + lName);
                }
                giftdata.setPeopleId(peopleId);
                giftdata.setPrice(price);
                giftdata.setImageName(imageName);
                giftdata.setIsPurchased(isPurcased);
                giftBuyList.add(giftdata);
            }
        }
        // The cursor is closed before the adapter call, which is safe because every value was
        // already copied into GiftResponse objects.
        cursor.close();
        // Until this call the adapter keeps showing the previous list.
        giftsBuyAdapter.refreshArraylist(giftBuyList);
    }

    /**
     * Builds the group list in the same way as getGiftlist, but queries the helper with 2.
     */
    public void getGiftGrouplist() {

        Cursor cursor = Constants.startActivity.innerDatabaseHelper.SelecrGiftRecordwithPurchased(2);
        giftGroupList = new ArrayList<>();
        if (cursor.getCount() > 0) {
            for (boolean hasItem = cursor.moveToFirst(); hasItem; hasItem = cursor.moveToNext()) {
                int peopleId = cursor.getInt(cursor.getColumnIndex(DatabaseHelper.ID));
                String fName = cursor.getString(cursor.getColumnIndex(DatabaseHelper.FNAME));
                String giftName = cursor.getString(cursor.getColumnIndex(DatabaseHelper.GIFT_NAME));
                String lName = cursor.getString(cursor.getColumnIndex(DatabaseHelper.LNAME));
                long price = cursor.getLong(cursor.getColumnIndex(DatabaseHelper.PRICE));
                int giftId = cursor.getInt(cursor.getColumnIndex(DatabaseHelper.GIFT_ID));
                String groupName = cursor.getString(cursor.getColumnIndex(DatabaseHelper.GROUP_NAME));
                String imageName = cursor.getString(cursor.getColumnIndex(DatabaseHelper.IMAGE_NAME));
                int isPurcased = cursor.getInt(cursor.getColumnIndex(DatabaseHelper.IS_PURCHASED));
                GiftResponse giftdata = new GiftResponse();
                giftdata.setGiftname(giftName);
                giftdata.setGiftid(giftId);
                giftdata.setGroupName(groupName);

                if (fName == null && lName == null) {
                    giftdata.setRecipientName("Unassign");
                } else if (fName == null && lName != null) {
                    giftdata.setRecipientName(lName);
                } else if (fName != null && lName == null) {
                    giftdata.setRecipientName(fName);
                } else {
                    giftdata.setRecipientName(fName + " " + lName);
                }
                giftdata.setPeopleId(peopleId);
                giftdata.setPrice(price);
                giftdata.setImageName(imageName);
                giftdata.setIsPurchased(isPurcased);
                giftGroupList.add(giftdata);

            }
        }
        // Closing here releases the cursor on both the empty and the filled path.
        cursor.close();
        giftGroupAdapter.refreshArraylist(giftGroupList);
    }

    /**
     * Builds the purchased list in the same way, but queries the helper with 1.
     */
    public void getGiftPurchaseList() {

        Cursor cursor = Constants.startActivity.innerDatabaseHelper.SelecrGiftRecordwithPurchased(1);
        giftPurchsedList = new ArrayList<>();
        if (cursor.getCount() > 0) {
            for (boolean hasItem = cursor.moveToFirst(); hasItem; hasItem = cursor.moveToNext()) {
                int peopleId = cursor.getInt(cursor.getColumnIndex(DatabaseHelper.ID));
                String fName = cursor.getString(cursor.getColumnIndex(DatabaseHelper.FNAME));
                String giftName = cursor.getString(cursor.getColumnIndex(DatabaseHelper.GIFT_NAME));
                String lName = cursor.getString(cursor.getColumnIndex(DatabaseHelper.LNAME));
                long price = cursor.getLong(cursor.getColumnIndex(DatabaseHelper.PRICE));
                int giftId = cursor.getInt(cursor.getColumnIndex(DatabaseHelper.GIFT_ID));
                String groupName = cursor.getString(cursor.getColumnIndex(DatabaseHelper.GROUP_NAME));
                String imageName = cursor.getString(cursor.getColumnIndex(DatabaseHelper.IMAGE_NAME));
                int isPurcased = cursor.getInt(cursor.getColumnIndex(DatabaseHelper.IS_PURCHASED));

                GiftResponse giftdata = new GiftResponse();
                giftdata.setGiftname(giftName);
                giftdata.setGiftid(giftId);
                giftdata.setGroupName(groupName);

                giftdata.setRecipientName(fName + " " + lName);
                if (fName == null && lName == null) {
                    giftdata.setRecipientName("Unassign");
                } else if (fName == null && lName != null) {
                    giftdata.setRecipientName(lName);
                } else if (fName != null && lName == null) {
                    giftdata.setRecipientName(fName);
                } else {
                    giftdata.setRecipientName(fName + " " + lName);
                }
                // Person id, price, image name and purchase flag are copied unchanged from the
                // row.
                giftdata.setPeopleId(peopleId);
                giftdata.setPrice(price);
                giftdata.setImageName(imageName);
                giftdata.setIsPurchased(isPurcased);
                giftPurchsedList.add(giftdata);
            }
        }
        cursor.close();
        // Only the purchased adapter is refreshed here; the other two lists are reloaded by their
        // own methods in onResume.
        giftpurchasedAdapter.refreshArraylist(giftPurchsedList);
    }


    /**
     * Tab handler: highlights the tapped tab and makes its list VISIBLE, while the other two are
     * set to GONE and so take no layout space.
     */
    @Override
    public void onClick(View v) {
        // Ids other than the three tabs fall through the switch and change nothing.
        switch (v.getId()) {
            case R.id.tv_buy:
                selectTab(tv_buy, tv_group, tv_purchased);
                rv_gift_buy_list.setVisibility(View.VISIBLE);
                rv_gift_group_list.setVisibility(View.GONE);
                rv_gift_purchased_list.setVisibility(View.GONE);
                break;
            case R.id.tv_group:
                selectTab(tv_group, tv_buy, tv_purchased);
                rv_gift_buy_list.setVisibility(View.GONE);
                rv_gift_group_list.setVisibility(View.VISIBLE);
                rv_gift_purchased_list.setVisibility(View.GONE);
                break;
            case R.id.tv_purchased:
                selectTab(tv_purchased, tv_buy, tv_group);
                rv_gift_buy_list.setVisibility(View.GONE);
                rv_gift_group_list.setVisibility(View.GONE);
                rv_gift_purchased_list.setVisibility(View.VISIBLE);
                break;

        }
    }
}
