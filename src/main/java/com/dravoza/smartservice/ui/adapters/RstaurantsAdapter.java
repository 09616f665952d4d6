/*
 * Lists restaurants with name, description, open status and thumbnail, and supports swapping in a
 * filtered list. The status text decides the badge background, and a tap reads that background
 * back. The closed badge opens an error dialog. Any other badge opens FoodMenuActivity after
 * storing the restaurant name in a static field and its provider id through PrefManager.
 */
package com.dravoza.smartservice.ui.adapters;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dravoza.smartservice.R;
import com.dravoza.smartservice.model.Restaurants.RestaurantsModel;
import com.dravoza.smartservice.ui.activity.FoodMenuActivity;
import com.dravoza.smartservice.util.PrefManager;

import java.util.ArrayList;

public class RstaurantsAdapter extends RecyclerView.Adapter<RstaurantsAdapter.ViewHolder> {
    /**
     * Recreated in every bind; the click listener uses the instance from the latest bind.
     */
    PrefManager prefManager;
    /**
     * Not final: filterList replaces it with another list.
     */
    private ArrayList<RestaurantsModel> listdata;


    Context context;

    public RstaurantsAdapter(ArrayList<RestaurantsModel> listdata, Context context) {
        this.listdata = listdata;
        this.context = context;
    }

    @Override
    public RstaurantsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View listItem = layoutInflater.inflate(R.layout.item_rstaurants, parent, false);
        RstaurantsAdapter.ViewHolder viewHolder = new RstaurantsAdapter.ViewHolder(listItem);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RstaurantsAdapter.ViewHolder holder, final int position) {
        prefManager = new PrefManager(context);
        final RestaurantsModel myList = listdata.get(position);

        holder.name.setText(myList.getFullname());
        holder.tv_description.setText(myList.getDescription());
        holder.provider_status.setText(myList.getProvider_status());
        // An empty description is replaced by a default text; TextView stores a null text as
        // empty, so a null description is replaced too.
        if (holder.tv_description.getText().toString().equals("")) {
            holder.tv_description.setText(R.string.set_tvDes);
        }
        // Only the exact literal text gets the open badge; every other status, including empty,
        // gets ba_reject, which the click handler treats as closed.
        if (holder.provider_status.getText().toString().equals("مفتوح")) {
            holder.provider_status.setBackgroundResource(R.drawable.ba_tv);
        } else {
            holder.provider_status.setBackgroundResource(R.drawable.ba_reject);
        }

        // Glide loads the thumbnail asynchronously into the row's image.
        Glide.with(context).load(myList.getThumb()).into(holder.imageView);
        final String id = myList.getProvider_id();
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A closed restaurant shows an error dialog instead of opening its menu
                if (holder.provider_status.getBackground().getConstantState()==context.getResources().getDrawable(R.drawable.ba_reject).getConstantState()) {
                    final Dialog dialog = new Dialog(context);
                    dialog.setContentView(R.layout.fragment_error_dialog);
                    dialog.setCancelable(false);
                    Button bu_dialog = dialog.findViewById(R.id.bu_done);
                    TextView tv_error = dialog.findViewById(R.id.tv_tital);
                    TextView tv_dialog = dialog.findViewById(R.id.tv_msg);
                    ImageView imageView = dialog.findViewById(R.id.img_dialog);
                    tv_error.setText(R.string.set_tvEx);
                    tv_dialog.setText(R.string.set_tvClose);
                    bu_dialog.setText(context.getString(R.string.set_tvOk));
                    imageView.setImageResource(R.drawable.ic_cancel);

                    bu_dialog.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    // Window layout is set after the content so the dialog spans the screen width
                    // over a transparent background.
                    dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.show();
                }else{
                Intent intent = new Intent(context, FoodMenuActivity.class);
                context.startActivity(intent);
                // startActivity only queues the launch, so these writes on the same thread finish
                // before the menu screen is created.
                FoodMenuActivity.nameRes = holder.name.getText().toString();
                prefManager.setRstaurants_id(id);
            }
            }
        });
    }

    @Override
    public int getItemCount() {
        return listdata.size();

    }
    /**
     * Replaces the backing list reference and redraws every row; later changes to the passed list
     * show after the next refresh.
     */
    public void filterList(ArrayList<RestaurantsModel> filteredList) {
        listdata = filteredList;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // A unique view type per position keeps each holder bound to one restaurant row.
        return position;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView tv_description;
        TextView provider_status;
        ImageView imageView;

        public ViewHolder(View itemView) {
            super(itemView);
            this.name = itemView.findViewById(R.id.tv_name);
            this.imageView = itemView.findViewById(R.id.img_res);
            this.tv_description = itemView.findViewById(R.id.tv_description);
            this.provider_status=itemView.findViewById(R.id.provider_status);
        }
    }
}
