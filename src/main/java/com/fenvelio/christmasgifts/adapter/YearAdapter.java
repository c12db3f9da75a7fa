/*
 * Supplies rows for an AdapterView over a list of year numbers, each row showing one number and
 * passing taps on its selectable area to the caller's listener. getView inflates and binds a new
 * row on every call, and returnlist hands back the same list object the adapter reads from.
 */
package com.fenvelio.christmasgifts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvelio.christmasgifts.R;

import java.util.ArrayList;

public class YearAdapter extends BaseAdapter {

  private OnItemClickListener onItemClickListener;
  ArrayList<Integer> yearList = new ArrayList<>();
  Context context;

  private class ViewHolder {
    RelativeLayout txtSelectYear;
    TextView txtYear;
  }

  public YearAdapter(Context context, ArrayList<Integer> yearList, OnItemClickListener onItemClickListener) {
    this.context = context;
    this.yearList = yearList;
    this.onItemClickListener = onItemClickListener;

  }

  public interface OnItemClickListener {
    public void onItemClick(View view, int position, Integer model);
  }

  /**
   * Returns the adapter's own list, not a copy, so changes made through it change what the rows
   * show.
   */
  public ArrayList<Integer> returnlist() {
    return yearList;

  }

  @Override
  public int getCount() {
    return yearList.size();
  }

  @Override
  public Object getItem(int location) {
    return yearList.get(location);
  }

  @Override
  public long getItemId(int position) {
    // Every item reports id 0, so ids cannot tell rows apart.
    return 0;
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
    ViewHolder holder = new ViewHolder();
    final View itemView = LayoutInflater.from(context).inflate(R.layout.year_list_item, null);

    holder.txtSelectYear = (RelativeLayout) itemView.findViewById(R.id.txtSelectYear);
    holder.txtYear = (TextView) itemView.findViewById(R.id.txtYear);

    // Prefixing an empty string turns the int into its decimal text, e.g. 12 becomes "12".
    holder.txtYear.setText("" + yearList.get(position).intValue());
    itemView.setTag(holder);

    holder.txtSelectYear.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        // The year is read from the list when the tap happens, not when the row was built, so it
        // reflects the list at that moment.
        onItemClickListener.onItemClick(v, position, yearList.get(position));
      }
    });


    return itemView;
  }


}
