/*
 * Shows the user's gift recipients in three RecyclerViews, one per tab: by name, by group and by
 * status, with only the chosen tab's list visible. Setup runs in onViewCreated: it looks up the
 * views, builds the three adapters over empty lists and wires the tab labels, so the adapters
 * exist before onResume fills them. Each onResume runs three loaders. Each loader queries people
 * records through the helper held by Constants.startActivity, adds to every row the gift total
 * from a second query, and hands a fresh list to its adapter. Tapping a row in any list opens
 * EditRecipientActivity for that recipient, and coming back runs onResume again, which reloads all
 * three lists.
 */
package com.fenvelio.christmasgifts.fragment;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvelio.christmasgifts.R;
import com.fenvelio.christmasgifts.activity.EditRecipientActivity;
import com.fenvelio.christmasgifts.activity.MainActivity;
import com.fenvelio.christmasgifts.adapter.RecipientGroupAdapter;
import com.fenvelio.christmasgifts.adapter.RecipientNameAdapter;
import com.fenvelio.christmasgifts.adapter.RecipientStatusAdapter;
import com.fenvelio.christmasgifts.model.RecipientResponse;
import com.fenvelio.christmasgifts.utils.Constants;
import com.fenvelio.christmasgifts.utils.DatabaseHelper;
import com.fenvelio.christmasgifts.utils.InnerDatabaseHelper;

import java.util.ArrayList;

