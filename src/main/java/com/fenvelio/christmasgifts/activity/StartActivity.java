package com.fenvelio.christmasgifts.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.fenvelio.christmasgifts.model.UserData;
import com.fenvelio.christmasgifts.utils.Constants;
import com.fenvelio.christmasgifts.utils.DatabaseHelper;
import com.fenvelio.christmasgifts.utils.InnerDatabaseHelper;
import com.fenvelio.christmasgifts.utils.Preferences;

import java.util.Calendar;

/**
 * Opens the year list and the selected year's database, which every screen reaches through
 * Constants.startActivity, then hands over to MainActivity.
 */
public class StartActivity extends AppCompatActivity {

    public InnerDatabaseHelper innerDatabaseHelper;
    public DatabaseHelper databaseHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Constants.startActivity = this;

        databaseHelper = new DatabaseHelper(this);
        if (!databaseHelper.isTableExists()) {
            databaseHelper.createUserTable();
        }
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        // SelectYearRecord collapses the repeats this adds on every start.
        databaseHelper.insertYearData(currentYear);

        // The year picked in SettingActivity is kept in the user data; else the current year.
        UserData userData = Preferences.getUserData();
        int year = currentYear;
        if (userData != null && userData.getYearValue() != 0) {
            year = userData.getYearValue();
        }
        Constants.selectedYear = year;
        innerDatabaseHelper = new InnerDatabaseHelper(this, SettingActivity.databaseName(year));

        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
