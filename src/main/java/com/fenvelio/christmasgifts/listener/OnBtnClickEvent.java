package com.fenvelio.christmasgifts.listener;

import android.view.View;

/**
 * Receives the top bar's save and back clicks from MainActivity, for the page that edits the
 * budget.
 */
public interface OnBtnClickEvent {

    void onSaveBudget(View v);

    void onCancelBudget(View v);
}
