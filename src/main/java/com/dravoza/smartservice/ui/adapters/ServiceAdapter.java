/*
 * Binds each service to a row that shows its name. A tap copies that service's id, category id,
 * name and delivery flag into SubServiceActivity's static fields and then starts that activity, so
 * the fields must be written before startActivity if the new screen is to read them. filterList
 * swaps in another list, such as a search result, and the same click path then works on that list.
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
import com.dravoza.smartservice.ui.activity.SubServiceActivity;

import java.util.ArrayList;

/**
 * Services on the customer's home. A row opens SubServiceActivity, whose static fields it sets
 * first; the delivery flag picks between services and restaurants there.
 */
public class ServiceAdapter extends RecyclerView.Adapter<ServiceAdapter.ViewHolder> {
    private ArrayList<ServicesModel> listdata;
    Context context;

    public ServiceAdapter(ArrayList<ServicesModel> listdata, Context context) {
        this.listdata = listdata;
        this.context = context;
    }

    @Override
    public ServiceAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_service, parent, false);
        return new ServiceAdapter.ViewHolder(listItem);
    }

    @Override
    public void onBindViewHolder(final ServiceAdapter.ViewHolder holder, final int position) {
        // myList is final so the click listener captures this row's service; a holder rebound to
        // another position gets a fresh listener on each bind.
        final ServicesModel myList = listdata.get(position);
        holder.name.setText(myList.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The static fields carry the choice because the Intent holds no extras. The last
                // row tapped overwrites them all.
                SubServiceActivity.service_id = myList.getService_id();
                SubServiceActivity.category_id = myList.getCategory_id();
                SubServiceActivity.ServiceName = myList.getName();
                SubServiceActivity.name = myList.getName();
                SubServiceActivity.Sdelivery = myList.getDelivery();
                context.startActivity(new Intent(context, SubServiceActivity.class));
            }
        });
    }

    @Override
    public int getItemCount() {
        return listdata.size();
    }

    /**
     * Replaces the list reference rather than copying it, then redraws every row.
     */
    public void filterList(ArrayList<ServicesModel> filteredList) {
        listdata = filteredList;
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;

        public ViewHolder(View itemView) {
            super(itemView);
            this.name = itemView.findViewById(R.id.tv_name);
        }
    }
}
