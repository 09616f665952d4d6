/*
 * Shows the option groups of a food item as collapsible sections. Each group of type checkbox or
 * select gets a title and a nested one-column list driven by ValueAdapter, which receives the
 * values, type, group name and service option id. The first group opens expanded. The arrows
 * toggle the nested list, and tapping the title forwards to whichever arrow is showing.
 */
package com.dravoza.smartservice.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dravoza.smartservice.R;
import com.dravoza.smartservice.model.Food.OptionsFood;

import java.util.ArrayList;

public class OptionsAdapter extends RecyclerView.Adapter<OptionsAdapter.ViewHolder> {
    private ArrayList<OptionsFood> listdata;
    /**
     * idd, text and the two lists are static, so they are shared by every OptionsAdapter and
     * outlive a single list.
     */
    public static String idd;
    /**
     * Holds whichever holder was bound most recently; it is overwritten on every bind.
     */
    public ViewHolder myHolder;
    public static String text;
    public static ArrayList<String> arrayListKeys = new ArrayList<>();
    public static ArrayList<String> arrayListValues = new ArrayList<>();

    Context context;

    public OptionsAdapter(ArrayList<OptionsFood> listdata, Context context) {
        this.listdata = listdata;
        this.context = context;
    }

    @Override
    public OptionsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View listItem = layoutInflater.inflate(R.layout.rv_options, parent, false);
        ViewHolder viewHolder = new ViewHolder(listItem);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final OptionsAdapter.ViewHolder holder, final int position) {
        myHolder = holder;
        final OptionsFood myList = listdata.get(position);

        // Other types leave the title text and nested list unset, so such a row shows only its
        // arrows.
        if (myList.getType().equals("checkbox")||myList.getType().equals("select")){
            holder.name.setText(myList.getName());
            ValueAdapter valueAdapter = new ValueAdapter(myList.getOption_value(), context, myList.getType(), myList.getName(),myList.getService_option_id());
            holder.rvValues.setHasFixedSize(true);
            // A GridLayoutManager with span count 1 lays the values out as a single column.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 1);
            holder.rvValues.setLayoutManager(gridLayoutManager);
            holder.rvValues.setAdapter(valueAdapter);
          }

        // The first option group starts expanded
        if (holder.getPosition()==0){
            holder.rvValues.setVisibility(View.VISIBLE);
            holder.down.setVisibility(View.GONE);
            holder.up.setVisibility(View.VISIBLE);
        }

        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // up visible means the group is open, so clicking up closes it; otherwise down
                // opens it. callOnClick runs the listener without the sound or accessibility event
                // that performClick adds.
                if (holder.up.getVisibility()==View.VISIBLE){
                    holder.up.callOnClick();
                }else {
                    holder.down.callOnClick();
                }
            }
        });

        holder.down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Expanding shows the values and swaps the arrows so exactly one of up and down is
                // visible.
                holder.rvValues.setVisibility(View.VISIBLE);
                holder.down.setVisibility(View.GONE);
                holder.up.setVisibility(View.VISIBLE);
            }
        });
        holder.up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.rvValues.setVisibility(View.GONE);
                holder.down.setVisibility(View.VISIBLE);
                holder.up.setVisibility(View.GONE);
            }
        });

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
        // A unique view type per position keeps each holder, with its nested adapter and expanded
        // state, bound to one group.
        return position;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        RecyclerView rvValues;
        ImageView down, up;

        public ViewHolder(View itemView) {
            super(itemView);
            this.name = itemView.findViewById(R.id.tv_name);
            this.rvValues = itemView.findViewById(R.id.rvValues);
            this.down = itemView.findViewById(R.id.img_down);
            this.up = itemView.findViewById(R.id.img_up);
        }
    }
}
