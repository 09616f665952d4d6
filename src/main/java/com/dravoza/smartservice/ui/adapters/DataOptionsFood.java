/*
 * Shows a list of OptionsFood items, with the name and value of each one in a single row. The
 * adapter only displays them and reacts to no taps.
 */
package com.dravoza.smartservice.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravoza.smartservice.R;
import com.dravoza.smartservice.model.Food.OptionsFood;

import java.util.ArrayList;

/**
 * The options chosen for the food in the cart, each as its group name and value.
 */
public class DataOptionsFood extends RecyclerView.Adapter<DataOptionsFood.ViewHolder> {
    private ArrayList<OptionsFood> listdata;
    Context context;

    /**
     * The list is held by reference, so changes to it appear only after the owner calls a notify
     * method.
     */
    public DataOptionsFood(ArrayList<OptionsFood> listdata, Context context) {
        this.listdata = listdata;
        this.context = context;
    }

    @Override
    public DataOptionsFood.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to its parent itself.
        View listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_option, parent, false);
        return new DataOptionsFood.ViewHolder(listItem);
    }

    @Override
    public void onBindViewHolder(final DataOptionsFood.ViewHolder holder, final int position) {
        final OptionsFood myList = listdata.get(position);
        // Reads name and value, the two keys a cart option sends. An option group without a value
        // leaves that text empty.
        holder.name.setText(myList.getName());
        holder.value.setText(myList.getValue());
    }

    @Override
    public int getItemCount() {
        // The row count follows the list size, so an empty list shows no rows.
        return listdata.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView value;

        public ViewHolder(View itemView) {
            super(itemView);
            this.name = itemView.findViewById(R.id.tv_name);
            this.value = itemView.findViewById(R.id.tv_value);
        }
    }
}
