/*
 * Shows the splash layout for one second, then starts StartActivity and finishes so Back does not
 * return here. Before that, when the saved final budget is missing or zero, it seeds that value
 * from budgetValue and saves the user data again.
 */
package com.fenvelio.christmasgifts.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.fenvelio.christmasgifts.R;
import com.fenvelio.christmasgifts.model.UserData;
import com.fenvelio.christmasgifts.utils.Preferences;

/**
 * Splash Activity.
 */

public class SplashActivity extends AppCompatActivity {

    UserData userdata;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        if (Preferences.getMainUserData() != null) {
            userdata = Preferences.getMainUserData();
        }

        Long finalbudgetvalue = 0L;

        try {
            finalbudgetvalue = userdata.getFinalbudgetValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (finalbudgetvalue == null) {
            try {
                finalbudgetvalue = 0L;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Unboxes the Long. Null was mapped to 0 above, so both a missing and a zero final budget
        // take this branch.
        if (finalbudgetvalue == 0){
            userdata.setFinalbudgetValue(userdata.budgetValue);
            Preferences.setUserData(userdata);
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                Intent mainIntent = new Intent(getApplicationContext(),
                        StartActivity.class);
                startActivity(mainIntent);
                finish();
            }
        }, 1000);
    }

}
