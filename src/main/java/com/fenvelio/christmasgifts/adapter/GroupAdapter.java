package com.fenvelio.christmasgifts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvelio.christmasgifts.R;
import com.fenvelio.christmasgifts.model.GroupResponse;

import java.util.ArrayList;

/**
 * This Adapter is used to view all Group.
 */
public class GroupAdapter extends RecyclerView.Adapter<GroupAdapter.ViewHolder> {
    // Initialization of OnItemClickListener,Arraylist and Context
    private OnItemClickListener onItemClickListener;
    private ArrayList<GroupResponse> arrayList = new ArrayList<>();
    private Context context;


    /**
     * This constructor is used to pass value from parent class to
     *  @param context
     * @param list
     * @param onItemClickListener getting value into this class through constructor
     */
    public GroupAdapter(Context context, ArrayList<GroupResponse> list, final OnItemClickListener onItemClickListener) {
        this.context = context;
        // The caller's list is held by reference, not copied.
        this.arrayList = list;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row; the parent is only used for
        // layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.group_list_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final GroupResponse model = arrayList.get(position);

        holder.tv_Name.setText(model.getGroupName());

        //Set onItemClick listener to mainLayout
        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position and model are those from this bind. The listener has no null check,
                // so a non-null one is required.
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
    public void refreshArraylist(ArrayList<GroupResponse> userData) {
        // A copy is taken, so the adapter ignores later edits to userData. A null argument throws
        // at addAll.
        arrayList = new ArrayList<>();
        arrayList.addAll(userData);
        notifyDataSetChanged();
    }


    // holds the views of a single Row of RecyclerView
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_Name;
        LinearLayout mainLayout;

        public ViewHolder(View itemView) {
            super(itemView);

            // group_list_item must hold these ids as a TextView and a LinearLayout.
            tv_Name = (TextView) itemView.findViewById(R.id.tv_Name);
            mainLayout = (LinearLayout) itemView.findViewById(R.id.mainLayout);

        }
    }


    //  OnItemClickListener for detecting click event into RecyclerView
    public interface OnItemClickListener {

        public void onItemClick(View view, int pos, GroupResponse model);
    }

}
