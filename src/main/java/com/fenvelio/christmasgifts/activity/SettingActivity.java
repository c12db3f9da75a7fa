/*
 * Runs the settings screen: onCreate binds the views, then wires one shared click handler that
 * opens web pages in a browser, shares the app through a chooser, goes back, or opens a
 * year-picker dialog. Each browser link first targets one fixed browser package, and on
 * ActivityNotFoundException retries with no package so any handler can take it. Sharing first asks
 * for external-storage write permission, and every permission answer leads to shareApp, which
 * attaches the app icon only when the permission is held. Picking a year in the dialog swaps the
 * shared per-year database helper on Constants.startActivity, stores the year and its total budget
 * in Preferences and Constants, refreshes the main activity and finishes this screen.
 */
package com.fenvelio.christmasgifts.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.fenvelio.christmasgifts.R;
import com.fenvelio.christmasgifts.adapter.YearAdapter;
import com.fenvelio.christmasgifts.model.UserData;
import com.fenvelio.christmasgifts.utils.Constants;
import com.fenvelio.christmasgifts.utils.DatabaseHelper;
import com.fenvelio.christmasgifts.utils.InnerDatabaseHelper;
import com.fenvelio.christmasgifts.utils.MarshMallowPermission;
import com.fenvelio.christmasgifts.utils.NetworkManager;
import com.fenvelio.christmasgifts.utils.Preferences;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Setting Activity.
 */

public class SettingActivity extends AppCompatActivity implements View.OnClickListener {

