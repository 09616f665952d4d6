/*
 * Shows one food item for the restaurant held in PrefManager, lets the user pick a quantity,
 * options and a delivery mode, and adds the item to the cart before opening the review screen.
 * Start-up runs getDetails. Only when that succeeds does it fill the views and call getCitys to
 * fill the city spinner. Choosing a city stores its id and cost here and copies the cost and name
 * into static fields of ReviewFoodDetailsActivity. On submit, the delivery path chains sendata
 * into sentCity, while the pickup path uses sendata2, and each opens the review screen only after
 * its last request succeeds.
 */
package com.dravoza.smartservice.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dravoza.smartservice.ApiSettings.Api;
import com.dravoza.smartservice.ApiSettings.RetrofitClient;
import com.dravoza.smartservice.R;
import com.dravoza.smartservice.model.Cart.DataOrder;
import com.dravoza.smartservice.model.Food.DataFood;
import com.dravoza.smartservice.model.Food.DataPosCity;
import com.dravoza.smartservice.model.Food.ServiceFoodModel;
import com.dravoza.smartservice.model.ResponseData.Data;
import com.dravoza.smartservice.ui.adapters.OptionsAdapter;
import com.dravoza.smartservice.util.PrefManager;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Listeners write the selection state into fields, and the submit handler reads those fields at
 * click time.
 */
public class DetailsFoodActivity extends AppCompatActivity {

