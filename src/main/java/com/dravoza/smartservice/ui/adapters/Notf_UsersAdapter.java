/*
 * Lists order notifications for a customer. Each row shows the order id, date, text and status; a
 * status equal to the completed string gets the approved background and a visible rating button.
 * Tapping the details area stores the order id and status in static fields of
 * DetailsNotficationActivity and opens it. Tapping rating opens a Rating_BottomSheetFragment and
 * sets its static receiver_id to the notification's sender id.
 */
package com.dravoza.smartservice.ui.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dravoza.smartservice.R;
import com.dravoza.smartservice.model.Notfication.NotficationModel;
import com.dravoza.smartservice.ui.activity.DetailsNotficationActivity;
import com.dravoza.smartservice.ui.fragment.Rating_BottomSheetFragment;

import java.util.ArrayList;

public class Notf_UsersAdapter extends RecyclerView.Adapter<Notf_UsersAdapter.ViewHolder> {


    private ArrayList<NotficationModel> listdata;


     /**
      * Used to start activities; it must be a FragmentActivity, because the rating click casts it
      * to reach the support fragment manager.
      */
     Context context;
    public Notf_UsersAdapter(ArrayList<NotficationModel> listdata,Context context) {
        this.listdata = listdata;
        this.context =context;

    }

    @Override
    public Notf_UsersAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View listItem = layoutInflater.inflate(R.layout.item_notf_user, parent, false);
        Notf_UsersAdapter.ViewHolder viewHolder = new Notf_UsersAdapter.ViewHolder(listItem);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final Notf_UsersAdapter.ViewHolder holder, final int position) {
       final NotficationModel myList = listdata.get(position);
      holder.tv_id.setText(myList.getOrder_id());
      holder.tv_today.setText ( myList.getDate_added());
      holder.tv_nameService.setText (myList.getText());
      holder.tv_status.setText(myList.getOrder_status());
      // Local copy of the order id, captured by the details click listener.
      String id =myList.getOrder_id();


      // matches compares against the resource text as a whole-string regex. There is no else
      // branch; per-position view types mean a holder only returns to the same row, so the
      // completed look stays with that row.
      if (holder.tv_status.getText().toString().matches(context.getString(R.string.set_tvComplite))){
          holder.tv_status.setBackgroundResource(R.drawable.ba_approve);
          holder.tv_rating.setVisibility(View.VISIBLE);
      }

        holder.lin_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The static fields are written before startActivity so they hold this row's order
                // id and status when the screen is opened.
                DetailsNotficationActivity.order_id=id;
                DetailsNotficationActivity.status=holder.tv_status.getText().toString();
                context.startActivity(new Intent(context, DetailsNotficationActivity.class));
 
            }
        });
        holder.tv_rating.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Rating_BottomSheetFragment bottomSheetDialogFragment = new Rating_BottomSheetFragment();
                bottomSheetDialogFragment.show(((FragmentActivity)context).getSupportFragmentManager(),bottomSheetDialogFragment.getTag());
                // receiver_id is a static field, set right after show is called, carrying the
                // sender id of this notification.
                Rating_BottomSheetFragment.receiver_id=myList.getSender_id();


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
        // Each position has its own view type, so holders are not shared between rows.
        return position;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_status;
        TextView tv_nameService;
        TextView tv_today;
        TextView tv_id,tv_rating;
        LinearLayout lin_details;
        public ViewHolder(View itemView) {
            super(itemView);
            this.tv_status = itemView.findViewById(R.id.tv_status);
            this.tv_nameService = itemView.findViewById(R.id.tv_nameService);
            this.tv_today = itemView.findViewById(R.id.tv_today);
            this.tv_id = itemView.findViewById(R.id.tv_id);
            this.tv_rating = itemView.findViewById(R.id.tv_rating);
            this.lin_details = itemView.findViewById(R.id.lin_details);

         }
    }
}
