package com.fenvelio.christmasgifts.model;

/**
 * The user's budget settings kept in Preferences: the budget, the final budget and the selected
 * year (0 when no year is stored).
 */
public class UserData {

    public long budgetValue;
    private Long finalbudgetValue;
    private int yearValue;

    public Long getFinalbudgetValue() {
        return finalbudgetValue;
    }

    public void setFinalbudgetValue(Long finalbudgetValue) {
        this.finalbudgetValue = finalbudgetValue;
    }

    public int getYearValue() {
        return yearValue;
    }

    public void setYearValue(int yearValue) {
        this.yearValue = yearValue;
    }
}