public class ReceipentsFragment extends BaseFragment implements View.OnClickListener {
    public InnerDatabaseHelper innerDatabaseHelper;
    View view;
    DatabaseHelper databaseHelper;
    MainActivity activity;
    RecyclerView rv_recipient_list, rv_recipient_group_list, rv_recipient_status_list;
    RecipientNameAdapter recipientNameAdapter;
    RecipientGroupAdapter recipientGroupAdapter;
    RecipientStatusAdapter recipientStatusAdapter;
    /**
     * The three lists are replaced by new instances in setListeners and again on every load rather
     * than cleared, so each load starts from an empty list.
     */
    private ArrayList<RecipientResponse> recipientNameList = new ArrayList<>();
    private ArrayList<RecipientResponse> recipientGroupList = new ArrayList<>();
    private ArrayList<RecipientResponse> recipientStatusList = new ArrayList<>();
    TextView tv_group, tv_name, tv_status;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast needs the hosting activity to be a MainActivity; any other host throws
        // ClassCastException here, before any view exists.
        activity = (MainActivity) getActivity();
        // Stores this instance in a static field of Constants, so code outside the fragment can
        // reach it, for example to call one of the public loaders below.
        Constants.receipentsFragment = this;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery attaches the returned view itself;
        // attaching it here as well would add it to the container twice.
        view = LayoutInflater.from(container.getContext()).inflate(R.layout.activity_recipient, container, false);
        return view;
    }


    @Override
    public void onViewCreated(@NonNull View itemView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(itemView, savedInstanceState);
        // Order matters: findViews must fill the view fields before setListeners uses them.
        // setListeners must create the adapters before onResume's loaders call refreshArraylist on
        // them.
        findViews();
        initViews(savedInstanceState);
        setListeners();
    }

    private void setListeners() {

        //name
        recipientNameList = new ArrayList<RecipientResponse>();
        // Each RecyclerView needs its own LinearLayoutManager, because a layout manager can serve
        // only one RecyclerView at a time.
        rv_recipient_list.setLayoutManager(new LinearLayoutManager(activity));
        // The same tap handler is used in all three lists: it passes the tapped row's recipient id
        // under Constants.PEOPLEID, so EditRecipientActivity can find that person whatever the
        // tab.
        recipientNameAdapter = new RecipientNameAdapter(activity, recipientNameList, new RecipientNameAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position, RecipientResponse item) {
                Intent editrecipientIntent = new Intent(activity, EditRecipientActivity.class);
                editrecipientIntent.putExtra(Constants.PEOPLEID, item.getRecipientId());
                startActivity(editrecipientIntent);
            }
        });
        rv_recipient_list.setAdapter(recipientNameAdapter);

        //Group
        recipientGroupList = new ArrayList<RecipientResponse>();
        rv_recipient_group_list.setLayoutManager(new LinearLayoutManager(activity));
        recipientGroupAdapter = new RecipientGroupAdapter(activity, recipientGroupList, new RecipientGroupAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position, RecipientResponse item) {
                Intent editrecipientIntent = new Intent(activity, EditRecipientActivity.class);
                editrecipientIntent.putExtra(Constants.PEOPLEID, item.getRecipientId());
                startActivity(editrecipientIntent);
            }
        });
        rv_recipient_group_list.setAdapter(recipientGroupAdapter);

        //Status
        recipientStatusList = new ArrayList<RecipientResponse>();
        rv_recipient_status_list.setLayoutManager(new LinearLayoutManager(activity));
        recipientStatusAdapter = new RecipientStatusAdapter(activity, recipientStatusList, new RecipientStatusAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position, RecipientResponse item) {
                Intent editrecipientIntent = new Intent(activity, EditRecipientActivity.class);
                editrecipientIntent.putExtra(Constants.PEOPLEID, item.getRecipientId());
                startActivity(editrecipientIntent);
            }
        });
        rv_recipient_status_list.setAdapter(recipientStatusAdapter);

        // All three labels share this fragment's onClick, which tells them apart by view id.
        tv_status.setOnClickListener(this);
        tv_group.setOnClickListener(this);
        tv_name.setOnClickListener(this);

        // The name tab is highlighted first; this call only sets backgrounds, so which list starts
        // visible depends on the layout's own visibility settings.
        selectTab(tv_name, tv_group, tv_status);

    }

    @Override
    public void onResume() {
        super.onResume();
        // The loaders run here rather than in onViewCreated, so the lists are rebuilt each time
        // the fragment comes back to the front, including after an edit in EditRecipientActivity.
        getRecipientlist();
        getRecipientGrouplist();
        getRecipientStatuslist();
    }

    /**
     * The first argument gets the selected segment background and the other two lose theirs, so
     * callers pass the tapped label first and the other two in either order.
     */
    private void selectTab(TextView tv_item, TextView tv_item2, TextView tv_item3) {
        tv_item.setBackgroundResource(R.drawable.segmentselected);
        tv_item2.setBackground(null);
        tv_item3.setBackground(null);
    }


    private void initViews(Bundle savedInstanceState) {
        databaseHelper = new DatabaseHelper(activity);
    }

    private void findViews() {
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_group = (TextView) view.findViewById(R.id.tv_group);
        tv_status = (TextView) view.findViewById(R.id.tv_status);

        rv_recipient_list = (RecyclerView) view.findViewById(R.id.rv_recipient_list);
        rv_recipient_group_list = (RecyclerView) view.findViewById(R.id.rv_recipient_group_list);
        rv_recipient_status_list = (RecyclerView) view.findViewById(R.id.rv_recipient_status_list);

    }

    public static Fragment newInstance() {
        return new ReceipentsFragment();
    }

    // ------------------------------------------------GET RECIPENT LIST-------------------------------------------------------

    public void getRecipientlist() {
        // Reads go through the helper on Constants.startActivity, so that field must be set before
        // this fragment resumes. The three loaders differ in the column name passed here (FNAME,
        // GROUP_NAME or BUDGET), and the status loader also checks for gift records.
        Cursor cRecipientList = Constants.startActivity.innerDatabaseHelper.SelectPeopleRecord(DatabaseHelper.FNAME);

        recipientNameList = new ArrayList<RecipientResponse>();

        // With no rows, the loop is skipped and the adapter still gets the new empty list, so a
        // recipient deleted elsewhere disappears from the list.
        if (cRecipientList.getCount() > 0) {
            if (cRecipientList.moveToFirst()) {
                do {
                    int recipientId = cRecipientList.getInt(cRecipientList.getColumnIndex(DatabaseHelper.ID));
                    String firstName = cRecipientList.getString(cRecipientList.getColumnIndex(DatabaseHelper.FNAME));
                    String LastName = cRecipientList.getString(cRecipientList.getColumnIndex(DatabaseHelper.LNAME));
                    Long Budget = cRecipientList.getLong(cRecipientList.getColumnIndex(DatabaseHelper.BUDGET));
                    int Group_Id = cRecipientList.getInt(cRecipientList.getColumnIndex(DatabaseHelper.GROUP_ID));
                    String Date_added = cRecipientList.getString(cRecipientList.getColumnIndex(DatabaseHelper.DATE_ADDED));
                    String Image_name = cRecipientList.getString(cRecipientList.getColumnIndex(DatabaseHelper.IMAGE_NAME));
                    String groupName = cRecipientList.getString(cRecipientList.getColumnIndex(DatabaseHelper.GROUP_NAME));

                    // Spent stays 0 when the gift-total query returns no rows, so a recipient with
                    // no gifts shows a spend of 0.
                    Long Spent = 0L;
                    RecipientResponse item = new RecipientResponse();
                    // One extra query runs per recipient; ten recipients mean eleven queries for
                    // this list. The cursor is closed right after use, before the next row is
                    // read.
                    Cursor cSpentList = Constants.startActivity.innerDatabaseHelper.SelectTotalGifts(recipientId);
                    if (cSpentList.getCount() > 0) {
                        if (cSpentList.moveToFirst()) {
                            // Only the first row of the total cursor is read, from its "price"
                            // column.
                            Spent = cSpentList.getLong(cSpentList.getColumnIndex("price"));
                        }
                    }
                    cSpentList.close();

                    item.setRecipientId(recipientId);
                    item.setFname(firstName);
                    item.setLname(LastName);
                    item.setBudget(Budget);
                    item.setGroupId(Group_Id);
                    item.setSpent(Spent);
                    item.setDateAdded(Date_added);
                    item.setImageName(Image_name);
                    item.setGroupName(groupName);

                    recipientNameList.add(item);
                } while (cRecipientList.moveToNext());
            }
        }
        cRecipientList.close();

        // The adapter gets the list built in this call, replacing whatever it showed before.
        recipientNameAdapter.refreshArraylist(recipientNameList);
    }

    public void getRecipientGrouplist() {
        // Passes GROUP_NAME where the name loader passes FNAME; the rows are read the same way.
        Cursor cRecipientList = Constants.startActivity.innerDatabaseHelper.SelectPeopleRecord(DatabaseHelper.GROUP_NAME);

        recipientGroupList = new ArrayList<RecipientResponse>();

        if (cRecipientList.getCount() > 0) {
            if (cRecipientList.moveToFirst()) {
                do {
                    int recipientId = cRecipientList.getInt(cRecipientList.getColumnIndex(DatabaseHelper.ID));
                    String firstName = cRecipientList.getString(cRecipientList.getColumnIndex(DatabaseHelper.FNAME));
                    String LastName = cRecipientList.getString(cRecipientList.getColumnIndex(DatabaseHelper.LNAME));
                    Long Budget = cRecipientList.getLong(cRecipientList.getColumnIndex(DatabaseHelper.BUDGET));
                    int Group_Id = cRecipientList.getInt(cRecipientList.getColumnIndex(DatabaseHelper.GROUP_ID));
                    String Date_added = cRecipientList.getString(cRecipientList.getColumnIndex(DatabaseHelper.DATE_ADDED));
                    String Image_name = cRecipientList.getString(cRecipientList.getColumnIndex(DatabaseHelper.IMAGE_NAME));
                    String groupname = cRecipientList.getString(cRecipientList.getColumnIndex(DatabaseHelper.GROUP_NAME));


                    Long Spent = 0L;
                    RecipientResponse item = new RecipientResponse();
                    Cursor cSpentList = Constants.startActivity.innerDatabaseHelper.SelectTotalGifts(recipientId);
                    if (cSpentList.getCount() > 0) {
                        if (cSpentList.moveToFirst()) {
                            Spent = cSpentList.getLong(cSpentList.getColumnIndex("price"));
                        }
                    }
                    cSpentList.close();

                    item.setRecipientId(recipientId);
                    item.setFname(firstName);
                    item.setLname(LastName);
                    item.setBudget(Budget);
                    item.setSpent(Spent);
                    item.setGroupName(groupname);
                    item.setGroupId(Group_Id);
                    item.setDateAdded(Date_added);
                    item.setImageName(Image_name);
                    recipientGroupList.add(item);
                } while (cRecipientList.moveToNext());
            }
        }
        cRecipientList.close();

        recipientGroupAdapter.refreshArraylist(recipientGroupList);
    }

    public void getRecipientStatuslist() {
        // Passes BUDGET; besides the spend total, this loader also records whether the recipient
        // has any gift records.
        Cursor cRecipientList = Constants.startActivity.innerDatabaseHelper.SelectPeopleRecord(DatabaseHelper.BUDGET);

        recipientStatusList = new ArrayList<RecipientResponse>();

        if (cRecipientList.getCount() > 0) {
            if (cRecipientList.moveToFirst()) {
                do {
                    int recipientId = cRecipientList.getInt(cRecipientList.getColumnIndex(DatabaseHelper.ID));
                    String firstName = cRecipientList.getString(cRecipientList.getColumnIndex(DatabaseHelper.FNAME));
                    String LastName = cRecipientList.getString(cRecipientList.getColumnIndex(DatabaseHelper.LNAME));
                    Long Budget = cRecipientList.getLong(cRecipientList.getColumnIndex(DatabaseHelper.BUDGET));
                    int Group_Id = cRecipientList.getInt(cRecipientList.getColumnIndex(DatabaseHelper.GROUP_ID));
                    String Date_added = cRecipientList.getString(cRecipientList.getColumnIndex(DatabaseHelper.DATE_ADDED));
                    String Image_name = cRecipientList.getString(cRecipientList.getColumnIndex(DatabaseHelper.IMAGE_NAME));
                    String Groupname = cRecipientList.getString(cRecipientList.getColumnIndex(DatabaseHelper.GROUP_NAME));

                    Long Spent = 0L;
                    RecipientResponse item = new RecipientResponse();
                    Cursor cSpentList = Constants.startActivity.innerDatabaseHelper.SelectTotalGifts(recipientId);
                    if (cSpentList.getCount() > 0) {
                        if (cSpentList.moveToFirst()) {
                            Spent = cSpentList.getLong(cSpentList.getColumnIndex("price"));
                        }
                    }
                    cSpentList.close();
                    // The gift check is wrapped so that a failing query only prints a stack trace;
                    // the recipient is still added, with its cross flag left as the new item had
                    // it.
                    try {
                        Cursor cGiftList = Constants.startActivity.innerDatabaseHelper.SelectGiftRecord(recipientId);
                        // Any gift row at all sets the flag: one gift or twenty give the same
                        // true, and none gives false.
                        if (cGiftList.getCount() > 0) {
                            item.setCrossflag(true);
                        } else
                            item.setCrossflag(false);
                        cGiftList.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    item.setRecipientId(recipientId);
                    item.setFname(firstName);
                    item.setLname(LastName);
                    item.setSpent(Spent);
                    item.setGroupName(Groupname);
                    item.setBudget(Budget);
                    item.setGroupId(Group_Id);
                    item.setDateAdded(Date_added);
                    item.setImageName(Image_name);
                    recipientStatusList.add(item);
                } while (cRecipientList.moveToNext());
            }
        }
        cRecipientList.close();

        // Same hand-off as the other loaders, so all three tabs show data from the same onResume
        // pass.
        recipientStatusAdapter.refreshArraylist(recipientStatusList);
    }


    @Override
    public void onClick(View v) {
        // Each case highlights its own label and shows its own list. GONE, not INVISIBLE, is used
        // on the other two so they take no space in the layout.
        switch (v.getId()) {
            case R.id.tv_name:
                selectTab(tv_name, tv_group, tv_status);
                rv_recipient_list.setVisibility(View.VISIBLE);
                rv_recipient_group_list.setVisibility(View.GONE);
                rv_recipient_status_list.setVisibility(View.GONE);
                break;
            case R.id.tv_group:
                selectTab(tv_group, tv_name, tv_status);
                rv_recipient_list.setVisibility(View.GONE);
                rv_recipient_group_list.setVisibility(View.VISIBLE);
                rv_recipient_status_list.setVisibility(View.GONE);
                break;
            case R.id.tv_status:
                selectTab(tv_status, tv_name, tv_group);
                rv_recipient_list.setVisibility(View.GONE);
                rv_recipient_group_list.setVisibility(View.GONE);
                rv_recipient_status_list.setVisibility(View.VISIBLE);
                break;
        }
    }
}
