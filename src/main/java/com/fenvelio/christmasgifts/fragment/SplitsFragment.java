/*
 * Shows how the gift budget splits, in two tabbed RecyclerViews: one row per recipient and one row
 * per group. Setup in onViewCreated finds the views, builds both adapters over empty lists and
 * wires the two tab labels; each onResume then rebuilds both lists from the helper held by
 * Constants.startActivity. For every row, the loaders query the amount spent and the overall total
 * budget. The row's share of that total is stored as a whole percentage. Row taps are given to the
 * adapters but do nothing here; only the tab labels change what is shown.
 */
package com.fenvelio.christmasgifts.fragment;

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
import com.fenvelio.christmasgifts.activity.MainActivity;
import com.fenvelio.christmasgifts.adapter.RecipientGroupSplitsAdapter;
import com.fenvelio.christmasgifts.adapter.RecipientNameSplitsAdapter;
import com.fenvelio.christmasgifts.model.RecipientResponse;
import com.fenvelio.christmasgifts.utils.Constants;
import com.fenvelio.christmasgifts.utils.DatabaseHelper;
import com.fenvelio.christmasgifts.utils.InnerDatabaseHelper;

import java.util.ArrayList;

public class SplitsFragment extends BaseFragment implements View.OnClickListener {
    public InnerDatabaseHelper innerDatabaseHelper;
    View view;
    DatabaseHelper databaseHelper;
    MainActivity activity;
    RecyclerView rv_recipient_list, rv_recipient_group_list;
    RecipientNameSplitsAdapter recipientNameSplitsAdapter;
    RecipientGroupSplitsAdapter recipientGroupSplitsAdapter;
    private ArrayList<RecipientResponse> recipientNameList = new ArrayList<>();
    private ArrayList<RecipientResponse> recipientGroupList = new ArrayList<>();
    /**
     * Each label is matched to its list in onClick by view id, so the ids in findViews and in
     * onClick must stay in step.
     */
    TextView tv_group,tv_receipents;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast needs a MainActivity host; any other activity throws ClassCastException here.
        activity = (MainActivity) getActivity();
        // Stores this instance in a static field of Constants, so code outside the fragment can
        // reach it and call the public loaders.
        Constants.splitsFragment = this;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        view = LayoutInflater.from(container.getContext()).inflate(R.layout.activity_splits, container, false);
        return view;
    }


    @Override
    public void onViewCreated(@NonNull View itemView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(itemView, savedInstanceState);
        // findViews must run before setListeners, which uses the found views. setListeners must
        // create the adapters before onResume calls refreshArraylist on them.
        findViews();
        initViews(savedInstanceState);
        setListeners();
    }

    private void setListeners() {

        //name
        recipientNameList = new ArrayList<RecipientResponse>();
        rv_recipient_list.setLayoutManager(new LinearLayoutManager(activity));
        recipientNameSplitsAdapter = new RecipientNameSplitsAdapter(activity, recipientNameList, new RecipientNameSplitsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position, RecipientResponse item) {
            }
        });
        rv_recipient_list.setAdapter(recipientNameSplitsAdapter);

        //Group
        recipientGroupList = new ArrayList<RecipientResponse>();
        rv_recipient_group_list.setLayoutManager(new LinearLayoutManager(activity));
        recipientGroupSplitsAdapter = new RecipientGroupSplitsAdapter(activity, recipientGroupList, new RecipientGroupSplitsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position, RecipientResponse item) {
            }
        });
        rv_recipient_group_list.setAdapter(recipientGroupSplitsAdapter);

        tv_receipents.setOnClickListener(this);
        tv_group.setOnClickListener(this);

        // The recipients tab is highlighted at start; which list is visible at first is left to
        // the layout.
        selectTab(tv_receipents, tv_group);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Both lists are rebuilt on every resume, so budgets or gifts changed in another screen
        // show up when this fragment returns.
        getRecipientlist();
        getRecipientGrouplist();

    }

    /**
     * The first label gets the selected background and the second loses its own; onClick passes
     * the tapped label first.
     */
    private void selectTab(TextView tv_item, TextView tv_item2) {
        tv_item.setBackgroundResource(R.drawable.segmentselected);
        tv_item2.setBackground(null);

    }


    private void initViews(Bundle savedInstanceState) {
        databaseHelper = new DatabaseHelper(activity);
    }

    private void findViews() {
        tv_receipents = (TextView) view.findViewById(R.id.tv_receipents);
        tv_group = (TextView) view.findViewById(R.id.tv_group);

        rv_recipient_list = (RecyclerView) view.findViewById(R.id.rv_recipient_list);
        rv_recipient_group_list = (RecyclerView) view.findViewById(R.id.rv_recipient_group_list);

    }

    public static Fragment newInstance() {
        return new SplitsFragment();
    }

    // ------------------------------------------------GET RECIPENT LIST-------------------------------------------------------

    public void getRecipientlist() {
        // Unlike the recipient tab's loaders, this query takes no column argument. Each row's
        // spend comes from SelectSpentForPeople rather than SelectTotalGifts.
        Cursor cRecipientList = Constants.startActivity.innerDatabaseHelper.SelectPeopleRecord();

        recipientNameList = new ArrayList<RecipientResponse>();

        // With no rows, nothing is added and the adapter still receives the empty list, clearing
        // any rows shown before.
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

                    RecipientResponse item = new RecipientResponse();

                    // Spent stays 0 when the spend query returns no rows, for a recipient with
                    // nothing bought yet.
                    Long Spent = 0L;
                    Cursor cSpentList = Constants.startActivity.innerDatabaseHelper.SelectSpentForPeople(recipientId);
                    if (cSpentList.getCount() > 0) {
                        if (cSpentList.moveToFirst()) {
                            Spent = cSpentList.getLong(cSpentList.getColumnIndex("price"));
                        }
                    }

                    try {
                        cSpentList.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    Long TotalBudget = 0L;
                    // The overall total comes from the same query for every recipient, so within
                    // one load each row divides by the same number; it stays 0 if the query
                    // returns no rows.
                    Cursor cTotalBudgetList = Constants.startActivity.innerDatabaseHelper.SelectTotalBudget();
                    if (cTotalBudgetList.getCount() > 0) {
                        if (cTotalBudgetList.moveToFirst()) {
                            TotalBudget = cTotalBudgetList.getLong(cTotalBudgetList.getColumnIndex("budget"));
                        }
                    }

                    try {
                        cTotalBudgetList.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    int budgetPercentage = 0;

                    try {
                        // The cast applies to the budget before dividing, so the division is in
                        // float. Budget 150 of a total 600 gives 0.25 × 100 = 25; 2 of 3 gives
                        // 66.67, which rounds to 67. A zero total does not throw in float
                        // arithmetic. 0/0 gives NaN, which Math.round turns into 0, and a positive
                        // budget over 0 gives infinity, which rounds to Integer.MAX_VALUE.
                        budgetPercentage = Math.round((float) Budget.longValue() / TotalBudget.longValue() * 100.0F);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    item.setRecipientId(recipientId);
                    item.setFname(firstName);
                    item.setLname(LastName);
                    item.setBudget(Budget);
                    item.setSpent(Spent);
                    item.setPercentage(budgetPercentage);
                    item.setGroupId(Group_Id);
                    item.setDateAdded(Date_added);
                    item.setImageName(Image_name);
                    recipientNameList.add(item);
                } while (cRecipientList.moveToNext());
            }
        }
        cRecipientList.close();

        // The adapter gets the list built in this call, replacing its earlier contents.
        recipientNameSplitsAdapter.refreshArraylist(recipientNameList);
    }

    public void getRecipientGrouplist() {
        // One row per group from SelectSplitGroupRecord. Its budget comes from a "total_budget"
        // column rather than DatabaseHelper.BUDGET, so the cursor must supply that column name.
        Cursor cRecipientList = Constants.startActivity.innerDatabaseHelper.SelectSplitGroupRecord();

        recipientGroupList = new ArrayList<RecipientResponse>();

        if (cRecipientList.getCount() > 0) {
            if (cRecipientList.moveToFirst()) {
                do {
                    int recipientId = cRecipientList.getInt(cRecipientList.getColumnIndex(DatabaseHelper.ID));
                    String firstName = cRecipientList.getString(cRecipientList.getColumnIndex(DatabaseHelper.FNAME));
                    String LastName = cRecipientList.getString(cRecipientList.getColumnIndex(DatabaseHelper.LNAME));
                    Long Budget = cRecipientList.getLong(cRecipientList.getColumnIndex("total_budget"));
                    int Group_Id = cRecipientList.getInt(cRecipientList.getColumnIndex(DatabaseHelper.GROUP_ID));
                    String grpName = cRecipientList.getString(cRecipientList.getColumnIndex(DatabaseHelper.GROUP_NAME));

                    String Date_added = cRecipientList.getString(cRecipientList.getColumnIndex(DatabaseHelper.DATE_ADDED));
                    String Image_name = cRecipientList.getString(cRecipientList.getColumnIndex(DatabaseHelper.IMAGE_NAME));

                    RecipientResponse item = new RecipientResponse();

                    Long Spent = 0L;
                    // Spend is looked up by group id here, not by recipient id as in the recipient
                    // loader, so it covers the whole group.
                    Cursor cSpentList = Constants.startActivity.innerDatabaseHelper.SelectSpentForGroup(Group_Id);
                    if (cSpentList.getCount() > 0) {
                        if (cSpentList.moveToFirst()) {
                            Spent = cSpentList.getLong(cSpentList.getColumnIndex("price"));
                        }
                    }
                    cSpentList.close();

                    Long TotalBudget = 0L;
                    // The same overall total as the recipient loader, so a group's percentage is
                    // its total_budget as a share of the whole budget. A group with 300 of a total
                    // 1200 shows 25.
                    Cursor cTotalBudgetList = Constants.startActivity.innerDatabaseHelper.SelectTotalBudget();
                    if (cTotalBudgetList.getCount() > 0) {
                        if (cTotalBudgetList.moveToFirst()) {
                            TotalBudget = cTotalBudgetList.getLong(cTotalBudgetList.getColumnIndex("budget"));
                        }
                    }
                    cTotalBudgetList.close();
                    int budgetPercentage = 0;

                    try {
                        // Same float formula and zero-total behaviour as the recipient loader: 0/0
                        // rounds to 0 and a positive budget over 0 rounds to Integer.MAX_VALUE.
                        budgetPercentage = Math.round((float) Budget.longValue() / TotalBudget.longValue() * 100.0F);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    item.setRecipientId(recipientId);
                    item.setFname(firstName);
                    item.setLname(LastName);
                    item.setBudget(Budget);
                    item.setSpent(Spent);
                    item.setGroupId(Group_Id);
                    item.setPercentage(budgetPercentage);
                    item.setGroupName(grpName);
                    item.setDateAdded(Date_added);
                    item.setImageName(Image_name);
                    recipientGroupList.add(item);
                } while (cRecipientList.moveToNext());
            }
        }
        cRecipientList.close();

        recipientGroupSplitsAdapter.refreshArraylist(recipientGroupList);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each case highlights its own label, shows its list and sets the other to GONE, so
            // only one list takes space at a time.
            case R.id.tv_receipents:
                selectTab(tv_receipents, tv_group);
                rv_recipient_list.setVisibility(View.VISIBLE);
                rv_recipient_group_list.setVisibility(View.GONE);
                break;
            case R.id.tv_group:
                selectTab(tv_group, tv_receipents);
                rv_recipient_list.setVisibility(View.GONE);
                rv_recipient_group_list.setVisibility(View.VISIBLE);
                break;

        }
    }
}
