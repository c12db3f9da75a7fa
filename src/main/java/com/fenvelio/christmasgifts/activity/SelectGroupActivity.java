/*
 * Lists the saved recipient groups so the user can pick one for the recipient being edited, and
 * lets the user create a new group from a dialog. setContent binds the views, then setListener
 * builds the adapter, loads the ad and calls manageGroupList, which reads all groups through
 * Constants.startActivity's database helper. Picking a group writes its name and id straight into
 * the fields of Constants.editRecipientActivity and goes back. Saving in the dialog inserts the
 * group and calls manageGroupList again, so the list is rebuilt from the database.
 */
package com.fenvelio.christmasgifts.activity;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.fenvelio.christmasgifts.R;
import com.fenvelio.christmasgifts.adapter.GroupAdapter;
import com.fenvelio.christmasgifts.model.GroupResponse;
import com.fenvelio.christmasgifts.utils.Constants;
import com.fenvelio.christmasgifts.utils.DatabaseHelper;
import com.fenvelio.christmasgifts.utils.InnerDatabaseHelper;

import java.util.ArrayList;

public class SelectGroupActivity extends AppCompatActivity implements View.OnClickListener {
    LinearLayout iv_back;
    TextView txtYear;
    TextView iv_Add;
    RecyclerView rv_group_list;
    GroupAdapter groupAdapter;
    private ArrayList<GroupResponse> groupList = new ArrayList<>();
    DatabaseHelper databaseHelper;
    SelectGroupActivity activity;
    public InnerDatabaseHelper innerDatabaseHelper;
    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_group);

        setContent();
        setListener();
    }

    private void setListener() {
        databaseHelper = new DatabaseHelper(this);
        activity = this;
        iv_back.setOnClickListener(this);
        iv_Add.setOnClickListener(this);


        // The adapter must exist before manageGroupList runs, because that method refreshes it
        // unconditionally.
        groupList = new ArrayList<>();
        rv_group_list.setLayoutManager(new LinearLayoutManager(activity));
        groupAdapter = new GroupAdapter(activity,groupList,new GroupAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, GroupResponse item) {
                // Shows the name on the edit screen's add-to-group control and stores the id there
                // for its save. The "" + prefix turns a null name into the text "null".
                Constants.editRecipientActivity.tv_Add_To_Group.setText("" + item.getGroupName());
                Constants.editRecipientActivity.groupId = item.getGroupId();
                onBackPressed();

            }
        });
        rv_group_list.setAdapter(groupAdapter);

        MobileAds.initialize(this, getString(R.string.admob_app_id));
        AdRequest adRequest_add = new AdRequest.Builder().build();
        adView.loadAd(adRequest_add);

        manageGroupList();
    }


    private void setContent()
    {
        iv_back = (LinearLayout) findViewById(R.id.iv_back);
        txtYear = (TextView) findViewById(R.id.txtYear);
        iv_Add = (TextView) findViewById(R.id.iv_Add);
        rv_group_list = (RecyclerView) findViewById(R.id.rv_group_list);
        adView = (AdView) findViewById(R.id.adView);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.iv_back:
                onBackPressed();
                break;

            // The add control opens the new-group dialog rather than a separate screen.
            case  R.id.iv_Add:
                confirmationDialog(activity);
                break;
        }
    }


    public void confirmationDialog(Context context) {
        CustomDialogClass cdd = new CustomDialogClass(context);
        cdd.show();

    }


    /**
     * Inner, non-static dialog so it can call the outer manageGroupList and use the outer activity
     * as the toast context.
     */
    public class CustomDialogClass extends Dialog implements android.view.View.OnClickListener {

        public Context c;
        public Dialog d;
        public TextView yes, no;
        String profileId, desc, pid;
        int position;
        EditText ed_group;

        public TextView txt_dia;

        public CustomDialogClass(Context context) {
            super(context);
            this.c = context;
            pid = pid;
            profileId = profileId;
            desc = desc;
            this.position = position;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.add_group_dialog);
            yes = (TextView) findViewById(R.id.btn_yes);
            no = (TextView) findViewById(R.id.btn_no);
            ed_group = (EditText) findViewById(R.id.ed_group);
            txt_dia = (TextView) findViewById(R.id.txt_dia);
            yes.setOnClickListener(this);
            no.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_yes:
                    // Blank or whitespace-only input is rejected with a toast and the dialog stays
                    // open. Otherwise the trimmed text is stored, so a name entered with
                    // surrounding spaces is saved without them.
                    if(ed_group.getText().toString().trim().length() == 0)
                    {
                        Constants.showToast(activity, getString(R.string.enter_groupname));
                    }
                    else
                    {
                        // Insert first, then reload, so the new group appears in the list before
                        // the dialog closes.
                        Constants.startActivity.innerDatabaseHelper.insertGroup(ed_group.getText().toString().trim());
                        manageGroupList();
                        dismiss();
                    }

                    break;
                case R.id.btn_no:
                    dismiss();
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Rebuilds the whole group list from the database on each call. That is why it can be reused
     * after an insert.
     */
    public void manageGroupList() {
        Cursor c = Constants.startActivity.innerDatabaseHelper.SelectGroupRecord();
        groupList = new ArrayList<>();
        if (c.getCount() > 0) {
            if (c.moveToFirst()) {
                do {
                    int GROUP_ID = c.getInt(c.getColumnIndex(DatabaseHelper.GROUP_ID));
                    String GROUP_NAME = c.getString(c.getColumnIndex(DatabaseHelper.GROUP_NAME));

                    GroupResponse item = new GroupResponse();


                    item.setGroupId(GROUP_ID);
                    item.setGroupName(GROUP_NAME);

                    groupList.add(item);

                }
                while (c.moveToNext());
            }
        }
        c.close();

        // Refreshed even when empty, so deleting every group leaves an empty list on screen. The
        // gift picker instead redirects when its list is empty.
        groupAdapter.refreshArraylist(groupList);

    }
}
