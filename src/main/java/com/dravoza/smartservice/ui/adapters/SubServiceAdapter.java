/*
 * Lists services with their name and price, and keeps one chosen service in PrefManager under the
 * provider id key, so the choice outlives the adapter. Each bind compares the row's service id
 * with the stored one to pick the row's background and text colour. A tap stores the new id and
 * redraws all rows, which moves the highlight to the tapped row.
 */
package com.dravoza.smartservice.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravoza.smartservice.R;
import com.dravoza.smartservice.model.Services.ServicesModel;
import com.dravoza.smartservice.util.PrefManager;

import java.util.ArrayList;

/**
 * Services of one category. Tapping a row stores its id as the service that SubServiceActivity's
 * Next sends to the cart; the row whose id is stored is the highlighted one.
 */
public class SubServiceAdapter extends RecyclerView.Adapter<SubServiceAdapter.ViewHolder> {
    private ArrayList<ServicesModel> listdata;
    Context context;
    PrefManager prefManager;

    public SubServiceAdapter(ArrayList<ServicesModel> listdata, Context context) {
        this.listdata = listdata;
        this.context = context;
        prefManager = new PrefManager(context);
    }

    @Override
    public SubServiceAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sub_service, parent, false);
        return new SubServiceAdapter.ViewHolder(listItem);
    }

    @Override
    public void onBindViewHolder(final SubServiceAdapter.ViewHolder holder, final int position) {
        final ServicesModel myList = listdata.get(position);
        holder.name.setText(myList.getName());
        // Price and currency word are joined with no space, so a price of 80 shows as "80شيكل".
        holder.price.setText(myList.getPrice() + "شيكل");

        // A chosen row gets the ba_suball background with white text, and any other row gets
        // ba_sub with purple_700. Both branches set every value, so a recycled row never keeps an
        // old highlight.
        boolean chosen = myList.getService_id().equals(prefManager.getProvider_id());
        holder.itemView.setBackgroundResource(chosen ? R.drawable.ba_suball : R.drawable.ba_sub);
        int color = context.getResources().getColor(chosen ? R.color.white : R.color.purple_700);
        holder.name.setTextColor(color);
        holder.price.setTextColor(color);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                prefManager.setProviderid(myList.getService_id());
                // A full redraw is needed because the previously chosen row, wherever it is in the
                // list, must lose its highlight too.
                notifyDataSetChanged();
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
        TextView price;

        public ViewHolder(View itemView) {
            super(itemView);
            this.name = itemView.findViewById(R.id.tv_name);
            this.price = itemView.findViewById(R.id.tv_price);
        }
    }
}
