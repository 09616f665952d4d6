/*
 * Binds each ServicesModel's name and price into a row. On a tap, the adapter puts that food's
 * service_id into DetailsFoodActivity's static field and then opens that screen.
 */
package com.dravoza.smartservice.ui.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravoza.smartservice.R;
import com.dravoza.smartservice.model.Services.ServicesModel;
import com.dravoza.smartservice.ui.activity.DetailsFoodActivity;

import java.util.ArrayList;

/**
 * A restaurant's menu. A row opens DetailsFoodActivity for that food.
 */
public class FoodAdapter extends RecyclerView.Adapter<FoodAdapter.ViewHolder> {
    private ArrayList<ServicesModel> listdata;
    /**
     * Used to start DetailsFoodActivity. No NEW_TASK flag is added, so this must be an Activity
     * context.
     */
    Context context;

    public FoodAdapter(ArrayList<ServicesModel> listdata, Context context) {
        this.listdata = listdata;
        this.context = context;
    }

    @Override
    public FoodAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sub_service, parent, false);
        return new FoodAdapter.ViewHolder(listItem);
    }

    @Override
    public void onBindViewHolder(final FoodAdapter.ViewHolder holder, final int position) {
        // Final so the click listener can reach this row's item.
        final ServicesModel myList = listdata.get(position);
        holder.name.setText(myList.getName());
        // The currency label is appended with no space, so a price of 12 shows as 12 followed
        // directly by the label.
        holder.price.setText(myList.getPrice() + "شيكل");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read by DetailsFoodActivity in onCreate, so it is set before the start.
                DetailsFoodActivity.service_id = myList.getService_id();
                // The intent carries no extras and the food is chosen only by the static field. If
                // two rows are tapped quickly, the last tap's id wins.
                context.startActivity(new Intent(context, DetailsFoodActivity.class));
            }
        });
    }

    @Override
    public int getItemCount() {
        return listdata.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView price;

        public ViewHolder(View itemView) {
            super(itemView);
            this.name = itemView.findViewById(R.id.tv_name);
            this.price = itemView.findViewById(R.id.tv_price);
        }
    }
}
