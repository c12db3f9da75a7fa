/*
 * Shows GiftResponse entries in a RecyclerView, one gift_buy_list_item row per gift, and forwards
 * row and delete taps to a caller-supplied listener. RecyclerView calls onCreateViewHolder to
 * inflate a row and find its views once, then onBindViewHolder to fill it from the list entry at
 * that position. getItemCount and onBindViewHolder read the same list field, which
 * refreshArraylist swaps for a copy before redrawing. The list and listener are used without null
 * checks.
 */
package com.fenvelio.christmasgifts.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.fenvelio.christmasgifts.R;
import com.fenvelio.christmasgifts.model.GiftResponse;
import com.fenvelio.christmasgifts.utils.Constants;

import java.util.ArrayList;

/**
 * This Adapter is used to view all gift.
 */
public class GiftGroupAdapter extends RecyclerView.Adapter<GiftGroupAdapter.ViewHolder> {
    // Initialization of OnItemClickListener,Arraylist and Context
    private OnItemClickListener onItemClickListener;
    /**
     * The constructor replaces this with the caller's own list object, so the caller's later edits
     * appear on the next bind.
     */
    private ArrayList<GiftResponse> arrayList = new ArrayList<>();
    /**
     * Read only for the none string shown when a gift has no group.
     */
    private Context context;


    /**
     * This constructor is used to pass value from parent class to
     *
     * @param context
     * @param list
     * @param onItemClickListener getting value into this class through constructor
     */
    public GiftGroupAdapter(Context context, ArrayList<GiftResponse> list, final OnItemClickListener onItemClickListener) {
        this.context = context;
        this.arrayList = list;
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Inflates the row unattached, since RecyclerView attaches rows to the parent itself.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gift_buy_list_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final GiftResponse model = arrayList.get(position);

        holder.tv_Name.setText(model.getGiftname());

        // A null group name is written back into the model as "", so the shared object stays
        // changed after binding.
        if (model.getGroupName() == null) {
            model.setGroupName("");
        }
        try {
            // Ignoring case changes nothing when comparing with "": this is an emptiness test, so
            // a name made of spaces is shown as is.
            if (!model.getGroupName().equalsIgnoreCase("")) {
                holder.tv_groupName.setText(model.getGroupName());
            } else {
                holder.tv_groupName.setText(context.getResources().getText(R.string.none));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (model.getImageName() == null) {
            model.setImageName("");
        }

        // Empty names, including those set to "" just above, fall back to the icn_profile
        // drawable.
        if (!model.getImageName().equalsIgnoreCase("")) {
            try {
                holder.iv_profilePic.setImageURI(Uri.parse(model.getImageName()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            holder.iv_profilePic.setImageResource(R.drawable.icn_profile);
        }

        // Concatenating with "" hands setText a String, so a null recipient shows as the text
        // null.
        holder.tv_Recipient.setText("" + model.getRecipientName());
        // For example, a symbol of € gives "Price: € " followed by the price.
        holder.tv_price.setText("Price: " + Constants.currencySymbol + " " + model.getPrice());


        // Set onItemDeleteClick listener to Delete imageView
        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the position captured when this row was bound; the adapter itself
                // removes nothing.
                onItemClickListener.onItemDeleteClick(view, position, model);
            }
        });

        //Set onItemClick listener to mainLayout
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

    /**
     * This method is used to refresh the RecyclerView Adapter
     *
     * @param userData
     */
    public void refreshArraylist(ArrayList<GiftResponse> userData) {
        // A fresh copy stops later edits to userData from reaching the adapter; a null userData
        // throws at addAll, leaving an empty list and no redraw.
        arrayList = new ArrayList<>();
        arrayList.addAll(userData);
        notifyDataSetChanged();
    }


    // holds the views of a single Row of RecyclerView
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_Name, tv_Budget_blank, tv_groupName, tv_price, tv_spent, tv_Recipient;
        RoundedImageView iv_profilePic;
        ImageView ivDelete;
        LinearLayout mainLayout;

        public ViewHolder(View itemView) {
            super(itemView);

            // Each id must exist in gift_buy_list_item, or findViewById returns null and binding
            // fails on that view.
            ivDelete = (ImageView) itemView.findViewById(R.id.ivDelete);
            tv_Name = (TextView) itemView.findViewById(R.id.tv_Name);
            tv_groupName = (TextView) itemView.findViewById(R.id.tv_groupName);
            tv_price = (TextView) itemView.findViewById(R.id.tv_price);
            tv_spent = (TextView) itemView.findViewById(R.id.tv_spent);
            tv_Recipient = (TextView) itemView.findViewById(R.id.tv_Recipient);
            mainLayout = (LinearLayout) itemView.findViewById(R.id.mainLayout);
            iv_profilePic = (RoundedImageView) itemView.findViewById(R.id.iv_profilePic);

        }
    }


    //  OnItemClickListener for detecting click event into RecyclerView
    public interface OnItemClickListener {

        /**
         * Receives the tapped view, the position captured at bind time and that row's model.
         */
        public void onItemClick(View view, int pos, GiftResponse model);

        public void onItemDeleteClick(View view, int pos, GiftResponse model);
    }

}
