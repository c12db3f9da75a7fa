/*
 * Lists recipients with name, group, estimate and spent totals, a spending progress bar, a profile
 * picture and an optional cross mark, and passes row taps to the caller's listener. RecyclerView
 * inflates each row in onCreateViewHolder, whose ViewHolder finds the views once, and fills it in
 * onBindViewHolder from the list entry at that position. Binding writes back to the model: a null
 * group name or image name becomes an empty string on the RecipientResponse itself. The
 * constructor keeps the caller's list, while refreshArraylist copies into a new one and redraws
 * all rows.
 */
package com.fenvelio.christmasgifts.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.fenvelio.christmasgifts.R;
import com.fenvelio.christmasgifts.model.RecipientResponse;
import com.fenvelio.christmasgifts.utils.Constants;

import java.util.ArrayList;

public class RecipientStatusAdapter extends RecyclerView.Adapter<RecipientStatusAdapter.ViewHolder> {

  public class ViewHolder extends RecyclerView.ViewHolder {

    private TextView tv_Name, tv_groupName, tv_Budget, tv_spent;
    ProgressBar tv_Budget_progess;
    LinearLayout mainLayout;
    RoundedImageView iv_profilePic;
    ImageView txtCross;

    public ViewHolder(View v) {
      super(v);
      tv_Name = (TextView) v.findViewById(R.id.tv_Name);
      tv_groupName = (TextView) v.findViewById(R.id.tv_groupName);
      tv_Budget = (TextView) v.findViewById(R.id.tv_Budget);
      tv_spent = (TextView) v.findViewById(R.id.tv_spent);
      tv_Budget_progess = (ProgressBar) v.findViewById(R.id.tv_Budget_progess);
      mainLayout = (LinearLayout) v.findViewById(R.id.mainLayout);
      iv_profilePic = (RoundedImageView) v.findViewById(R.id.iv_profilePic);
      txtCross = (ImageView) v.findViewById(R.id.txtCross);
    }
  }

  /**
   * Replaces the list with a copy of the argument, keeping the caller's later edits out, and
   * notifyDataSetChanged rebinds every visible row.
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

  public RecipientStatusAdapter(Context context, ArrayList<RecipientResponse> arrayList, OnItemClickListener onItemClickListener) {
    this.context = context;
    this.arrayList = arrayList;
    this.onItemClickListener = onItemClickListener;
  }

  @Override
  public RecipientStatusAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recipient_list_item, parent, false);
    ViewHolder vh = new ViewHolder(v);
    return vh;
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, final int position) {

    final RecipientResponse model = arrayList.get(position);
    holder.tv_Name.setText(model.getFname() + " " + model.getLname());

    // Setting null to "" on the model lets the equalsIgnoreCase check below run without a null
    // receiver, and the model keeps the empty value afterwards.
    if (model.getGroupName() == null) {
      model.setGroupName("");
    }
    try {
      if (!model.getGroupName().equalsIgnoreCase("")) {
        holder.tv_groupName.setText(model.getGroupName());
      } else {
        // Both branches set the text, so a recycled row never keeps the previous recipient's
        // group.
        holder.tv_groupName.setText(context.getResources().getText(R.string.none));
      }

    } catch (Exception e) {
      e.printStackTrace();
    }
    // A zero budget empties the bar. Float division by zero would not throw, but it would
    // give an infinite or NaN ratio.
    if (model.getBudget() != 0) {
      int progressVal = 0;
      try {

        // Spent over budget as a whole percentage, cut toward zero by the int cast: spent 30 of 40
        // gives 0.75 * 100 = 75, and spent 60 of 40 gives 150, which ProgressBar limits to its
        // maximum.
        progressVal = (int) ((float) model.getSpent() / (float) model.getBudget() * 100f);
      } catch (Exception e) {
        e.printStackTrace();
      }

      // Spent reaching or passing the estimate picks the red drawable, so spent 40 of 40 is
      // already red.
      if (model.getBudget() <= model.getSpent()) {
        holder.tv_Budget_progess.setProgressDrawable(context.getResources().getDrawable(R.drawable.custom_progressbar_red));
      } else
        holder.tv_Budget_progess.setProgressDrawable(context.getResources().getDrawable(R.drawable.custom_progressbar));
      holder.tv_Budget_progess.setProgress(progressVal);
    } else {
      holder.tv_Budget_progess.setProgress(0);
    }

    if (model.getImageName() == null)
      model.setImageName("");

    if (!model.getImageName().equalsIgnoreCase("")) {
      try {
        // Any non-empty image name is parsed as a URI string; an exception here is only logged and
        // binding goes on.
        holder.iv_profilePic.setImageURI(Uri.parse(model.getImageName()));
      } catch (Exception e) {
        e.printStackTrace();
      }
    } else {
      holder.iv_profilePic.setImageResource(R.drawable.icn_profile);
    }

    // Visibility is set in both branches so a recycled row does not keep another recipient's cross
    // mark.
    if (model.isCrossflag()) {
      holder.txtCross.setVisibility(View.VISIBLE);
    } else {
      holder.txtCross.setVisibility(View.GONE);
    }

    holder.tv_Budget.setText("Estimate: " + Constants.currencySymbol + " " + model.getBudget());
    holder.tv_spent.setText("Spent: " + Constants.currencySymbol + " " + model.getSpent());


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
