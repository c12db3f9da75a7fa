/*
 * Lists recipients by full name with their group and profile picture, and sends a tapped row's
 * position and RecipientResponse to the caller's listener. onCreateViewHolder inflates a row whose
 * ViewHolder looks up its views once, and onBindViewHolder fills it from the list entry at the
 * given position. The list starts as the caller's own object and becomes a private copy after
 * refreshArraylist, which also redraws every row.
 */
package com.fenvelio.christmasgifts.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.fenvelio.christmasgifts.R;
import com.fenvelio.christmasgifts.model.RecipientResponse;

import java.util.ArrayList;

public class SelectRecipientAdapter extends RecyclerView.Adapter<SelectRecipientAdapter.ViewHolder> {

  public class ViewHolder extends RecyclerView.ViewHolder {

    private TextView tv_Name, tv_groupName;
    LinearLayout mainLayout;
    RoundedImageView iv_profilePic;

    public ViewHolder(View v) {
      super(v);
      tv_Name = (TextView) v.findViewById(R.id.tv_Name);
      tv_groupName = (TextView) v.findViewById(R.id.tv_groupName);
      mainLayout = (LinearLayout) v.findViewById(R.id.mainLayout);
      iv_profilePic = (RoundedImageView) v.findViewById(R.id.iv_profilePic);
    }
  }

  /**
   * Builds a new list from the argument and rebinds every visible row; the caller's list is no
   * longer read after this, and a null argument makes addAll throw.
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

  public SelectRecipientAdapter(Context context, ArrayList<RecipientResponse> arrayList, OnItemClickListener onItemClickListener) {
    this.context = context;
    // Keeps the reference, so getItemCount needs it non-null and rows follow the caller's changes
    // once the adapter is notified.
    this.arrayList = arrayList;
    this.onItemClickListener = onItemClickListener;
  }

  @Override
  public SelectRecipientAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.select_recipient_list_item, parent, false);
    ViewHolder vh = new ViewHolder(v);
    return vh;
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, final int position) {

    final RecipientResponse model = arrayList.get(position);
    holder.tv_Name.setText(model.getFname() + " " + model.getLname());

    // A null or empty group name shows "none".
    try {
      if (!TextUtils.isEmpty(model.getGroupName())) {
        holder.tv_groupName.setText(model.getGroupName());
      } else {
        // Both branches write the group text, so a recycled row cannot keep an earlier recipient's
        // group.
        holder.tv_groupName.setText(context.getResources().getText(R.string.none));
      }

    } catch (Exception e) {
      e.printStackTrace();
    }

    // The empty string is stored on the RecipientResponse itself, letting the equalsIgnoreCase
    // call below run on any model.
    if (model.getImageName() == null)
      model.setImageName("");

    if (!model.getImageName().equalsIgnoreCase("")) {
      try {
        holder.iv_profilePic.setImageURI(Uri.parse(model.getImageName()));
      } catch (Exception e) {
        e.printStackTrace();
      }
    } else {
      // Falls back to the default profile drawable; because an image is set in both branches, a
      // reused row never shows the previous picture.
      holder.iv_profilePic.setImageResource(R.drawable.icn_profile);
    }


    // Replaced on every bind; the tap reports the position and model as they were at this bind.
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
