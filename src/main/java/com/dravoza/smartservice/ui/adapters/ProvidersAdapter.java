/*
 * Binds each ProviderModel and highlights the row whose provider_id matches
 * ProvidersActivity.pro_id. On a tap, the adapter makes that row's id the new pro_id and rebinds
 * every row, so only one row is highlighted at a time.
 */
package com.dravoza.smartservice.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravoza.smartservice.R;
import com.dravoza.smartservice.model.Provider.ProviderModel;
import com.dravoza.smartservice.ui.activity.ProvidersActivity;

import java.util.ArrayList;

/**
 * Providers of the cart's service with their ratings. Tapping one makes it ProvidersActivity's
 * pro_id, the provider that send uses; that row is the highlighted one.
 */
public class ProvidersAdapter extends RecyclerView.Adapter<ProvidersAdapter.ViewHolder> {
    private ArrayList<ProviderModel> listdata;
    Context context;

    public ProvidersAdapter(ArrayList<ProviderModel> listdata, Context context) {
        this.listdata = listdata;
        this.context = context;
    }

    @Override
    public ProvidersAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_provider, parent, false);
        return new ProvidersAdapter.ViewHolder(listItem);
    }

    @Override
    public void onBindViewHolder(final ProvidersAdapter.ViewHolder holder, final int position) {
        final ProviderModel myList = listdata.get(position);
        holder.name.setText(myList.getName());
        holder.nameService.setText(myList.getService_name());
        // The rating is shown as the server's text followed by a star.
        holder.rating.setText(myList.getRating() + " ★");

        // The selection is found by comparing ids, not positions, so it survives reordering. A
        // null pro_id matches no row.
        boolean chosen = myList.getProvider_id().equals(ProvidersActivity.pro_id);
        // Both branches set background and colour because recycled views keep their previous look.
        holder.itemView.setBackgroundResource(chosen ? R.drawable.ba_suball : R.drawable.ba_sub);
        // One colour is used for all three text views, so the whole row changes together.
        int color = context.getResources().getColor(chosen ? R.color.white : R.color.purple_700);
        holder.name.setTextColor(color);
        holder.nameService.setTextColor(color);
        holder.rating.setTextColor(color);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stored in a static field, so the selection outlives this adapter and is shared
                // with ProvidersActivity.
                ProvidersActivity.pro_id = myList.getProvider_id();
                // Rebinds all rows. Example: if provider A was chosen and B is tapped, pro_id
                // becomes B's id, A repaints as purple on ba_sub, and B repaints as white on
                // ba_suball.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return listdata.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView nameService;
        TextView rating;

        public ViewHolder(View itemView) {
            super(itemView);
            this.name = itemView.findViewById(R.id.tv_name);
            this.nameService = itemView.findViewById(R.id.tv_nameService);
            this.rating = itemView.findViewById(R.id.tv_rating);
        }
    }
}
