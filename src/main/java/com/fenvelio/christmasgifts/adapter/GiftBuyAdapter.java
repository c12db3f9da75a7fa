/*
 * Binds purchased-gift entries to RecyclerView rows showing name, group, recipient, price and a
 * photo, and forwards row taps and delete taps to an OnItemClickListener. The constructor keeps
 * the caller's list by reference. refreshArraylist copies the entries into a new list and rebinds
 * every row.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.fenvelio.christmasgifts.R;
import com.fenvelio.christmasgifts.model.GiftResponse;
import com.fenvelio.christmasgifts.utils.Constants;

import java.util.ArrayList;

public class GiftBuyAdapter extends RecyclerView.Adapter<GiftBuyAdapter.ViewHolder> {
    private Context context;
    private ArrayList<GiftResponse> arrayList = new ArrayList<>();
    private OnItemClickListener onItemClickListener;


    public interface OnItemClickListener{
        void onItemClick(View view, int position, GiftResponse giftResponse);
        void onItemDeleteClick(View view, int position, GiftResponse giftResponse);
    }
    public GiftBuyAdapter(Context context, ArrayList<GiftResponse> arrayList, OnItemClickListener onItemClickListener) {
        this.context = context;
        this.arrayList = arrayList;
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
         // Inflates against the parent to get its layout params without attaching the view;
         // RecyclerView adds the view itself.
         View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gift_buy_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        final GiftResponse giftResponse = arrayList.get(position);
        holder.tv_Name.setText(giftResponse.getGiftname());
        // Null group and image names are rewritten to empty strings on the model object itself, so
        // the checks below and any other holder of the same object see no null.
        if(giftResponse.getGroupName() == null)
            giftResponse.setGroupName("");
        try {
            // An empty group name shows the none string resource instead.
            if (!giftResponse.getGroupName().equalsIgnoreCase(""))
                holder.tv_groupName.setText(giftResponse.getGroupName());
            else
                holder.tv_groupName.setText(context.getResources().getText(R.string.none));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(giftResponse.getImageName() == null)
            giftResponse.setImageName("");
        // A non-empty image name is parsed as a URI and loaded directly; an empty one falls back
        // to the default profile icon.
        if (!giftResponse.getImageName().equalsIgnoreCase("")){
            try {
                holder.iv_profilePic.setImageURI(Uri.parse(giftResponse.getImageName()));
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        else
            holder.iv_profilePic.setImageResource(R.drawable.icn_profile);

        // Concatenating with an empty string prints null for a missing recipient instead of
        // throwing.
        holder.tv_Recipient.setText("" + giftResponse.getRecipientName());
        holder.tv_price.setText("Price: " + Constants.currencySymbol + " " + giftResponse.getPrice());

        // The listeners capture the bind-time position; notifyDataSetChanged rebinds the rows,
        // which refreshes it.
        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClickListener.onItemDeleteClick(view, position, giftResponse);
            }
        });
        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClickListener.onItemClick(view, position, giftResponse);
            }
        });

    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        LinearLayout mainLayout;
        private TextView tv_Name, tv_groupName, tv_price, tv_spent, tv_Budget_blank, tv_Recipient;
        ImageView ivDelete;
        RoundedImageView iv_profilePic;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            tv_Name = itemView.findViewById(R.id.tv_Name);
            ivDelete = itemView.findViewById(R.id.ivDelete);
            tv_groupName =  itemView.findViewById(R.id.tv_groupName);
            tv_price =  itemView.findViewById(R.id.tv_price);
            tv_spent =  itemView.findViewById(R.id.tv_spent);
            tv_Recipient = itemView.findViewById(R.id.tv_Recipient);
            mainLayout = itemView.findViewById(R.id.mainLayout);
            iv_profilePic = itemView.findViewById(R.id.iv_profilePic);
        }
    }


    public void refreshArraylist(ArrayList<GiftResponse> alist) {
        // Copies into a fresh list, so later changes to alist do not reach the adapter, then
        // rebinds every visible row.
        arrayList = new ArrayList<>();
        arrayList.addAll(alist);
        notifyDataSetChanged();
    }
}
