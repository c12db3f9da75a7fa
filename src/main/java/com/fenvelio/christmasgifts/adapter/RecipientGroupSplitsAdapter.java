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

/**
 * This Adapter is used to view all recipient.
 */
public class RecipientGroupSplitsAdapter extends RecyclerView.Adapter<RecipientGroupSplitsAdapter.ViewHolder> {
    // Initialization of OnItemClickListener,Arraylist and Context
    private OnItemClickListener onItemClickListener;
    private ArrayList<RecipientResponse> arrayList = new ArrayList<>();
    private Context context;


    /**
     * This constructor is used to pass value from parent class to
     *
     * @param context
     * @param list
     * @param onItemClickListener getting value into this class through constructor
     */
    public RecipientGroupSplitsAdapter(Context context, ArrayList<RecipientResponse> list, final OnItemClickListener onItemClickListener) {
        this.context = context;
        // The caller's list is held directly, not copied.
        this.arrayList = list;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recipient_splits_list_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final RecipientResponse model = arrayList.get(position);

        // Unlike the other recipient adapters, a null group name shows "Unassign" and the model is
        // left unchanged. An empty name shows a blank label.
        if (model.getGroupName() == null) {
            holder.tv_Name.setText("Unassign");
        } else {
            holder.tv_Name.setText(model.getGroupName());
        }
        // This label reads "Estimated:", while the other recipient rows use "Estimate:".
        holder.tv_Budget.setText("Estimated: " + Constants.currencySymbol + " " + model.getBudget());

        holder.tv_spent.setText("Spent: " + Constants.currencySymbol + " " + model.getSpent());

        // The percentage comes ready-made from the model and only gets a "%" suffix, so a value of
        // 40 prints as "40%".
        holder.iv_percentage.setText(model.getPercentage() + "%");
        //Set onItemClick listener to mainLayout
        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the one from this bind. The listener is called unchecked and
                // must be non-null.
                onItemClickListener.onItemClick(v, position, model);
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * This method is used to refresh the RecyclerView Adapter
     *
     * @param userData
     */
    public void refreshArraylist(ArrayList<RecipientResponse> userData) {
        // Copying keeps later edits to userData out of the adapter until the next refresh. A null
        // argument throws.
        arrayList = new ArrayList<>();
        arrayList.addAll(userData);
        notifyDataSetChanged();
    }


    // holds the views of a single Row of RecyclerView
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_Name, tv_Budget, tv_spent, iv_percentage;

        LinearLayout mainLayout;

        public ViewHolder(View itemView) {
            super(itemView);

            tv_Name = (TextView) itemView.findViewById(R.id.tv_Name);
            tv_Budget = (TextView) itemView.findViewById(R.id.tv_Budget);
            tv_spent = (TextView) itemView.findViewById(R.id.tv_spent);
            iv_percentage = (TextView) itemView.findViewById(R.id.iv_percentage);
            mainLayout = (LinearLayout) itemView.findViewById(R.id.mainLayout);

        }
    }


    //  OnItemClickListener for detecting click event into RecyclerView
    public interface OnItemClickListener {

        public void onItemClick(View view, int pos, RecipientResponse model);
    }

}
