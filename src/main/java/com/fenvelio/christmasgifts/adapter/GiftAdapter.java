/*
 * Supplies rows for a ListView of gifts. A row shows a gift's name, price and purchase marker, or
 * shows an add-gift placeholder when the gift id is not positive. Taps are forwarded to an
 * OnItemClickListener: the placeholder and the gift body go to onItemClick, the delete icon to
 * onItemDeleteClick. The adapter holds the caller's list itself, so returnlist hands back that
 * same list, and changes to it appear when the rows are next drawn.
 */
package com.fenvelio.christmasgifts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvelio.christmasgifts.R;
import com.fenvelio.christmasgifts.model.GiftResponse;
import com.fenvelio.christmasgifts.utils.Constants;

import java.util.ArrayList;

public class GiftAdapter extends BaseAdapter {
    Context context;
    ArrayList<GiftResponse> GiftList = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public GiftAdapter(Context context, ArrayList<GiftResponse> giftList, OnItemClickListener onItemClickListener) {
        this.context = context;
        // Keeps the passed list by reference, replacing the empty initial list.
        GiftList = giftList;
        this.onItemClickListener = onItemClickListener;
    }

    public ArrayList<GiftResponse> returnlist() {
        return GiftList;
    }

    @Override
    public int getCount() {
        return GiftList.size();
    }

    @Override
    public Object getItem(int position) {
        return GiftList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call instead of reusing convertView, so the holder is
        // rebuilt each time.
        final ViewHolder holder = new ViewHolder();
        LayoutInflater mInflater = LayoutInflater.from(context);
        convertView = mInflater.inflate(R.layout.gift_list_item, null);
        holder.giftDetails = (RelativeLayout) convertView.findViewById(R.id.giftDetails);
        holder.iv_purchase = (ImageView) convertView.findViewById(R.id.iv_purchase);
        holder.iv_not_purchase = (ImageView) convertView.findViewById(R.id.iv_not_purchase);
        holder.txtGiftName = (TextView) convertView.findViewById(R.id.txtGiftName);
        holder.txtGiftBudget = (TextView) convertView.findViewById(R.id.txtGiftBudget);
        holder.txtAddGift = (RelativeLayout) convertView.findViewById(R.id.txtAddGift);
        convertView.setTag(holder);

        // Entries with a gift id of 0 or below act as the add-gift slot.
        if (GiftList.get(position).getGiftid() > 0) {
            holder.giftDetails.setVisibility(View.VISIBLE);
            holder.txtAddGift.setVisibility(View.GONE);
            try {

                holder.txtGiftName.setText(GiftList.get(position).getGiftname());
                // Price text is the shared currency symbol, a space, then the price as stored.
                holder.txtGiftBudget.setText(Constants.currencySymbol + " " + GiftList.get(position).getPrice());
                // iv_not_purchase is shown in both branches; only iv_purchase depends on
                // isPurchased being exactly 1.
                if (GiftList.get(position).getIsPurchased() == 1) {
                    holder.iv_purchase.setVisibility(View.VISIBLE);
                    holder.iv_not_purchase.setVisibility(View.VISIBLE);
                } else {
                    holder.iv_purchase.setVisibility(View.GONE);
                    holder.iv_not_purchase.setVisibility(View.VISIBLE);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            holder.giftDetails.setVisibility(View.GONE);
            holder.txtAddGift.setVisibility(View.VISIBLE);
        }

        // position is captured when the row is built. Both clickable areas send the same gift, and
        // the listener can tell them apart by the view argument.
        holder.txtAddGift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClick(v, position, GiftList.get(position));
            }
        });
        
        holder.giftDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClick(v, position, GiftList.get(position));
            }
        });

        holder.iv_not_purchase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemDeleteClick(v, position, GiftList.get(position));
            }
        });

        return convertView;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, GiftResponse giftResponse);
        void onItemDeleteClick(View view, int position, GiftResponse giftResponse);
    }

    private class ViewHolder {
        RelativeLayout txtAddGift, giftDetails;
        TextView txtGiftName, txtGiftBudget;
        ImageView iv_purchase, iv_not_purchase;

    }
}
