package com.fenvelio.christmasgifts.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenvelio.christmasgifts.MyApplication;
import com.fenvelio.christmasgifts.model.UserData;

/**
 * Keeps the user's UserData in SharedPreferences, each field under its own key, plus a key that
 * marks that a UserData has been stored at all.
 */
public class Preferences {

    private static final String PREFS_NAME = "christmasgifts_user_data";
    private static final String KEY_STORED = "user_data_stored";
    private static final String KEY_BUDGET_VALUE = "budget_value";
    private static final String KEY_FINAL_BUDGET_VALUE = "final_budget_value";
    private static final String KEY_YEAR_VALUE = "year_value";

    private static SharedPreferences getPreferences() {
        return MyApplication.getAppContext()
                .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns the stored user, or a new UserData with every value 0 when nothing is stored, so it
     * never returns null.
     */
    public static UserData getMainUserData() {
        UserData userData = getUserData();
        if (userData == null) {
            userData = new UserData();
            userData.budgetValue = 0L;
            userData.setFinalbudgetValue(0L);
            userData.setYearValue(0);
        }
        return userData;
    }

    /**
     * Returns the stored user, or null while nothing is stored. A final budget stored as null
     * comes back as null.
     */
    public static UserData getUserData() {
        SharedPreferences preferences = getPreferences();
        if (!preferences.getBoolean(KEY_STORED, false)) {
            return null;
        }
        UserData userData = new UserData();
        userData.budgetValue = preferences.getLong(KEY_BUDGET_VALUE, 0L);
        if (preferences.contains(KEY_FINAL_BUDGET_VALUE)) {
            userData.setFinalbudgetValue(preferences.getLong(KEY_FINAL_BUDGET_VALUE, 0L));
        } else {
            userData.setFinalbudgetValue(null);
        }
        userData.setYearValue(preferences.getInt(KEY_YEAR_VALUE, 0));
        return userData;
    }

    /**
     * Stores every field of the given user, replacing what was stored; a null final budget is
     * stored as absent.
     */
    public static void setUserData(UserData userData) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putBoolean(KEY_STORED, true);
        editor.putLong(KEY_BUDGET_VALUE, userData.budgetValue);
        if (userData.getFinalbudgetValue() != null) {
            editor.putLong(KEY_FINAL_BUDGET_VALUE, userData.getFinalbudgetValue());
        } else {
            editor.remove(KEY_FINAL_BUDGET_VALUE);
        }
        editor.putInt(KEY_YEAR_VALUE, userData.getYearValue());
        editor.apply();
    }
}
