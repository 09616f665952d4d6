/*
 * Shows a review of the cart and lets the user confirm it. getAllData loads the cart and fills in
 * the service name, quantity, price, total and the service's option list, while the address and
 * delivery price come from the static sCity and deliveryPrice. bu_next starts disabled and only a
 * successful cart load enables it, so set_confirm can only run after the details are shown. A
 * successful confirmation shows a dialog that leads to HomeActivity, a server error shows the
 * first parsed error, and a network failure shows a toast.
 */
package com.dravoza.smartservice.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dravoza.smartservice.ApiSettings.Api;
import com.dravoza.smartservice.ApiSettings.RetrofitClient;
import com.dravoza.smartservice.R;
import com.dravoza.smartservice.model.Cart.DataOrder;
import com.dravoza.smartservice.model.Register.ResponseLogin;
import com.dravoza.smartservice.ui.adapters.DataOptionsFood;

import java.io.IOException;
import java.lang.annotation.Annotation;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Converter;
import retrofit2.Response;

public class ReviewFoodDetailsActivity extends AppCompatActivity {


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
    TextView tv_DeliveryPrice;
    TextView tv_nameCount;
    RecyclerView recyclerView;

    //vars
    Api apiInterface;
    /**
     * These are read here but never assigned in this class, so whoever opens this screen must set
     * them first. deliveryPrice is joined into text, so a null value would show as the word null
     * before the suffix.
     */
    public static String sCity,deliveryPrice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review_food_details);
        apiInterface = RetrofitClient.getInstance(getApplicationContext()).create(Api.class);

        //data
        tv_time = findViewById(R.id.tv_time);
        tv_nameService = findViewById(R.id.tv_nameService);
        tv_address = findViewById(R.id.tv_address);
        tv_price = findViewById(R.id.tv_price);
        tv_total = findViewById(R.id.tv_total);
        tv_getway = findViewById(R.id.tv_getway);
        tv_nameCount = findViewById(R.id.tv_nameCount);
        tv_DeliveryPrice = findViewById(R.id.tv_DeliveryPrice);


        progressBar = findViewById(R.id.ProgressBar);
        bu_next = findViewById(R.id.bu_next);
        img_back = findViewById(R.id.img_back);
        recyclerView = findViewById(R.id.rv_options);

        // Stays disabled until getAllData succeeds. An error or a failure leaves it off, so
        // confirmation always needs a loaded cart.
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
                // Each click queues its own confirmation request, because the button is not
                // disabled while a request is in flight.
                set_confirm();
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
                // On success every view is filled from body().getData(), mostly through
                // getServices(). The total comes from getTotals().
                if (response.isSuccessful()) {
                    progressBar.setVisibility(View.GONE);
                    bu_next.setEnabled(true);

                    // The time shown is a fixed string resource and is not taken from the
                    // response.
                    tv_time.setText(R.string.set_tvToday);
                    tv_nameService.setText(response.body().getData().getServices().getName());
                    tv_address.setText(sCity);
                    tv_nameCount.setText(response.body().getData().getServices().getQuantity());
                    // The price, the total and the delivery price each get the same fixed suffix
                    // string appended, and the payment method label is also a fixed string.
                    tv_price.setText(response.body().getData().getServices().getPrice()+"شيكل");
                    // Only index 0 of getTotals() is shown, so a list with several entries shows
                    // just the first one, and an empty list makes get(0) throw
                    // IndexOutOfBoundsException.
                    tv_total.setText(response.body().getData().getTotals().get(0).getValue()+"شيكل");
                    tv_getway.setText("نقداً");
                    tv_DeliveryPrice.setText(deliveryPrice+"شيكل");


                    // The service's option list feeds DataOptionsFood, shown in a vertical
                    // LinearLayoutManager list.
                    DataOptionsFood adapter = new DataOptionsFood(response.body().getData().getServices().getOption(),ReviewFoodDetailsActivity.this);
                    recyclerView.setHasFixedSize(true);
                    recyclerView.setLayoutManager(new LinearLayoutManager(ReviewFoodDetailsActivity.this));
                    recyclerView.setAdapter(adapter);

                } else {
                    // An error response only hides the spinner. bu_next stays disabled and no
                    // message is shown.
                    progressBar.setVisibility(View.GONE);

                }
            }

            @Override
            public void onFailure(Call<DataOrder> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(ReviewFoodDetailsActivity.this, String.valueOf(t.getMessage()), Toast.LENGTH_SHORT).show();

            }
        });





    }

    //call confirm layer
    private void set_confirm() {
        // The spinner is shown before the request is queued, and each path of the callback below
        // hides it again.
        progressBar.setVisibility(View.VISIBLE);
        Call<Void> call = apiInterface.set_confitm("YOUR_API_KEY");
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // A screen closed while waiting shows nothing.
                if (isFinishing()) return;
                if (response.isSuccessful()) {

                    progressBar.setVisibility(View.GONE);

                    final Dialog dialog = new Dialog(ReviewFoodDetailsActivity.this);
                    dialog.setContentView(R.layout.fragment_error_dialog);
                    dialog.setCancelable(false);
                    Button bu_done = dialog.findViewById(R.id.bu_done);
                    TextView tv_tital = dialog.findViewById(R.id.tv_tital);
                    TextView tv_msg = dialog.findViewById(R.id.tv_msg);
                    ImageView img_dialog = dialog.findViewById(R.id.img_dialog);

                    // The success dialog reuses the error layout with success texts and an OK
                    // label, and it leaves the layout's own image unchanged.
                    tv_tital.setText(R.string.set_tvSuccs);
                    tv_msg.setText(R.string.set_tvSoon);
                    bu_done.setText(R.string.set_tvOk);

                    bu_done.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                            // The dialog is dismissed before HomeActivity starts, and this
                            // activity is not finished here.
                            startActivity(new Intent(ReviewFoodDetailsActivity.this, HomeActivity.class));
                        }
                    });
                    dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.show();



                } else {

                    progressBar.setVisibility(View.GONE);


                    // Only the first entry of the parsed error list is shown; an empty list leaves
                    // it blank. An IOException during conversion prints the trace and shows a
                    // toast instead of the dialog.
                    if (response.errorBody() != null) {
                        Converter<ResponseBody, ResponseLogin> loginResponseConverter =
                                RetrofitClient.getInstance(getApplicationContext())
                                        .responseBodyConverter(ResponseLogin.class, new Annotation[0]);
                        ResponseLogin errorResponse = null;
                        try {
                            errorResponse = loginResponseConverter.convert(response.errorBody());


                            final Dialog dialog = new Dialog(ReviewFoodDetailsActivity.this);
                            dialog.setContentView(R.layout.fragment_error_dialog);
                            dialog.setCancelable(false);
                            Button bu_done = dialog.findViewById(R.id.bu_done);
                            TextView tv_tital = dialog.findViewById(R.id.tv_tital);
                            TextView tv_msg = dialog.findViewById(R.id.tv_msg);
                            ImageView img_dialog = dialog.findViewById(R.id.img_dialog);

                            tv_tital.setText(R.string.set_tvError);

                            tv_msg.setText(errorResponse.getFirstError());

                            img_dialog.setImageResource(R.drawable.ic_cancel);
                            bu_done.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                }
                            });
                            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            dialog.show();

                        } catch (IOException e) {
                            e.printStackTrace();
                            Toast.makeText(ReviewFoodDetailsActivity.this, R.string.set_tvError, Toast.LENGTH_SHORT).show();
                        }
                    }

                }

            }

            @Override
            public void onFailure(Call call, Throwable t) {
                // A network failure hides the spinner, logs the message and shows it in a toast.
                // String.valueOf turns a missing message into the text null.
                progressBar.setVisibility(View.GONE);

                call.cancel();
                Log.d("error", " e :" + t.getMessage());
                Toast.makeText(getApplicationContext(), String.valueOf(t.getMessage()), Toast.LENGTH_LONG).show();
            }
        });
    }

}
