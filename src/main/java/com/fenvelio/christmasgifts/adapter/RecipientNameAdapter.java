/*
 * Binds a list of RecipientResponse objects to recipient_list_item rows, each showing the full
 * name, the group or the none string, a picture, and a progress bar with estimate and spent
 * labels, and reports row taps to a listener. RecyclerView first calls onCreateViewHolder, whose
 * ViewHolder looks up the row's views once, then onBindViewHolder per position. The bar shows
 * spent as a percentage of budget, drawn red once spending reaches the budget. getItemCount and
 * binding share the list field that refreshArraylist replaces with a copy before a full redraw.
 */
package com.fenvelio.christmasgifts.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.fenvelio.christmasgifts.R;
import com.fenvelio.christmasgifts.model.RecipientResponse;
import com.fenvelio.christmasgifts.utils.Constants;

import java.util.ArrayList;

/**
 * This Adapter is used to view all recipient.
 */
public class RecipientNameAdapter extends RecyclerView.Adapter<RecipientNameAdapter.ViewHolder> {
    // Initialization of OnItemClickListener,Arraylist and Context
    private OnItemClickListener onItemClickListener;
    /**
     * The constructor stores the caller's list object here, so edits through that reference appear
     * on the next bind.
     */
    private ArrayList<RecipientResponse> arrayList = new ArrayList<>();
    /**
     * Supplies the none string and the two progress bar drawables.
     */
    private Context context;


    /**
     * This constructor is used to pass value from parent class to
     *  @param context
     * @param list
     * @param onItemClickListener getting value into this class through constructor
     */
    public RecipientNameAdapter(Context context, ArrayList<RecipientResponse> list, final OnItemClickListener onItemClickListener) {
        this.context = context;
        this.arrayList = list;
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * attachToRoot is false because RecyclerView adds the row to its parent itself.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recipient_list_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final RecipientResponse model = arrayList.get(position);

        // Joins first and last name with one space; a null part appears as the text null.
        holder.tv_Name.setText(model.getFname() + " " + model.getLname());

        // Writing "" into the model means the shared recipient object keeps the change after
        // binding.
        if (model.getGroupName() == null) {
            model.setGroupName("");
        }
        try {
            // Equal to "" ignoring case means empty, so a group name of spaces is shown unchanged.
            if (!model.getGroupName().equalsIgnoreCase("")) {
                holder.tv_groupName.setText(model.getGroupName());
            } else {
                holder.tv_groupName.setText(context.getResources().getText(R.string.none));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Sets the none string here too, so the label is still filled when the branch above
            // throws.
            holder.tv_groupName.setText(context.getResources().getText(R.string.none));
        }

        if (model.getImageName() == null) {
            model.setImageName("");
        }

        // Non-empty names are parsed as a URI string; empty ones show the icn_profile placeholder.
        if (!model.getImageName().equalsIgnoreCase("")) {
            try {
                holder.iv_profilePic.setImageURI(Uri.parse(model.getImageName()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            holder.iv_profilePic.setImageResource(R.drawable.icn_profile);
        }

        // When the budget is 0 the bar is emptied, which also avoids dividing by zero.
        if(model.getBudget() != 0) {
            int percent = 0;
            try {
                // spent 30 of budget 40 gives 0.75 × 100 = 75; fractions are cut off, so 74.9
                // becomes 74, and values over 100 are clamped by ProgressBar to its maximum. A
                // throw leaves percent at 0.
                percent = (int) (((float) model.getSpent() / (float) model.getBudget()) * 100);
            }catch (Exception e){
                e.printStackTrace();
            }
            // Only spending strictly below budget keeps the normal drawable: budget 40 with spent
            // 40 is red, spent 39 is not.
            if (model.getBudget() > model.getSpent()) {
                holder.tv_Budget_progess.setProgressDrawable(context.getResources().getDrawable(R.drawable.custom_progressbar));
            } else {
                holder.tv_Budget_progess.setProgressDrawable(context.getResources().getDrawable(R.drawable.custom_progressbar_red));
            }

            holder.tv_Budget_progess.setProgress(percent);
        } else {
            holder.tv_Budget_progess.setProgress(0);
        }

        // Shows the raw budget after the currency symbol, e.g. "Estimate: € " then the value.
        holder.tv_Budget.setText("Estimate: " + Constants.currencySymbol + " " + model.getBudget());


        holder.tv_spent.setText("Spent: " + Constants.currencySymbol + " " + model.getSpent());


        //Set onItemClick listener to mainLayout
        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the position captured when the row was bound, plus the model altered by
                // the null checks above.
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
        // Copying means later edits to userData don't reach the adapter; null userData throws at
        // addAll after the old list is already replaced, and no redraw follows.
        arrayList = new ArrayList<>();
        arrayList.addAll(userData);
        notifyDataSetChanged();
    }


    // holds the views of a single Row of RecyclerView
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_Name, tv_groupName, tv_Budget, tv_spent;
        ProgressBar tv_Budget_progess;
        RoundedImageView iv_profilePic;

        LinearLayout mainLayout;

        public ViewHolder(View itemView) {
            super(itemView);

            // Each id must be in recipient_list_item, since a missing one makes findViewById
            // return null and binding fail.
            tv_Name = (TextView) itemView.findViewById(R.id.tv_Name);
            tv_groupName = (TextView) itemView.findViewById(R.id.tv_groupName);
            tv_Budget = (TextView) itemView.findViewById(R.id.tv_Budget);
            tv_spent = (TextView) itemView.findViewById(R.id.tv_spent);
            tv_Budget_progess = (ProgressBar) itemView.findViewById(R.id.tv_Budget_progess);
            mainLayout = (LinearLayout) itemView.findViewById(R.id.mainLayout);
            iv_profilePic = (RoundedImageView) itemView.findViewById(R.id.iv_profilePic);

        }
    }


    //  OnItemClickListener for detecting click event into RecyclerView
    public interface OnItemClickListener {

        /**
         * Called with the tapped row view, its bound position and its recipient model.
         */
        public void onItemClick(View view, int pos, RecipientResponse model);
    }

}