    LinearLayout iv_back;
    TextView tv_support, tv_more, tv_Share_onsocial, tv_filter, txtYear;
    ImageView iv_facebook;
    /**
     * Set in setListener before any click listener is attached, so onClick and the dialog can
     * always use it as the Context.
     */
    SettingActivity activity;
    /**
     * Request code matched in onRequestPermissionsResult to pick out the storage request made for
     * sharing.
     */
    private final int PERMISSION_CODE = 101;
    private AdView adView;
    private MarshMallowPermission permission;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // setContent must run first, because setListener dereferences every view it looks up and
        // would throw on nulls otherwise.
        setContent();
        setListener();
    }

    private void setListener() {
        // Replace the VM policy with an empty one
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

        activity = SettingActivity.this;
        permission = new MarshMallowPermission(activity);

        iv_back.setOnClickListener(this);
        tv_support.setOnClickListener(this);
        tv_Share_onsocial.setOnClickListener(this);
        iv_facebook.setOnClickListener(this);
        tv_more.setOnClickListener(this);
        tv_filter.setOnClickListener(this);
        txtYear.setText("Year-" + Constants.selectedYear);
        // txtYear shows the year chosen in the dialog, while this label uses the device clock's
        // current year, so the two can show different years.
        tv_filter.setText("Year " + Calendar.getInstance().get(Calendar.YEAR) + " - Change");

        //-------------------ADMOB
        MobileAds.initialize(this, getString(R.string.admob_app_id));
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // Writes a JPEG of the app icon at quality 40 to test.jpg at the root of external storage.
        // If the file already exists, createNewFile leaves it in place and the stream overwrites
        // its contents. Any failure, such as missing storage permission, is printed and ignored so
        // screen setup still finishes.
        try {
            Bitmap icon = BitmapFactory.decodeResource(getResources(),
                    R.drawable.app_icon);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            icon.compress(Bitmap.CompressFormat.JPEG, 40, bytes);
            File f = new File(Environment.getExternalStorageDirectory()
                    + File.separator + "test.jpg");
            f.createNewFile();
            try (FileOutputStream fo = new FileOutputStream(f)) {
                fo.write(bytes.toByteArray());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setContent() {
        adView = findViewById(R.id.adView);
        txtYear = findViewById(R.id.txtYear);
        iv_back = findViewById(R.id.iv_back);
        tv_support = findViewById(R.id.tv_support);
        tv_more = findViewById(R.id.tv_more);
        tv_Share_onsocial = findViewById(R.id.tv_Share_onsocial);
        tv_filter = findViewById(R.id.tv_filter);
        iv_facebook = findViewById(R.id.iv_facebook);
    }

    @Override
    public void onClick(View view) {
        // Each case that opens a page or shares checks network availability first, and without a
        // network it only shows a toast.
        switch (view.getId()) {
            case R.id.tv_filter:
                FilterDialog(this);
                break;
            case R.id.iv_facebook:
                try {
                    if (NetworkManager.isNetworkAvailable(activity)) {
                        Uri webBrowserUri = Uri.parse("https://fb.me/sample.page");
                        final Intent intent = new Intent(Intent.ACTION_VIEW, webBrowserUri);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Pins the intent to one browser package; the catch below drops the pin so
                        // any app that handles the URL can take it.
                        intent.setPackage("com.android.chrome");
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException ex) {
                            // With no package set, the system may resolve any app that handles the
                            // URL. If none exists, the exception reaches the outer catch here, and
                            // is caught around the retry in the tv_more and tv_support cases.
                            intent.setPackage(null);
                            startActivity(intent);
                        }
                    } else {
                        Constants.showToast(activity, getString(R.string.network_not_available));
                    }
                } catch (Exception e) {
                    e.toString();
                }
                break;

            case R.id.tv_more:
                if (NetworkManager.isNetworkAvailable(activity)) {
                    Uri uri = Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Studio");
                    final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setPackage("com.android.chrome");
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException ex) {
                        intent.setPackage(null);
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    Constants.showToast(activity, getString(R.string.network_not_available));
                }
                break;

            case R.id.tv_Share_onsocial:
                try {
                    if (NetworkManager.isNetworkAvailable(activity)) {
                        // Without the write permission this only asks for it; sharing then
                        // continues in onRequestPermissionsResult once the user answers.
                        if (!permission.checkPermissionForWriteExternalStorage()) {
                            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_CODE);
                        } else {
                            shareApp();
                        }
                    } else {
                        Constants.showToast(activity, getString(R.string.network_not_available));
                    }
                } catch (Exception e) {
                    e.toString();
                }
                break;
            case R.id.tv_support:
                if (NetworkManager.isNetworkAvailable(activity)) {
                    Uri webBrowserUri = Uri.parse("http://samplestudio.example/");
                    final Intent intent = new Intent(Intent.ACTION_VIEW, webBrowserUri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setPackage("com.android.chrome");
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException ex) {
                        intent.setPackage(null);
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    Constants.showToast(activity, getString(R.string.network_not_available));
                }
                break;
            case R.id.iv_back:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty permissions array means the request was interrupted, so nothing is shared.
        if (permissions.length == 0) {
            return;
        }
        if (requestCode == PERMISSION_CODE) {
            try {
                int permissionCheck = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                // Every branch calls shareApp. It rechecks the permission itself and leaves out
                // the image when it is still denied, so the text is shared either way.
                if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        shareApp();
                    } else {
                        shareApp();
                    }
                } else {
                    shareApp();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void shareApp() {
        String share_this_app_desc = getResources().getString(R.string.share_this_app_desc) + "\n" +
                " https://play.google.com/store/apps/details?id=com.fenvelio.christmasgifts\n\n";

        Uri uriImage = null;

        if (permission.checkPermissionForWriteExternalStorage()) {
            // insertImage stores the decoded icon in the media store and returns its content URI
            // as a string, or null on failure. Null leaves uriImage null and the share goes out
            // with text only.
            String inserted = MediaStore.Images.Media.insertImage(activity.getContentResolver(), BitmapFactory.decodeResource(getResources(),
                    R.drawable.app_icon), null, null);
            if (inserted != null) {
                uriImage = Uri.parse(inserted);
            }

        }

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/png");
        intent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        if (uriImage != null) {
            intent.putExtra(Intent.EXTRA_STREAM, uriImage);
        }
        intent.putExtra(android.content.Intent.EXTRA_TEXT, share_this_app_desc);

        // Lets the receiving app read the media-store URI passed in EXTRA_STREAM.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        try {
            // Wraps the intent in a system chooser titled Share; 110 is the request code passed
            // with it.
            startActivityForResult(Intent.createChooser(intent, "Share"), 110);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void FilterDialog(Context context) {
        CustomDialogClass cdd = new CustomDialogClass(context);
        cdd.show();
    }

    /**
     * Inner, non-static class, so it can use the outer activity field and call finish() on
     * SettingActivity.
     */
    public class CustomDialogClass extends Dialog {

        public Dialog dialog;
        public ListView year_listView;
        public Context context;

        public CustomDialogClass(Context context) {
            super(context);
            this.context = context;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.select_year_dialog);

            year_listView = findViewById(R.id.year_listView);
            final ArrayList<Integer> yearList = new ArrayList<>();
            // Reads the stored years through the main database helper held on
            // Constants.startActivity. Each row's YEAR_ID column becomes one list entry, in cursor
            // order.
            Cursor yearCursor = Constants.startActivity.databaseHelper.SelectYearRecord();
            if (yearCursor.getCount() > 0) {
                if (yearCursor.moveToFirst()) {
                    do {
                        yearList.add(yearCursor.getInt(yearCursor.getColumnIndex(DatabaseHelper.YEAR_ID)));
                    } while (yearCursor.moveToNext());
                }
            }
            // Closed once the years are copied into yearList, which the adapter and the click
            // handler both keep using.
            yearCursor.close();

            YearAdapter adapter = new YearAdapter(activity, yearList, new YearAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position, Integer year) {

                    // Replaces the shared per-year helper with one opened on that year's file, so
                    // later readers of Constants.startActivity.innerDatabaseHelper use the
                    // selected year's data.
                    Constants.startActivity.innerDatabaseHelper = new InnerDatabaseHelper(
                            SettingActivity.this, databaseName(yearList.get(position))
                    );
                    Cursor clickedBudget = Constants.startActivity.innerDatabaseHelper.SelectTotalBudgetValue();
                    // Stays 0 when the per-year database has no budget row; only the first row is
                    // read.
                    Long budget = 0L;
                    if (clickedBudget.getCount() > 0) {
                        if (clickedBudget.moveToFirst()) {
                            budget = clickedBudget.getLong(clickedBudget.getColumnIndex(InnerDatabaseHelper.BUDGET_NAME));
                        }
                    }
                    clickedBudget.close();

                    UserData userData = new UserData();
                    userData.setFinalbudgetValue(budget);
                    userData.setYearValue(yearList.get(position));
                    // Persists the chosen year and its budget before the main activity's
                    // setListener runs, so that call can already see them in Preferences and
                    // Constants.selectedYear.
                    Preferences.setUserData(userData);
                    Constants.selectedYear = yearList.get(position);
                    Constants.mainActivity.setListener();

                    // Dialog has no finish(), so this finishes SettingActivity and closes the
                    // whole settings screen, after dismissing the dialog.
                    dismiss();
                    finish();
                }
            });
            year_listView.setAdapter(adapter);

        }
    }

    /**
     * Builds the per-year database file name: a year value of 5 gives xmas_5.sqlite. The dialog
     * passes this name to InnerDatabaseHelper.
     */
    public static String databaseName(int year) {
        return "xmas_" + year + ".sqlite";
    }
}
