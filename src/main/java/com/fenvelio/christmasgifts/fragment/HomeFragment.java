/*
 * Shows the selected year's budget and the total spent on bought gifts, or a field for entering
 * the budget. onCreate registers the fragment as MainActivity's OnBtnClickEvent and in
 * Constants.homeFragment. onResume chooses a panel each time the page comes back. Saving writes
 * the budget to Preferences as both budget and final budget, and to the year database's budget
 * record, inserting it the first time and updating it later. showBudgetField and showTree switch
 * between the two panels, and closeBudgetField also puts MainActivity's top bar back to the
 * settings icon.
 */
package com.fenvelio.christmasgifts.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.fenvelio.christmasgifts.R;
import com.fenvelio.christmasgifts.activity.MainActivity;
import com.fenvelio.christmasgifts.listener.OnBtnClickEvent;
import com.fenvelio.christmasgifts.model.UserData;
import com.fenvelio.christmasgifts.utils.Constants;
import com.fenvelio.christmasgifts.utils.InnerDatabaseHelper;
import com.fenvelio.christmasgifts.utils.Preferences;

/**
 * Home page: asks for the year's total budget while none is set, else shows the tree with the
 * budget and the total spent on bought gifts. MainActivity's Save and Back reach it through
 * OnBtnClickEvent.
 */
public class HomeFragment extends BaseFragment implements OnBtnClickEvent {

    /**
     * Set in onCreateView; onViewCreated looks up the child views through it.
     */
    View view;
    /**
     * Cast from getActivity, so a host other than MainActivity makes onCreate throw
     * ClassCastException.
     */
    MainActivity activity;
    public View xmas_tree_layout;
    View ll_budget;
    EditText ed_budget;
    TextView tv_total_budget, tv_total_spent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (MainActivity) getActivity();
        Constants.homeFragment = this;
        // Overwrites any earlier listener, so only the latest HomeFragment receives the top bar
        // clicks.
        activity.onBtnClickEvent = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Inflates with the container's context, so this expects a non-null container.
        view = LayoutInflater.from(container.getContext()).inflate(R.layout.fragment_home, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View itemView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(itemView, savedInstanceState);
        xmas_tree_layout = view.findViewById(R.id.xmas_tree_layout);
        ll_budget = view.findViewById(R.id.ll_budget);
        ed_budget = (EditText) view.findViewById(R.id.ed_budget);
        tv_total_budget = (TextView) view.findViewById(R.id.tv_total_budget);
        tv_total_spent = (TextView) view.findViewById(R.id.tv_total_spent);

        // A tap on the shown budget opens the field again, filled, with Back and Save on top.
        tv_total_budget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Puts the current final budget in the field for editing, so 500 appears as "500".
                ed_budget.setText("" + getFinalBudget());
                showBudgetField();
                activity.iv_back.setVisibility(View.VISIBLE);
                activity.iv_save.setVisibility(View.VISIBLE);
                // Settings is hidden while Back and Save show; closeBudgetField reverses all
                // three.
                activity.iv_setting.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Refreshes the totals, so a bought gift or another year shows at once. The field stays open
     * while a budget is being changed; with no budget it is the only thing shown.
     */
    @Override
    public void onResume() {
        super.onResume();
        // 0 covers both cases: no stored user data, and no final budget stored.
        if (getFinalBudget() == 0) {
            showBudgetField();
        } else if (ll_budget.getVisibility() != View.VISIBLE) {
            showTree();
        }
    }

    @Override
    public void onSaveBudget(View v) {
        String amount = ed_budget.getText().toString().trim();
        // Blank or zero input shows the toast and keeps the field open; for example "0" is refused
        // and "250" is saved.
        if (amount.equals("") || Long.parseLong(amount) == 0) {
            Constants.showToast(activity, getString(R.string.enter_estimated_budget));
            return;
        }
        Long budget = Long.parseLong(amount);
        // getMainUserData never returns null, so the first save creates the stored user; the
        // stored year value is read and written back unchanged.
        UserData userData = Preferences.getMainUserData();
        userData.budgetValue = budget;
        // Both budget fields get the same value; getFinalBudget reads only the final one.
        userData.setFinalbudgetValue(budget);
        Preferences.setUserData(userData);

        InnerDatabaseHelper innerDatabaseHelper = Constants.startActivity.innerDatabaseHelper;
        // The cursor is only counted: an empty result means the first budget for this year's
        // database, so it is inserted, otherwise updated.
        Cursor c = innerDatabaseHelper.SelectBudgetRecord();
        if (c.getCount() == 0) {
            innerDatabaseHelper.insertBudget(budget);
        } else {
            innerDatabaseHelper.updateBudget(budget);
        }
        c.close();
        // closeBudgetField calls showTree, which redraws the totals with the new budget.
        closeBudgetField(v);
    }

    @Override
    public void onCancelBudget(View v) {
        // The typed value is dropped and the stored budget is left as it was.
        closeBudgetField(v);
    }

    private void closeBudgetField(View v) {
        try {
            // A failure to hide the keyboard is only logged, so the panels still switch.
            Constants.hideKeyboardFrom(activity, v);
        } catch (Exception e) {
            e.printStackTrace();
        }
        showTree();
        activity.iv_back.setVisibility(View.GONE);
        activity.iv_save.setVisibility(View.GONE);
        activity.iv_setting.setVisibility(View.VISIBLE);
    }

    private void showBudgetField() {
        ll_budget.setVisibility(View.VISIBLE);
        xmas_tree_layout.setVisibility(View.GONE);
    }

    private void showTree() {
        Long spent = 0L;
        // Only column 0 of the first row is read, the sum over the selected year's database.
        Cursor c = Constants.startActivity.innerDatabaseHelper.SelectTotalGifts();
        // sum() gives NULL while no gift is bought.
        if (c.moveToFirst() && !c.isNull(0)) {
            spent = c.getLong(0);
        }
        c.close();
        // Amounts are whole numbers after the symbol, so a budget of 500 with symbol "$" reads
        // "Budget: $500".
        tv_total_budget.setText("Budget: " + Constants.currencySymbol + getFinalBudget());
        tv_total_spent.setText("Spent: " + Constants.currencySymbol + spent);
        ll_budget.setVisibility(View.GONE);
        xmas_tree_layout.setVisibility(View.VISIBLE);
    }

    private long getFinalBudget() {
        UserData userData = Preferences.getUserData();
        // No stored data and a final budget stored as absent both count as 0, which onResume
        // treats as no budget.
        if (userData == null || userData.getFinalbudgetValue() == null) {
            return 0;
        }
        return userData.getFinalbudgetValue();
    }

    /**
     * Takes no arguments; the budget comes from the stored user data.
     */
    public static Fragment newInstance() {
        return new HomeFragment();
    }
}
