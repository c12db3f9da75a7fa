/*
 * Hosts the app's four-page main screen: a ViewPager of home, recipients, gifts and splits
 * fragments, a bottom tab bar, and a header with save, back, setting and add buttons whose
 * visibility depends on the selected page and on stored user data. onCreate binds the views in
 * setContent. Then setListener registers click and page listeners, loads a banner ad, builds the
 * pager, and opens the page named by the "screen" intent extra after 100 ms. When online, it also
 * starts a store version check and a Firebase token request. A Handler ticks every second to write
 * a countdown to the event date into countDownTimer, which also serves as the home page title.
 * Page index is the shared key: onClick, onPageSelected, the intent extra and the adapter all use
 * 0 to 3 in the same order.
 */
package com.fenvelio.christmasgifts.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.fenvelio.christmasgifts.R;
import com.fenvelio.christmasgifts.fragment.GiftsFragment;
import com.fenvelio.christmasgifts.fragment.HomeFragment;
import com.fenvelio.christmasgifts.fragment.ReceipentsFragment;
import com.fenvelio.christmasgifts.fragment.SplitsFragment;
import com.fenvelio.christmasgifts.listener.OnBtnClickEvent;
import com.fenvelio.christmasgifts.model.UserData;
import com.fenvelio.christmasgifts.utils.Constants;
import com.fenvelio.christmasgifts.utils.NetworkManager;
import com.fenvelio.christmasgifts.utils.Preferences;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Same object as this; assigned in setListener before setUpViewPager and the other calls that
     * pass it as a Context, and null until then.
     */
    MainActivity activity;
    private SampleFragmentPagerAdapter adapter;
    private ViewPager viewPager;
    private AppCompatImageView iv_home, iv_receipents, iv_gifts, iv_splits;
    private TextView tv_home, tv_receipents, tv_gifts, tv_splits, iv_Add, iv_Add_gift, tv_year;
    private LinearLayout ll_home, ll_receipents, ll_gifts, ll_splits;
    public TextView iv_setting, iv_save, iv_back;
    private TextView tv_title;
    /**
     * Reloaded from Preferences on each page change and on the delayed start, so budget checks use
     * the latest stored value rather than the one read at start.
     */
    UserData userData;
    /**
     * Receives save and back clicks; onClick skips them while this is null, so those buttons do
     * nothing until some other code assigns it.
     */
    public OnBtnClickEvent onBtnClickEvent;
    private AdView adView;
    /**
     * Latest countdown text built by countDownTime; selectTab uses it as the home title, so it is
     * kept up to date even while page 0 is not showing.
     */
    String countDownTimer = "";
    private final String TAG = "TAG " + MainActivity.class.getSimpleName();
    /**
     * Parsed with DATE_FORMAT on every tick; a string that does not match the pattern throws
     * inside countDownTime, where it is caught and the title is left unchanged.
     */
    private String EVENT_DATE_TIME = Calendar.getInstance().get(Calendar.YEAR) + "-12-25 00:00:00";
    private String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    /**
     * Created as the activity is constructed on the main thread, so the countdown runnable runs on
     * the main looper and may touch views.
     */
    private Handler handler = new Handler();
    private Runnable runnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // setContent must run first, because setListener dereferences every view it looks up.
        setContent();
        setListener();
    }

    public void setListener() {
        Constants.mainActivity = this;

        // Initial header state: a nonzero final budget shows only the setting button, and a zero
        // budget or no stored data shows only save; back is hidden in each case.
        if (Preferences.getUserData() != null) {
            userData = Preferences.getUserData();
            try {
                if (userData.getFinalbudgetValue() != 0) {
                    iv_back.setVisibility(View.GONE);
                    iv_save.setVisibility(View.GONE);
                    iv_setting.setVisibility(View.VISIBLE);
                } else {
                    iv_back.setVisibility(View.GONE);
                    iv_save.setVisibility(View.VISIBLE);
                    iv_setting.setVisibility(View.GONE);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            iv_back.setVisibility(View.GONE);
            iv_save.setVisibility(View.VISIBLE);
            iv_setting.setVisibility(View.GONE);
        }

        // The ad uses adView bound in setContent; the app id comes from a string resource.
        MobileAds.initialize(this, getString(R.string.admob_app_id));
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        activity = this;
        ll_home.setOnClickListener(this);
        ll_receipents.setOnClickListener(this);
        ll_gifts.setOnClickListener(this);
        ll_splits.setOnClickListener(this);
        iv_save.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        iv_setting.setOnClickListener(this);
        iv_Add.setOnClickListener(this);
        iv_Add_gift.setOnClickListener(this);

        // setUpViewPager relies on activity, assigned above, for the adapter and the calls it
        // makes.
        setUpViewPager();
        Constants.getCurrentcy(activity);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                userData = Preferences.getUserData();

                iv_save.setVisibility(View.GONE);
                iv_setting.setVisibility(View.GONE);
                iv_Add.setVisibility(View.GONE);
                iv_Add_gift.setVisibility(View.GONE);
                iv_back.setVisibility(View.GONE);
                if (position == 3) {
                    selectTab(tv_splits, iv_splits, getString(R.string.splits));
                } else if (position == 2) {
                    iv_Add_gift.setVisibility(View.VISIBLE);
                    selectTab(tv_gifts, iv_gifts, getString(R.string.gifts));
                } else if (position == 1) {
                    iv_Add.setVisibility(View.VISIBLE);
                    iv_back.setVisibility(View.GONE);
                    selectTab(tv_receipents, iv_receipents, getString(R.string.receipents));
                } else {
                    // With a nonzero budget, a visible tree layout shows only setting, otherwise
                    // back and save. A null userData or home fragment throws here; the catch
                    // leaves every button hidden, and selectTab below still runs.
                    try {
                        if (userData.getFinalbudgetValue() != 0) {
                            if (Constants.homeFragment.xmas_tree_layout.getVisibility() == View.VISIBLE) {
                                iv_back.setVisibility(View.GONE);
                                iv_save.setVisibility(View.GONE);
                                iv_setting.setVisibility(View.VISIBLE);
                            } else {
                                iv_back.setVisibility(View.VISIBLE);
                                iv_save.setVisibility(View.VISIBLE);
                                iv_setting.setVisibility(View.GONE);
                            }
                        } else {
                            iv_back.setVisibility(View.GONE);
                            iv_save.setVisibility(View.VISIBLE);
                            iv_setting.setVisibility(View.GONE);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The home title is the countdown text rather than a fixed label.
                    selectTab(tv_home, iv_home, countDownTimer);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Runs 100 ms after setup on the main looper, once the pager adapter is set, and opens the
        // page named by the "screen" extra, default 0. Example: screen = 2 shows add gift and
        // moves to page 2. A value other than 0, 1 or 2 just moves the pager and leaves buttons
        // hidden until onPageSelected sets them.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            userData = Preferences.getUserData();

                            iv_save.setVisibility(View.GONE);
                            iv_setting.setVisibility(View.GONE);
                            iv_Add.setVisibility(View.GONE);
                            iv_Add_gift.setVisibility(View.GONE);
                            iv_back.setVisibility(View.GONE);

                            // Page 0 repeats the home button rules from onPageSelected; the pager
                            // is already on page 0 at this point.
                            if (getIntent().getIntExtra("screen", 0) == 0) {

                                try {
                                    if (userData.getFinalbudgetValue() != 0) {
                                        if (Constants.homeFragment.xmas_tree_layout.getVisibility() == View.VISIBLE) {
                                            iv_back.setVisibility(View.GONE);
                                            iv_save.setVisibility(View.GONE);
                                            iv_setting.setVisibility(View.VISIBLE);
                                        } else {
                                            iv_back.setVisibility(View.VISIBLE);
                                            iv_save.setVisibility(View.VISIBLE);
                                            iv_setting.setVisibility(View.GONE);
                                        }
                                    } else {
                                        iv_back.setVisibility(View.GONE);
                                        iv_save.setVisibility(View.VISIBLE);
                                        iv_setting.setVisibility(View.GONE);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                viewPager.setCurrentItem(getIntent().getIntExtra("screen", 0));
                            } else if (getIntent().getIntExtra("screen", 0) == 1) {
                                iv_Add.setVisibility(View.VISIBLE);
                                iv_back.setVisibility(View.GONE);
                                viewPager.setCurrentItem(getIntent().getIntExtra("screen", 0));
                            } else if (getIntent().getIntExtra("screen", 0) == 2) {
                                iv_Add_gift.setVisibility(View.VISIBLE);
                                viewPager.setCurrentItem(getIntent().getIntExtra("screen", 0));
                            } else {
                                viewPager.setCurrentItem(getIntent().getIntExtra("screen", 0));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }, 100);

        // The version check, Firebase start and token fetch run only when NetworkManager reports a
        // connection; otherwise a toast is shown and none of them is retried here.
        if (NetworkManager.isNetworkAvailable(activity)) {
            new GetVersionCode().execute();
            FirebaseApp.initializeApp(activity);
            getFCMToken();

        } else {
            Constants.showToast(activity, getString(R.string.network_not_available));
        }

    }

    /**
     * Requests the instance id and stores its token in Constants.FCM_TOKEN. On success, both the
     * completion and success listeners store the same token. On failure, the completion listener
     * logs and calls getFCMToken again, so each failed attempt starts another request. Meanwhile
     * the failure listener stores whatever the synchronous getToken returns.
     */
    public void getFCMToken() {
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(@NonNull Task<InstanceIdResult> task) {
                        if (!task.isSuccessful()) {
                            Log.e(TAG, "getFCMToken:: onComplete: getInstanceId failed >> ", task.getException());
                            getFCMToken();
                        } else {
                            // Get new Instance ID token
                            String newToken = task.getResult().getToken();
                            Constants.FCM_TOKEN = newToken;
                            Log.e(TAG, "getFCMToken:: onComplete: newToken :: ConstantValue.FCM_TOKEN >> " + newToken);
                        }
                    }
                })
                .addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
                    @Override
                    public void onSuccess(InstanceIdResult instanceIdResult) {
                        String newToken = instanceIdResult.getToken();
                        Constants.FCM_TOKEN = newToken;
                        Log.e(TAG, "getFCMToken:: onSuccess: newToken :: ConstantValue.FCM_TOKEN >> " + newToken);
                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                Constants.FCM_TOKEN = FirebaseInstanceId.getInstance().getToken();
                Log.e(TAG, "getFCMToken:: onFailure: Exception >> " + e.getMessage());
                Log.e(TAG, "getFCMToken:: onFailure: Exception ConstantValue.FCM_TOKEN >> " + Constants.FCM_TOKEN);
            }
        });
    }

    @SuppressLint("SetTextI18n")
    private void setContent() {
        // Binds every view field; each cast must match the layout's view type, or a
        // ClassCastException is thrown at start.
        iv_home = (AppCompatImageView) findViewById(R.id.iv_home);
        iv_receipents = (AppCompatImageView) findViewById(R.id.iv_receipents);
        iv_gifts = (AppCompatImageView) findViewById(R.id.iv_gifts);
        iv_splits = (AppCompatImageView) findViewById(R.id.iv_splits);
        adView = (AdView) findViewById(R.id.adView);

        iv_back = (TextView) findViewById(R.id.iv_back);
        iv_save = (TextView) findViewById(R.id.iv_save);
        iv_setting = (TextView) findViewById(R.id.iv_setting);

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_home = (TextView) findViewById(R.id.tv_home);
        iv_Add = (TextView) findViewById(R.id.iv_Add);
        iv_Add_gift = (TextView) findViewById(R.id.iv_Add_gift);
        tv_receipents = (TextView) findViewById(R.id.tv_receipents);
        tv_gifts = (TextView) findViewById(R.id.tv_gifts);
        tv_splits = (TextView) findViewById(R.id.tv_splits);
        tv_year = (TextView) findViewById(R.id.tv_year);

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        ll_splits = (LinearLayout) findViewById(R.id.ll_splits);
        ll_gifts = (LinearLayout) findViewById(R.id.ll_gifts);
        ll_receipents = (LinearLayout) findViewById(R.id.ll_receipents);
        ll_home = (LinearLayout) findViewById(R.id.ll_home);

    }

    private void setUpViewPager() {
        // Page order here fixes the indexes used by onClick, onPageSelected and the "screen"
        // extra: 0 home, 1 recipients, 2 gifts, 3 splits.
        adapter = new SampleFragmentPagerAdapter(activity, getSupportFragmentManager());
        adapter.addFragment(HomeFragment.newInstance(), "Tests");
        adapter.addFragment(ReceipentsFragment.newInstance(), "Recipient");
        adapter.addFragment(GiftsFragment.newInstance(), "Gifts");
        adapter.addFragment(SplitsFragment.newInstance(), "Splits");

        viewPager.setAdapter(adapter);
        // With four pages the limit is 3, so all pages stay created once loaded; a single page
        // still gets a limit of 1.
        int limit = (adapter.getCount() > 1 ? adapter.getCount() - 1 : 1);
        viewPager.setOffscreenPageLimit(limit);

        // Started before selectTab below, so countDownTimer already holds the first countdown text
        // when the home title is set.
        countDownStart();

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                selectTab(tv_home, iv_home, countDownTimer);
            }
        });

    }

    @SuppressLint("SetTextI18n")
    private void selectTab(TextView tv, AppCompatImageView iv_bottom, String title) {
        // Each call resets all four labels and icons to white, then tints only the given pair with
        // tab_color, so exactly one tab looks selected. The year label is read from
        // Constants.selectedYear on every call.
        tv_title.setText(title.toUpperCase());
        tv_year.setText("Year-" + Constants.selectedYear);
        tv_home.setTextColor(getResources().getColor(R.color.white));
        tv_receipents.setTextColor(getResources().getColor(R.color.white));
        tv_gifts.setTextColor(getResources().getColor(R.color.white));
        tv_splits.setTextColor(getResources().getColor(R.color.white));
        iv_home.setColorFilter(getResources().getColor(R.color.white), android.graphics.PorterDuff.Mode.SRC_IN);
        iv_receipents.setColorFilter(getResources().getColor(R.color.white), android.graphics.PorterDuff.Mode.SRC_IN);
        iv_gifts.setColorFilter(getResources().getColor(R.color.white), android.graphics.PorterDuff.Mode.SRC_IN);
        iv_splits.setColorFilter(getResources().getColor(R.color.white), android.graphics.PorterDuff.Mode.SRC_IN);
        tv.setTextColor(getResources().getColor(R.color.tab_color));
        iv_bottom.setColorFilter(getResources().getColor(R.color.tab_color), android.graphics.PorterDuff.Mode.SRC_IN);
    }

    @Override
    public void onClick(View v) {
        // Tab areas move the pager, and onPageSelected then updates the header and tabs. Save and
        // back are forwarded to onBtnClickEvent, while setting and both add buttons open their
        // activities. Any other id falls back to page 0.
        switch (v.getId()) {
            case R.id.ll_home:
                viewPager.setCurrentItem(0);
                break;
            case R.id.ll_receipents:
                viewPager.setCurrentItem(1);
                break;
            case R.id.ll_gifts:
                viewPager.setCurrentItem(2);
                break;
            case R.id.ll_splits:
                viewPager.setCurrentItem(3);
                break;
            case R.id.iv_save:

                if (onBtnClickEvent != null) {
                    onBtnClickEvent.onSaveBudget(v);
                }

                break;
            case R.id.iv_back:
                if (onBtnClickEvent != null) {
                    onBtnClickEvent.onCancelBudget(v);
                }

                break;
            case R.id.iv_setting:
                startActivity(new Intent(activity, SettingActivity.class));
                break;
            case R.id.iv_Add:
                startActivity(new Intent(activity, AddNewRecipientActivity.class));
                break;
            case R.id.iv_Add_gift:
                startActivity(new Intent(activity, AddGiftActivity.class));
                break;
            default:
                viewPager.setCurrentItem(0);
                break;
        }
    }

    /**
     * Fixed list of fragments created once in setUpViewPager; count and positions come straight
     * from that list.
     */
    public class SampleFragmentPagerAdapter extends FragmentPagerAdapter {

        private final List<Fragment> fragmentList = new ArrayList<>();
        private final List<String> mTitleList = new ArrayList<String>();
        private Context context;

        public SampleFragmentPagerAdapter(Context context, FragmentManager fm) {
            super(fm);
            this.context = context;
        }


        /**
         * Appends only the fragment; getItem hands back this same instance for its position.
         */
        public void addFragment(final Fragment fragment, final String title) {
            this.fragmentList.add(fragment);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }


        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

    }

    /**
     * Reads the app's public store page on a background thread to find the published version name.
     * It then compares that name with the installed one on the UI thread and may show a forced
     * update dialog.
     */
    public class GetVersionCode extends AsyncTask<Void, String, String> {
        @Override
        protected String doInBackground(Void... voids) {

            String newVersion = null;
            try {
                // Uses a 30 second timeout; an IOException is logged and leaves newVersion null.
                Document document = Jsoup.connect("https://play.google.com/store/apps/details?id=" + getPackageName() + "&hl=en")
                        .timeout(30000)
                        .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                        .referrer("http://www.google.com")
                        .get();
                if (document != null) {
                    // Finds elements whose own text contains "Current Version" and takes each
                    // sibling's text. The loops overwrite newVersion, so the result is the last
                    // sibling of the last match, or null when nothing matches.
                    Elements element = document.getElementsContainingOwnText("Current Version");
                    for (Element ele : element) {
                        if (ele.siblingElements() != null) {
                            Elements sibElemets = ele.siblingElements();
                            for (Element sibElemet : sibElemets) {
                                newVersion = sibElemet.text();
                            }
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            return newVersion;
        }

        @Override
        protected void onPostExecute(String onlineVersion) {

            super.onPostExecute(onlineVersion);

            Log.d("onlineVersion", "onlineVersion ===>" + onlineVersion);

            // Waits 500 ms on the main looper before comparing versions.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    String currentVersion = "";
                    try {
                        currentVersion = Constants.getAppVersion(activity);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Stays 0 if either the version lookup or the comparison throws, so no dialog
                    // is shown in that case.
                    int versionComparison = 0;
                    try {
                        versionComparison = Constants.compareVersionNames(currentVersion, onlineVersion);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Only -1 triggers the dialog. Constants.Mobileflag is cleared first, so later
                    // checks skip the dialog until something sets the flag back.
                    if (versionComparison == -1) {
                        if (Constants.Mobileflag) {
                            Constants.Mobileflag = false;
                            Constants.showForceUpdateDialog(activity);
                        }

                    }
                }
            }, 500);
        }
    }

    /**
     * Calls countDownTime once so the text is ready now, then posts a tick every 1000 ms on
     * handler.
     */
    private void countDownStart() {
        countDownTime();
        runnable = new Runnable() {
            public void run() {
                try {
                    // Reposting comes before the update, so the removeCallbacks in countDownTime
                    // cancels this already-queued tick and the loop stops. If the order were
                    // reversed, the post would come after the removal and the loop would never
                    // stop.
                    handler.postDelayed(this, 1000);
                    countDownTime();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        handler.postDelayed(runnable, 1000);
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown loop, so the runnable, which as an inner class holds this activity,
        // does not run after destroy.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }


    @SuppressLint("SetTextI18n")
    public void countDownTime() {

        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT);

            // The event date uses the year read when the activity was created; once the current
            // time passes it, the else branch runs on the first call.
            Date event_date = dateFormat.parse(EVENT_DATE_TIME);
            Date current_date = new Date();


            if (!current_date.after(event_date)) {
                // Splits the time left into units by integer division and remainder. Example:
                // 90,061,000 ms gives Days 1; Hours 90061000 / 3600000 = 25, then 25 % 24 = 1;
                // Minutes 1501 % 60 = 1; Seconds 90061 % 60 = 1. The text is "01D:01H:01M:01S".
                long diff = event_date.getTime() - current_date.getTime();
                long Days = diff / (24 * 60 * 60 * 1000);
                long Hours = diff / (60 * 60 * 1000) % 24;
                long Minutes = diff / (60 * 1000) % 60;
                long Seconds = diff / 1000 % 60;


                // Leading zero units are dropped, so 0 days and 2 hours starts the text at hours.
                // When every unit is 0 (under one second left), no branch runs and countDownTimer
                // keeps its previous text.
                if (Days != 0) {
                    countDownTimer = String.format("%02d", Days) + "D:" + String.format("%02d", Hours) + "H:" + String.format("%02d", Minutes) + "M:" + String.format("%02d", Seconds) + "S";

                } else if (Hours != 0) {
                    countDownTimer = String.format("%02d", Hours) + "H:" + String.format("%02d", Minutes) + "M:" + String.format("%02d", Seconds) + "S";

                } else if (Minutes != 0) {
                    countDownTimer = String.format("%02d", Minutes) + "M:" + String.format("%02d", Seconds) + "S";

                } else if (Seconds != 0) {
                    countDownTimer = String.format("%02d", Seconds) + "S";

                }

                // Only page 0 shows the countdown live; on other pages the text is kept and
                // applied by selectTab when home is selected again.
                if (viewPager.getCurrentItem() == 0) {
                    tv_title.setText(countDownTimer);
                }
            } else {


                // tv_title is not changed here, so "HOME" appears the next time page 0 is
                // selected.
                countDownTimer = "HOME";
                handler.removeCallbacks(runnable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

}
