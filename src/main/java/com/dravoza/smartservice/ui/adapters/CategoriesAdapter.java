/*
 * Binds each SupCategory into a chip and paints the chip at row_index as selected. On a tap, the
 * adapter records the position, rebinds every row so the highlight moves, and passes the
 * category_id to SubServiceActivity through onValue.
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
import com.dravoza.smartservice.model.Categorys.SupCategory;
import com.dravoza.smartservice.ui.activity.SubServiceActivity;

import java.util.ArrayList;

/**
 * Chip list of sub categories. Tapping one highlights it and has SubServiceActivity load its
 * services.
 */
public class CategoriesAdapter extends RecyclerView.Adapter<CategoriesAdapter.ViewHolder> {
    /**
     * Static, so every instance shares the selection. -1 means nothing is selected.
     */
    public static int row_index = -1;
    private ArrayList<SupCategory> listdata;
    /**
     * Used only to resolve colour resources during binding.
     */
    Context context;

    public CategoriesAdapter(ArrayList<SupCategory> listdata, Context context) {
        this.listdata = listdata;
        this.context = context;
    }

    @Override
    public CategoriesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_categories, parent, false);
        return new CategoriesAdapter.ViewHolder(listItem);
    }

    @Override
    public void onBindViewHolder(final CategoriesAdapter.ViewHolder holder, final int position) {
        // Final so the click listener can capture this row's item.
        final SupCategory myList = listdata.get(position);
        holder.name.setText(myList.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is captured at bind time. If the list changes without a rebind, a
                // stale index could be stored.
                row_index = position;
                // Rebinds all rows, so the chip that was selected before repaints as unselected.
                notifyDataSetChanged();
                // The static listener on SubServiceActivity must be set before any tap, or this
                // call fails.
                SubServiceActivity.s.onValue(myList.getCategory_id());
            }
        });

        // Both branches set colour and background because recycled views keep their old look.
        // Example: a tap at position 2 sets row_index to 2, and after the rebind only row 2 is
        // white on ba_suball.
        if (row_index == position) {
            holder.name.setTextColor(context.getResources().getColor(R.color.white));
            holder.lin_category.setBackgroundResource(R.drawable.ba_suball);
        } else {
            holder.name.setTextColor(context.getResources().getColor(R.color.purple_700));
            holder.lin_category.setBackgroundResource(R.drawable.ba_sub);
        }
    }

    @Override
    public int getItemCount() {
        return listdata.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        LinearLayout lin_category;

        public ViewHolder(View itemView) {
            super(itemView);
            this.name = itemView.findViewById(R.id.tv_name);
            this.lin_category = itemView.findViewById(R.id.lin_category);
        }
    }
}