    /**
     * onCreate reads this to load the item, so it must be set before the activity starts; it is
     * also the service_id sent with the cart.
     */
    public static String service_id;
    /**
     * Body of the cart request, with keys service_id, provider_id, quantity and option; it is
     * serialized to JSON again on each submit.
     */
    HashMap<Object, Object> map;
    TextView tv_s1, tv_name,tv_price,tv_description,tv_Cus,tv_count,tv_priceCity;
    ProgressBar progressBar;
    ImageView img;
    RecyclerView rvOptoin;
    Button bu_back,bu_next,bu_personal,bu_delivery;
    PrefManager prefManager;
    ImageView img_add,img_remove;
    Api apiInterface;
    /**
     * Starts at 1; the remove button never lowers it below 1, and tv_count is rewritten after
     * every change.
     */
    int quantity = 1;
    Spinner spinner;
    /**
     * CityNames and CityID are filled in the same loop, so the name at spinner index i belongs to
     * the model at CityID index i.
     */
    private ArrayList<String> CityNames = new ArrayList<>();
    private ArrayList<ServiceFoodModel> CityID = new ArrayList<>();
    /**
     * Public and static; onCreate puts in an empty map each time, and whatever it holds at submit
     * is sent as the option entry.
     */
    public static HashMap<String, String> Omap;
    /**
     * key is the value returned by the cart request; sCityId stays null until the spinner reports
     * a selection; CityCost is that city's delivery cost as text.
     */
    String key,sCityId,CityCost;
    // Delivery type: "1" delivery, "2" personal pickup, "0" not chosen yet
    String deliveryType="0";
    LinearLayout lin_delivery;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details_food);

        apiInterface = RetrofitClient.getInstance(getApplicationContext()).create(Api.class);
        prefManager=new PrefManager(this);

        tv_s1=findViewById(R.id.tv_s1);
        tv_name=findViewById(R.id.tv_name);
        tv_price=findViewById(R.id.tv_price);
        tv_description=findViewById(R.id.tv_description);
        tv_Cus =findViewById(R.id.tv_Cus);
        tv_priceCity =findViewById(R.id.tv_priceCity);
        bu_next=findViewById(R.id.bu_next);
        bu_personal=findViewById(R.id.bu_personal);
        bu_delivery=findViewById(R.id.bu_delivery);
        bu_back=findViewById(R.id.bu_back);
        progressBar=findViewById(R.id.ProgressBar);
        rvOptoin=findViewById(R.id.rvOptoin);
        img_remove=findViewById(R.id.img_remove);
        img_add=findViewById(R.id.img_add);
        img=findViewById(R.id.img);
        tv_count=findViewById(R.id.tv_count);
        lin_delivery=findViewById(R.id.lin_delivery);
        spinner = findViewById(R.id.spin_city);

        map=new HashMap<>();
        // Fresh maps on each creation, so entries from an earlier visit are not sent again; Omap
        // is static and would otherwise keep them for the life of the process.
        Omap=new HashMap<>();


        // The cart request sends the JSON of map as a text/plain body. deliveryType picks the
        // follow-up: "1" also posts the chosen city (with no city yet it stops with a toast), "2"
        // goes straight to review, anything else stops with a toast.
        bu_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                map.put("service_id",service_id);
                map.put("provider_id",prefManager.getRstaurants_id());
                // Quantity is read from the label, not from the quantity field. Both buttons keep
                // the two in step.
                map.put("quantity", tv_count.getText().toString());
                map.put("option",Omap);
                Gson gson = new Gson();


                // The whole map, with Omap nested as an object, becomes one JSON string sent with
                // the text/plain type.
                RequestBody body = RequestBody.create(MediaType.parse("text/plain"),gson.toJson(map));

                Log.i("####",body.toString());

                // This check must come before the plain delivery branch, or sentCity would be
                // called with a null city id.
                if(deliveryType.equals("1") && sCityId == null){
                    Toast.makeText(DetailsFoodActivity.this, R.string.set_city, Toast.LENGTH_SHORT).show();
                }else if(deliveryType.equals("1")){
                    sendata(body);
                }else if(deliveryType.equals("2")){
                    sendata2(body);

                }else {
                    Toast.makeText(DetailsFoodActivity.this, "يجب تحديد نوع التوصيل!", Toast.LENGTH_SHORT).show();
                }
            }
        });


        bu_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });
        img_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quantity = quantity + 1;
                // Example: at 2 a tap makes quantity 3 and the label "3". The "" + turns the int
                // into a String, because setText(int) would be read as a resource id.
                tv_count.setText("" + quantity);
            }
        });

        img_remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At 1 a tap changes nothing, which keeps the minimum at 1.
                if (quantity > 1) {
                    quantity =  quantity - 1;
                    tv_count.setText("" + quantity);
                }
            }
        });
        bu_delivery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delivery and pickup restyle each other like a toggle: the chosen button gets the
                // filled background and white text, and the other gets the outline look. Showing
                // lin_delivery reveals the city picker.
                bu_delivery.setBackgroundResource(R.drawable.ba_button);
                bu_delivery.setTextColor(getResources().getColor(R.color.white));
                bu_personal.setBackgroundResource(R.drawable.ba_backc);
                bu_personal.setTextColor(getResources().getColor(R.color.purple_700));
                lin_delivery.setVisibility(View.VISIBLE);
                deliveryType="1";
            }
        });

        bu_personal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bu_personal.setBackgroundResource(R.drawable.ba_button);
                bu_personal.setTextColor(getResources().getColor(R.color.white));
                bu_delivery.setBackgroundResource(R.drawable.ba_backc);
                bu_delivery.setTextColor(getResources().getColor(R.color.purple_700));
                // Hiding the city row does not clear sCityId; it is only checked on the delivery
                // path.
                lin_delivery.setVisibility(View.GONE);
                deliveryType="2";
            }
        });

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // position indexes CityID directly, which depends on CityID being in the same
                // order as CityNames.
                sCityId =CityID.get(position).getCity_id();
                CityCost =CityID.get(position).getDelivery_cost();
                String name=CityID.get(position).getName();

                // Example: a cost of "15" is shown as "15₪".
                tv_priceCity.setText(CityCost+"₪");
                // Cost and city name go to static fields of ReviewFoodDetailsActivity, because the
                // Intents started here carry no extras.
                ReviewFoodDetailsActivity.deliveryPrice=CityCost;
                ReviewFoodDetailsActivity.sCity=name;

                Toast.makeText(DetailsFoodActivity.this,sCityId,Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
        // Starts the load chain; the spinner stays empty until this call and the city request
        // after it both succeed.
        getDetails(service_id);

    }
    /**
     * Shows the progress bar while the request runs; every outcome handled below hides it again.
     */
    private void getDetails(String service_id){
        progressBar.setVisibility(View.VISIBLE);
        apiInterface.get_Detailsfood("YOUR_API_KEY",service_id,prefManager.getRstaurants_id()).enqueue(new Callback<Data>() {
            @Override
            public void onResponse(Call<Data> call, Response<Data> response) {
                if (response.isSuccessful()){
                    progressBar.setVisibility(View.GONE);

                    tv_name.setText(response.body().getData().getName());
                    tv_price.setText(response.body().getData().getPrice());
                    // Html.fromHtml turns markup in the description into styled text instead of
                    // showing the raw tags.
                    tv_description.setText(Html.fromHtml(response.body().getData().getDescription()));
                    Glide.with(getApplicationContext()).load(response.body().getData().getImage()).into(img);


                    // The option list comes straight from the response; rows animate in with the
                    // layout animation set just below.
                    OptionsAdapter optionsAdapter=new OptionsAdapter(response.body().getData().options,getApplicationContext());
                    rvOptoin.setHasFixedSize(true);
                    rvOptoin.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                    rvOptoin.setAdapter(optionsAdapter);
                    LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(getApplicationContext(), R.anim.layout_item_from_right);
                    rvOptoin.setLayoutAnimation(controller);


                    // Cities load only after the details succeed, so a failed detail request
                    // leaves the spinner empty and sCityId null.
                    getCitys();

                    // The heading above the options is hidden when the item has none.
                    if (optionsAdapter.getItemCount()==0) {
                        tv_Cus.setVisibility(View.GONE);
                    }


                }else { progressBar.setVisibility(View.GONE);
                    try {
                        // The server's error body becomes the toast text; reading it can throw
                        // IOException, which is only printed.
                        Toast.makeText(DetailsFoodActivity.this, response.errorBody().string(), Toast.LENGTH_SHORT).show();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }
            @Override
            public void onFailure(Call<Data> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(DetailsFoodActivity.this, String.valueOf(t.getMessage()), Toast.LENGTH_SHORT).show();
            }
        });

    }


    /**
     * Fills the spinner from the delivery_cost list of the response. Nothing here turns the
     * progress bar on, but a failure still hides it.
     */
    private void getCitys(){

        apiInterface.get_city("YOUR_API_KEY").enqueue(new Callback<DataFood>() {
            @Override
            public void onResponse(Call<DataFood> call, Response<DataFood> response) {
                if (response.isSuccessful()){

                    for (int i = 0; i < response.body().getData().getDelivery_cost().size(); i++) {


                        CityNames.add(response.body().getData().getDelivery_cost().get(i).getName());
                        CityID.add(response.body().getData().getDelivery_cost().get(i));

                    }

                    ArrayAdapter adapter = new ArrayAdapter<String>(DetailsFoodActivity.this,
                            android.R.layout.simple_spinner_item, CityNames);

                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    // Once an adapter is set, the spinner can report a selection, and that
                    // selection is what sets sCityId and CityCost.
                    spinner.setAdapter(adapter);




                }else { try { Toast.makeText(DetailsFoodActivity.this, response.errorBody().string(), Toast.LENGTH_SHORT).show(); } catch (IOException e) { e.printStackTrace(); } }

            }
            @Override
            public void onFailure(Call<DataFood> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(DetailsFoodActivity.this, String.valueOf(t.getMessage()), Toast.LENGTH_SHORT).show();
            }
        });

    }


    /**
     * First step of the delivery path: posts the cart, then hands off to sentCity, so the progress
     * bar stays visible between the two requests.
     */
    private void sendata(RequestBody body){
        progressBar.setVisibility(View.VISIBLE);
        apiInterface.setTOcart("YOUR_API_KEY",body).enqueue(new Callback<DataOrder>() {
            @Override
            public void onResponse(Call<DataOrder> call, Response<DataOrder> response) {
                if (response.isSuccessful()){

                    // The key from the cart response is passed to sentCity with the city, so the
                    // city request waits for this answer.
                    key = response.body().getData().getServices().getKey();
                    // Submit sends nothing until the city list has given sCityId.
                    sentCity(key,"1",sCityId);




                }else {progressBar.setVisibility(View.GONE);
                    try {
                        Toast.makeText(DetailsFoodActivity.this, response.errorBody().string(), Toast.LENGTH_SHORT).show();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<DataOrder> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(DetailsFoodActivity.this, String.valueOf(t.getMessage()), Toast.LENGTH_SHORT).show();
                call.cancel();
            }
        });

    }

    /**
     * Pickup path: the same cart request as sendata, but on success it opens the review screen at
     * once, with no city step.
     */
    private void sendata2(RequestBody body){
        progressBar.setVisibility(View.VISIBLE);
        apiInterface.setTOcart("YOUR_API_KEY",body).enqueue(new Callback<DataOrder>() {
            @Override
            public void onResponse(Call<DataOrder> call, Response<DataOrder> response) {
                if (response.isSuccessful()){
                    progressBar.setVisibility(View.GONE);


                    Intent intent =new Intent(DetailsFoodActivity.this,ReviewFoodDetailsActivity.class);
                    startActivity(intent);


                }else {progressBar.setVisibility(View.GONE);
                    try {
                        Toast.makeText(DetailsFoodActivity.this, response.errorBody().string(), Toast.LENGTH_SHORT).show();
                    } catch (IOException e) {
                        e.printStackTrace();
                       }
                }
            }

            @Override
            public void onFailure(Call<DataOrder> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(DetailsFoodActivity.this, String.valueOf(t.getMessage()), Toast.LENGTH_SHORT).show();
                call.cancel();
            }
        });

    }

    /**
     * Last step of the delivery path. It sends key, ok (sendata passes "1") and the city id as one
     * DataPosCity object; on success it hides the progress bar left on by sendata and opens the
     * review screen.
     */
    private void sentCity(String key,String ok,String CityId){

        DataPosCity city =new DataPosCity(key,ok,CityId);
        apiInterface.PutCity("YOUR_API_KEY",city).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()){
                    progressBar.setVisibility(View.GONE);
                    Intent intent =new Intent(DetailsFoodActivity.this,ReviewFoodDetailsActivity.class);
                    startActivity(intent);
                }else { progressBar.setVisibility(View.GONE);
                    try {
                        Toast.makeText(DetailsFoodActivity.this, response.errorBody().string(), Toast.LENGTH_SHORT).show();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }



            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(DetailsFoodActivity.this, String.valueOf(t.getMessage()), Toast.LENGTH_SHORT).show();
                call.cancel();

            }
        });
    }
}
