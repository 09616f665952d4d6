/*
 * Shows restaurant categories as a row of selectable chips backed by a list of RestaurantsModel.
 * Tapping a chip stores its position in the static row_index and redraws the whole list, so only
 * that chip gets the highlighted colours. It also sends the chip's category id to
 * SubServiceActivity.sR.onValue. The id passed to the constructor names a category that is left
 * out of the row unless it is the highlighted one.
 */
package com.dravoza.smartservice.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravoza.smartservice.R;
import com.dravoza.smartservice.model.Restaurants.RestaurantsModel;
import com.dravoza.smartservice.ui.activity.SubServiceActivity;

import java.util.ArrayList;

public class CategoriesRestauranrtsAdapter extends RecyclerView.Adapter<CategoriesRestauranrtsAdapter.ViewHolder> {
    /**
     * Static, so the selected position is shared by every instance of this adapter and outlives
     * any one adapter; -1 means no chip is highlighted.
     */
    public static int row_index = -1;
    private ArrayList<RestaurantsModel> listdata;
    Context context;
    /**
     * Category id compared against each item's category id in onBindViewHolder to decide which
     * item to hide.
     */
    String id;

    public CategoriesRestauranrtsAdapter(ArrayList<RestaurantsModel> listdata,String id,Context context) {
        this.listdata = listdata;
        this.id=id;
        this.context = context;
    }

    @Override
    public CategoriesRestauranrtsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View listItem = layoutInflater.inflate(R.layout.item_categories, parent, false);
        CategoriesRestauranrtsAdapter.ViewHolder viewHolder = new CategoriesRestauranrtsAdapter.ViewHolder(listItem);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final CategoriesRestauranrtsAdapter.ViewHolder holder, final int position) {

        final RestaurantsModel myList = listdata.get(position);

        holder.name.setText(myList.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is the value captured at bind time; notifyDataSetChanged rebinds every
                // row so the previously highlighted chip loses its colours.
                row_index = position;
                CategoriesRestauranrtsAdapter.this.notifyDataSetChanged();
                SubServiceActivity.sR.onValue(myList.getCategory_id());
               }
        });

        if (row_index == position) {
            holder.name.setTextColor(context.getResources().getColor(R.color.white));
             holder.lin_category.setBackgroundResource(R.drawable.ba_suball);
        } else {
            holder.name.setTextColor(context.getResources().getColor(R.color.purple_700));
             holder.lin_category.setBackgroundResource(R.drawable.ba_sub);
            // Hide the category that is currently open
            if (myList.getCategory_id().equals(id)){
                holder.itemView.setVisibility(View.GONE);
                ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
                params.width=0;
                holder.itemView.setLayoutParams(params);
             }
        }

    }

    @Override
    public int getItemCount() {
        return listdata.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so a holder is only recycled for the same position
        // and the hidden or highlighted state of one row does not move to another.
        return position;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public LinearLayout lin_category;

        public ViewHolder(View itemView) {
            super(itemView);
            this.name = itemView.findViewById(R.id.tv_name);
            this.lin_category = itemView.findViewById(R.id.lin_category);

         }
    }
}
