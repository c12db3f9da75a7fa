/*
 * Fills RecyclerView rows from a list of GiftResponse objects, using the gift_buy_list_item
 * layout, and hands row and delete-icon taps to a listener given by the caller. The RecyclerView
 * inflates a row through onCreateViewHolder, where the ViewHolder looks up its child views once,
 * then calls onBindViewHolder for each position. The list field is shared by getItemCount and
 * binding; refreshArraylist replaces it with a copy and redraws every row. The constructor's list
 * and listener must not be null.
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
 * This Adapter is used to view all purchased gift.
 */
public class GiftPurchasedAdapter extends RecyclerView.Adapter<GiftPurchasedAdapter.ViewHolder> {
    // Initialization of OnItemClickListener,Arraylist and Context
    private OnItemClickListener onItemClickListener;
    /**
     * Replaced by the constructor with the caller's list object itself, so changes made through
     * that reference are seen on the next bind.
     */
    private ArrayList<GiftResponse> arrayList = new ArrayList<>();
    /**
     * Needed only to load the none string for gifts without a group.
     */
    private Context context;


    /**
     * This constructor is used to pass value from parent class to
     *  @param context
     * @param list
     * @param onItemClickListener getting value into this class through constructor
     */
    public GiftPurchasedAdapter(Context context, ArrayList<GiftResponse> list, final OnItemClickListener onItemClickListener) {
        this.context = context;
        this.arrayList = list;
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * The row is inflated with attachToRoot false because RecyclerView adds it to the parent
     * later.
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

        // Replacing null with "" changes the shared model itself, so the value stays "" after this
        // row is bound.
        if (model.getGroupName() == null) {
            model.setGroupName("");
        }
        try {
            // Against "", equalsIgnoreCase only tells empty from non-empty; a blank name of spaces
            // is still shown.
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

        // A non-empty image name is parsed as a URI; an empty one shows the icn_profile
        // placeholder.
        if (!model.getImageName().equalsIgnoreCase("")) {
            try {
                holder.iv_profilePic.setImageURI(Uri.parse(model.getImageName()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            holder.iv_profilePic.setImageResource(R.drawable.icn_profile);
        }

        // The "" prefix turns any recipient value into text, so null appears as the word null.
        holder.tv_Recipient.setText("" + model.getRecipientName());
        // E.g. with € as the symbol, the label reads "Price: € " followed by the price.
        holder.tv_price.setText("Price: " + Constants.currencySymbol + " " + model.getPrice());

        // Set onItemDeleteClick listener to Delete imageView
        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position passed is the one captured at bind time; deleting is left to the
                // listener.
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
        // New entries are copied into a fresh list, so userData can change afterwards without
        // affecting rows; null userData throws at addAll after the old list is already dropped.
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

            // A missing id in gift_buy_list_item makes findViewById return null, which fails when
            // binding sets that view.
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
         * Called for a tap on the row's main layout, with the position captured at bind time.
         */
        public void onItemClick(View view, int pos, GiftResponse model);

        /**
         * Called only from the row's delete icon; the implementer removes the item and refreshes.
         */
        public void onItemDeleteClick(View view, int pos, GiftResponse model);
    }

}
