/*
 * Shows the details of one order whose id and status were placed in static fields before the
 * activity started. onCreate binds the views, wires the back button and calls getData. getData
 * fetches the order and fills the views from the first entry in its services list. The status text
 * and its colour come from the static status, not from the response.
 */
package com.dravoza.smartservice.ui.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dravoza.smartservice.ApiSettings.Api;
import com.dravoza.smartservice.ApiSettings.RetrofitClient;
import com.dravoza.smartservice.R;
import com.dravoza.smartservice.model.Notfication.DetailsBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DetailsNotficationActivity extends AppCompatActivity {
    /**
     * Both must be set before launch: order_id is both the request id and the displayed id, and
     * status is shown and coloured exactly as given.
     */
    public static String order_id,status;
    Button bu_back;
    TextView tv_id,tv_date,tv_nameService,tv_nameProvider,tv_PhoneProvider,tv_status,tv_price,tv_total,tv_getway;
    ProgressBar progressBar;
    Api apiInterface;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details_notfication);

        apiInterface = RetrofitClient.getInstance(getApplicationContext()).create(Api.class);

        bu_back=findViewById(R.id.bu_back);
        tv_id=findViewById(R.id.tv_Order_id);
        tv_date=findViewById(R.id.tv_date);
        tv_nameService=findViewById(R.id.tv_nameService);
        tv_nameProvider=findViewById(R.id.tv_nameProvider);
        tv_PhoneProvider=findViewById(R.id.tv_PhoneProvider);
        tv_status=findViewById(R.id.tv_status);
        tv_price=findViewById(R.id.tv_price);
        tv_total=findViewById(R.id.tv_total);
        tv_getway=findViewById(R.id.tv_getway);

        progressBar=findViewById(R.id.ProgressBar);

        bu_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        getData(order_id);
    }

    /**
     * On a non-success response it only hides the progress bar and leaves the fields as the layout
     * had them; on failure it also shows and logs the message.
     */
    private void getData(String id){
        progressBar.setVisibility(View.VISIBLE);

        apiInterface.get_DetailsNotfication("YOUR_API_KEY",id).enqueue(new Callback<DetailsBody>() {
            @Override
            public void onResponse(Call<DetailsBody> call, Response<DetailsBody> response) {
                if (response.isSuccessful()){
                    progressBar.setVisibility(View.GONE);

                    // Every field comes from services index 0; any later entries are not shown.
                    tv_date.setText(response.body().getData().getServices().get(0).getDate());
                    tv_nameService.setText(response.body().getData().getServices().get(0).getName());
                    tv_nameProvider.setText(response.body().getData().getServices().get(0).getProvider());
                    tv_PhoneProvider.setText(response.body().getData().getServices().get(0).getProvider_telephone());
                    // Price and total are shown with the currency word appended directly after the
                    // number.
                    tv_price.setText(response.body().getData().getServices().get(0).getPrice()+"شيكل");
                    tv_total.setText(response.body().getData().getServices().get(0).getTotal()+"شيكل");

                    tv_status.setText(status);
                    tv_id.setText(order_id);
                    // The payment method label is always the set_tvCash string, whatever the order
                    // holds.
                    tv_getway.setText(R.string.set_tvCash);
                    // String.matches treats the resource text as a regular expression that must
                    // match the whole status; a match gives green, anything else red.
                    if (status.matches(getString(R.string.set_tvComplite))){
                        tv_status.setTextColor(getResources().getColor(R.color.green));
                    }else {
                        tv_status.setTextColor(getResources().getColor(R.color.red));
                    }



                }else {progressBar.setVisibility(View.GONE); }

            }
            @Override
            public void onFailure(Call<DetailsBody> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(DetailsNotficationActivity.this, String.valueOf(t.getMessage()), Toast.LENGTH_SHORT).show();
                Log.d("eeee@@",":"+t.getMessage());

            }
        });
    }
}
