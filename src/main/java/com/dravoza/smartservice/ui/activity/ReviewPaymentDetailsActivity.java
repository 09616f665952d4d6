/*
 * Shows the cart's requested date and time, service name, address and total, then moves on to
 * choosing a provider. onCreate calls getAllData once. Only a successful cart load enables
 * bu_next, which opens ProvidersActivity. An error response only hides the spinner and a network
 * failure shows a toast, and both leave the button disabled.
 */
package com.dravoza.smartservice.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dravoza.smartservice.ApiSettings.Api;
import com.dravoza.smartservice.ApiSettings.RetrofitClient;
import com.dravoza.smartservice.R;
import com.dravoza.smartservice.model.Cart.DataOrder;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReviewPaymentDetailsActivity extends AppCompatActivity {

    //widgets
    ImageView img_back;

    ProgressBar progressBar;
    Button bu_next;

    //data
    TextView tv_getway;
    TextView tv_nameService;
    TextView tv_address;
    TextView tv_time;
    TextView tv_price;
    TextView tv_total;
    //vars
    Api apiInterface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review_payment_details);
        apiInterface = RetrofitClient.getInstance(getApplicationContext()).create(Api.class);
        //data
        tv_time = findViewById(R.id.tv_time);
        tv_nameService = findViewById(R.id.tv_nameService);
        tv_address = findViewById(R.id.tv_address);
        tv_price = findViewById(R.id.tv_price);
        tv_total = findViewById(R.id.tv_total);
        tv_getway = findViewById(R.id.tv_getway);

        progressBar = findViewById(R.id.ProgressBar);
        bu_next = findViewById(R.id.bu_next);
        img_back = findViewById(R.id.img_back);




        // Kept off until the cart loads, so ProvidersActivity can only be reached after a
        // successful load.
        bu_next.setEnabled(false);

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        bu_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This screen stays open beneath ProvidersActivity, and ProvidersActivity clears
                // any earlier provider choice in its onCreate.
                startActivity(new Intent(ReviewPaymentDetailsActivity.this, ProvidersActivity.class));

            }
        });



        getAllData();


    }

    private void getAllData() {
        progressBar.setVisibility(View.VISIBLE);
        /*
        Get cart details
         */

        apiInterface.get_cart("YOUR_API_KEY").enqueue(new Callback<DataOrder>() {
            @Override
            public void onResponse(Call<DataOrder> call, Response<DataOrder> response) {
                if (response.isSuccessful()) {
                    progressBar.setVisibility(View.GONE);
                    bu_next.setEnabled(true);

                    // The requested date and time both come from the service details and are
                    // joined with one space.
                    tv_time.setText(response.body().getData().getServices().getDetails().getWanted_date() + " " + response.body().getData().getServices().getDetails().getWanted_time());
                    tv_nameService.setText(response.body().getData().getServices().getName()   );
                    tv_address.setText(response.body().getData().getServices().getAddress());
                    // The price and the total both show getTotal(), each with the same fixed
                    // suffix string, and the payment method is a fixed string.
                    tv_price.setText(response.body().getData().getServices().getTotal()+"شيكل");
                    tv_total.setText(response.body().getData().getServices().getTotal()+"شيكل");
                    tv_getway.setText("نقداً");

                } else {
                    // An error response only hides the spinner. bu_next stays disabled and no
                    // message is shown.
                    progressBar.setVisibility(View.GONE);

                }
            }

            @Override
            public void onFailure(Call<DataOrder> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(ReviewPaymentDetailsActivity.this, String.valueOf(t.getMessage()), Toast.LENGTH_SHORT).show();

            }
        });





    }

}
