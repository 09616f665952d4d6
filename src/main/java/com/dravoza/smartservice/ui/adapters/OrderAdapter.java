/*
 * Fills one row per OrderModel with its text fields. The adapter only displays data and handles no
 * clicks.
 */
package com.dravoza.smartservice.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravoza.smartservice.R;
import com.dravoza.smartservice.model.Order.OrderModel;

import java.util.ArrayList;

/**
 * A provider's orders: customer, phone, wanted date and time, address and status.
 */
public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.ViewHolder> {
    /**
     * Held by reference; the owner must notify the adapter after changing the list.
     */
    private ArrayList<OrderModel> listdata;
    Context context;

    public OrderAdapter(ArrayList<OrderModel> listdata, Context context) {
        this.listdata = listdata;
        this.context = context;
    }

    @Override
    public OrderAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order, parent, false);
        return new OrderAdapter.ViewHolder(listItem);
    }

    @Override
    public void onBindViewHolder(final OrderAdapter.ViewHolder holder, final int position) {
        final OrderModel myList = listdata.get(position);
        holder.id.setText(myList.getOrder_id());
        holder.name.setText(myList.getCustomer_name());
        holder.phone.setText(myList.getCustomer_telephone());
        // Date and time are joined with one space. In Java string concatenation a null part
        // appears as the text "null".
        holder.date.setText(myList.getWanted_date() + " " + myList.getWanted_time());
        holder.address.setText(myList.getAddress());
        // The status is shown exactly as the server's text.
        holder.status.setText(myList.getOrder_status());
    }

    @Override
    public int getItemCount() {
        return listdata.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Package-private so onBindViewHolder can set these views directly.
         */
        TextView id, name, phone, date, address, status;

        public ViewHolder(View itemView) {
            super(itemView);
            this.id = itemView.findViewById(R.id.tv_id);
            this.name = itemView.findViewById(R.id.tv_name);
            this.phone = itemView.findViewById(R.id.tv_phone);
            this.date = itemView.findViewById(R.id.tv_date);
            this.address = itemView.findViewById(R.id.tv_address);
            this.status = itemView.findViewById(R.id.tv_status);
        }
    }
}
