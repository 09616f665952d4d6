/*
 * Shows one restaurant's food list. The heading comes from the static nameRes, which must be set
 * before the activity starts, and the list is loaded once in onCreate using the restaurant id kept
 * in PrefManager. getFood shows the spinner, asks the API for that restaurant's food, and on
 * success fills the RecyclerView through FoodAdapter with a slide-in layout animation, or shows an
 * empty-state label when there are no items. Server errors toast the raw error body and network
 * failures toast the exception message.
 */
package com.dravoza.smartservice.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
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
import com.dravoza.smartservice.model.Food.DataFood;
import com.dravoza.smartservice.ui.adapters.FoodAdapter;
import com.dravoza.smartservice.util.PrefManager;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FoodMenuActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    Api apiInterface;
    TextView tv_empty, tv_name;
    /**
     * Read once in onCreate, so changing it later does not update an open screen; a null value
     * leaves the title blank.
     */
    public static String nameRes;
    ImageView ima_bak;
    PrefManager prefManager;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food_menu);
        apiInterface = RetrofitClient.getInstance(getApplicationContext()).create(Api.class);
        prefManager = new PrefManager(this);
        recyclerView = findViewById(R.id.rv_food);
        ima_bak = findViewById(R.id.img_back);
        tv_name = findViewById(R.id.tv_name);
        tv_empty = findViewById(R.id.tv_empty);
        progressBar = findViewById(R.id.ProgressBar);
        tv_name.setText(nameRes);
        ima_bak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Loaded only here, so rotation or any other recreation fetches the list again.
        getFood(prefManager.getRstaurants_id());

    }

    private void getFood(String rstaurants_id) {
        progressBar.setVisibility(View.VISIBLE);
        apiInterface.get_food("YOUR_API_KEY", rstaurants_id).enqueue(new Callback<DataFood>() {
            @Override
            public void onResponse(Call<DataFood> call, Response<DataFood> response) {
                if (response.isSuccessful()) {
                    progressBar.setVisibility(View.GONE);
                    // The adapter is built from the services list inside the body's data; the
                    // layout manager and adapter are set only after a successful response, so the
                    // list stays empty until then.
                    FoodAdapter foodAdapter = new FoodAdapter(response.body().getData().services, FoodMenuActivity.this);
                    recyclerView.setHasFixedSize(true);
                    recyclerView.setLayoutManager(new LinearLayoutManager(FoodMenuActivity.this));
                    recyclerView.setAdapter(foodAdapter);
                    LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(FoodMenuActivity.this, R.anim.layout_item_from_right);
                    recyclerView.setLayoutAnimation(controller);
                    // The count comes from the adapter, so an empty services list shows the label
                    // over the empty list.
                    if (foodAdapter.getItemCount() == 0) {
                        tv_empty.setVisibility(View.VISIBLE);
                    }

                } else {
                    progressBar.setVisibility(View.GONE);
                    try {
                        // errorBody().string() reads the whole body; an IOException while reading
                        // it is printed and nothing is shown.
                        Toast.makeText(FoodMenuActivity.this, response.errorBody().string(), Toast.LENGTH_SHORT).show();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<DataFood> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(FoodMenuActivity.this, String.valueOf(t.getMessage()), Toast.LENGTH_SHORT).show();

            }
        });
    }
}
