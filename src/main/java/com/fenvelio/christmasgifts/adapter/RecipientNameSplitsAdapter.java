/*
 * Shows each recipient as a row with full name, estimated budget, amount spent and a percentage,
 * and passes row taps to the caller's listener. RecyclerView calls onCreateViewHolder to inflate a
 * row and build its ViewHolder, which looks up the views once, then onBindViewHolder to fill that
 * holder from the list entry at a position. The constructor keeps the caller's list itself, while
 * refreshArraylist swaps in a new copy and redraws every row.
 */
package com.fenvelio.christmasgifts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvelio.christmasgifts.R;
import com.fenvelio.christmasgifts.model.RecipientResponse;
import com.fenvelio.christmasgifts.utils.Constants;

import java.util.ArrayList;

public class RecipientNameSplitsAdapter extends RecyclerView.Adapter<RecipientNameSplitsAdapter.ViewHolder> {

  public class ViewHolder extends RecyclerView.ViewHolder {

    private TextView tv_Name, tv_Budget, tv_spent, iv_percentage;
    LinearLayout mainLayout;

    public ViewHolder(View v) {
      super(v);
      tv_Name = (TextView) v.findViewById(R.id.tv_Name);
      tv_Budget = (TextView) v.findViewById(R.id.tv_Budget);
      tv_spent = (TextView) v.findViewById(R.id.tv_spent);
      mainLayout = (LinearLayout) v.findViewById(R.id.mainLayout);
      iv_percentage = (TextView) v.findViewById(R.id.iv_percentage);
    }
  }

  /**
   * Copies the elements into a fresh list, so later edits to the argument do not reach the
   * adapter, and notifyDataSetChanged makes RecyclerView rebind every visible row; a null argument
   * makes addAll throw.
   */
  public void refreshArraylist(ArrayList<RecipientResponse> arrayList) {
    this.arrayList = new ArrayList<>();

    this.arrayList.addAll(arrayList);

    notifyDataSetChanged();
  }

  public interface OnItemClickListener {

    public void onItemClick(View view, int position, RecipientResponse model);
  }

  private Context context;
  private OnItemClickListener onItemClickListener;
  private ArrayList<RecipientResponse> arrayList = new ArrayList<>();

  public RecipientNameSplitsAdapter(Context context, ArrayList<RecipientResponse> arrayList, OnItemClickListener onItemClickListener) {
    this.context = context;
    // Stores the reference, not a copy, so it must be non-null for getItemCount, and until
    // refreshArraylist runs the rows follow the caller's edits once the adapter is notified.
    this.arrayList = arrayList;
    this.onItemClickListener = onItemClickListener;
  }

  @Override
  public RecipientNameSplitsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recipient_splits_list_item, parent, false);
    ViewHolder vh = new ViewHolder(v);
    return vh;
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, final int position) {

    final RecipientResponse model = arrayList.get(position);
    holder.tv_Name.setText(model.getFname() + " " + model.getLname());

    // Text, currency symbol and value are joined with single spaces, so a budget of 50 reads
    // "Estimated: ", then the symbol, a space and 50.
    holder.tv_Budget.setText("Estimated: " + Constants.currencySymbol + " " + model.getBudget());
    holder.tv_spent.setText("Spent: " + Constants.currencySymbol + " " + model.getSpent());


    holder.iv_percentage.setText(model.getPercentage() + "%");


    // The click listener is replaced on each bind and reports the position and model captured at
    // this bind.
    holder.mainLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onItemClickListener.onItemClick(v, position, model);
      }
    });

  }

  @Override
  public int getItemCount() {
    return arrayList.size();
  }
}
