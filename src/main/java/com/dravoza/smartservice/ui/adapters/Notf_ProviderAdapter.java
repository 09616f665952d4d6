/*
 * Lists order notifications for a provider and lets them approve or refuse each order. Binding
 * fills the row, hides rows whose status equals the completed text, and wires both buttons to
 * PutNotfication. Each button passes the row's notification id, the matching status id from the
 * model and the order id shown in the row. PutNotfication shows the fragment's shared progress bar
 * and sends the update through Retrofit. On success it shows a toast and passes "true" to
 * Notfication_ProviderFragment.s.onValue; a failed HTTP status opens an error dialog built from
 * the parsed error body, and a network failure shows a toast.
 */
package com.dravoza.smartservice.ui.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.dravoza.smartservice.ApiSettings.Api;
import com.dravoza.smartservice.ApiSettings.RetrofitClient;
import com.dravoza.smartservice.R;
import com.dravoza.smartservice.model.Notfication.NotficationModel;
import com.dravoza.smartservice.model.Notfication.PutNotfication_Model;
import com.dravoza.smartservice.model.Register.ResponseLogin;
import com.dravoza.smartservice.ui.fragment.Notfication_ProviderFragment;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.util.ArrayList;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Converter;
import retrofit2.Response;

public class Notf_ProviderAdapter extends RecyclerView.Adapter<Notf_ProviderAdapter.ViewHolder> {


    private ArrayList<NotficationModel> listdata;
    /**
     * Created again on every bind; PutNotfication reads it, and the buttons that call
     * PutNotfication only get listeners during a bind, so it is set before any click.
     */
    Api apiInterface;
    /**
     * Must be an Activity: the error path casts it, and the dialogs and toasts are built from it.
     */
    Context context;

    public Notf_ProviderAdapter(ArrayList<NotficationModel> listdata, Context context) {
        this.listdata = listdata;
        this.context =context;
    }

    @Override
    public Notf_ProviderAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View listItem = layoutInflater.inflate(R.layout.item_notf_provider, parent, false);
        Notf_ProviderAdapter.ViewHolder viewHolder = new Notf_ProviderAdapter.ViewHolder(listItem);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final Notf_ProviderAdapter.ViewHolder holder, final int position) {
        final NotficationModel myList = listdata.get(position);
        apiInterface = RetrofitClient.getInstance(context).create(Api.class);
        holder.tv_id.setText(myList.getOrder_id());
        holder.tv_today.setText ( myList.getDate_added());
        holder.tv_name_user.setText (myList.getSender());
        // The approve and disapprove values are the status ids sent to the server; they are final
        // so the click listeners can capture them.
        final String approve = myList.getApprove();
        final String disapprove = myList.getDisapprove();
        final String notification_id =myList.getNotification_id();

        // Completed orders get zero-size layout params as well as GONE, so they take no space in
        // the list and their buttons cannot be reached.
        if (myList.getOrder_status().equals(context.getString(R.string.set_tvComplite))){
            holder.itemView.setVisibility(View.GONE);
            holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(0,0));
        }


        holder.tv_approved.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The order id is read back from the row text rather than from the model; both
                // hold getOrder_id from this bind.
                PutNotfication(notification_id,approve,holder.tv_id.getText().toString());
            }
        });
        holder.tv_disapproved.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PutNotfication(notification_id,disapprove,holder.tv_id.getText().toString());
            }
        });

     }

    /**
     * order_status_id is final because the callback reads it to pick the success message.
     */
    private void PutNotfication(String notification_id, final String order_status_id, String order_id) {
        // Static progress bar owned by the fragment; every branch of the callback hides it again.
        Notfication_ProviderFragment.progressBar.setVisibility(View.VISIBLE);
         PutNotfication_Model putNotfication_model=new PutNotfication_Model(notification_id,order_status_id,order_id);
        apiInterface.put_notfication("API_KEY_PLACEHOLDER",putNotfication_model).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                Notfication_ProviderFragment.progressBar.setVisibility(View.GONE);

                // isSuccessful is true for 2xx codes; the body type is Void, so nothing is read
                // from a successful reply.
                if (response.isSuccessful()){

                       // matches treats its argument as a regex that must cover the whole string,
                       // so only the exact value "5" selects the approve message. Any other
                       // status, including the disapprove value, shows the rejected message.
                       if (order_status_id.matches("5")){
                            Toast.makeText(context,context.getString(R.string.set_tvapprove), Toast.LENGTH_SHORT).show();

                        }else {
                            Toast.makeText(context, context.getString(R.string.set_tvRejectd), Toast.LENGTH_SHORT).show();

                        }
                    // Reached only after a successful response, once the toast is shown.
                    Notfication_ProviderFragment.s.onValue("true");


                 }else {
                    Notfication_ProviderFragment.progressBar.setVisibility(View.GONE);
                    // A screen closed while waiting shows nothing.
                    if (((Activity) context).isFinishing()) return;

                    // The error body is parsed as a ResponseLogin. Only its first error message is
                    // shown; an empty error list leaves the message blank.
                    if (response.errorBody() != null) {


                        // Uses the same Retrofit instance that built the request, so the error
                        // body is decoded with its configured converter.
                        Converter<ResponseBody, ResponseLogin> converter = RetrofitClient.getInstance(context).
                                responseBodyConverter(ResponseLogin.class, new Annotation[0]);
                        try {

                            ResponseLogin errorResponse = converter.convert(response.errorBody());
                            final Dialog dialog = new Dialog(context);
                            dialog.setContentView(R.layout.fragment_error_dialog);
                            dialog.setCancelable(false);
                            Button bu_dialog = dialog.findViewById(R.id.bu_done);
                            TextView tv_error = dialog.findViewById(R.id.tv_tital);
                            TextView tv_dialog = dialog.findViewById(R.id.tv_msg);
                            ImageView imageView = dialog.findViewById(R.id.img_dialog);
                            tv_error.setText(context.getString(R.string.set_tvError));
                            tv_dialog.setText(errorResponse.getFirstError());
                            imageView.setImageResource(R.drawable.ic_cancel);


                            bu_dialog.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                }
                            });
                            // Set after setContentView so the dialog spans the screen width; the
                            // transparent background lets the layout's own shape show.
                            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            dialog.show();

                         } catch (IOException e) {
                            e.printStackTrace();
                            Toast.makeText(context, R.string.set_tvError, Toast.LENGTH_SHORT).show();

                        }


                    }

                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                Notfication_ProviderFragment.progressBar.setVisibility(View.GONE);

                // A Throwable without a message shows "null".
                call.cancel();
                // Logs under the tag "error" before the same message is shown in a long toast.
                Log.d("error", " e :" + t.getMessage());
                Toast.makeText(context, String.valueOf(t.getMessage()), Toast.LENGTH_LONG).show();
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
        // Per-position view types keep each holder tied to one position, so a row hidden as
        // completed is not reused for another order.
        return position;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_status;
        TextView tv_name_user;
        TextView tv_today;
        TextView tv_id;
        TextView tv_approved,tv_disapproved;

        public ViewHolder(View itemView) {
            super(itemView);
            this.tv_status = itemView.findViewById(R.id.tv_status);
            this.tv_name_user = itemView.findViewById(R.id.tv_name_user);
            this.tv_today = itemView.findViewById(R.id.tv_today);
            this.tv_id = itemView.findViewById(R.id.tv_id);
            this.tv_approved = itemView.findViewById(R.id.tv_approved);
            this.tv_disapproved = itemView.findViewById(R.id.tv_disapproved);

         }
    }
}
