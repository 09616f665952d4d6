/*
 * Shows a two-level picker in one of two modes, chosen by the static Sdelivery. When it is "0", a
 * horizontal strip of sub-categories comes from get_category and a vertical list of services from
 * get_ServiceCategory; any other value loads restaurant categories and restaurants instead. The
 * static fields service_id, category_id, ServiceName and Sdelivery must be set before the activity
 * starts, because onCreate reads them directly. The public static listeners s and sR let other
 * classes reload the lower list for a category id, and onDestroy clears them. Search text filters
 * the last loaded list, and the next button posts a cart request.
 */
package com.dravoza.smartservice.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dravoza.smartservice.ApiSettings.Api;
import com.dravoza.smartservice.ApiSettings.RetrofitClient;
import com.dravoza.smartservice.R;
import com.dravoza.smartservice.ValueListener;
import com.dravoza.smartservice.model.Cart.Service_IdModel;
import com.dravoza.smartservice.model.Register.ResponseLogin;
import com.dravoza.smartservice.model.ResponseData.Data;
import com.dravoza.smartservice.model.Restaurants.DataRestaurants;
import com.dravoza.smartservice.model.Restaurants.RestaurantsModel;
import com.dravoza.smartservice.model.Services.DataServiceModel;
import com.dravoza.smartservice.model.Services.ServicesModel;
import com.dravoza.smartservice.ui.adapters.CategoriesAdapter;
import com.dravoza.smartservice.ui.adapters.CategoriesRestauranrtsAdapter;
import com.dravoza.smartservice.ui.adapters.FoodAdapter;
import com.dravoza.smartservice.ui.adapters.RstaurantsAdapter;
import com.dravoza.smartservice.ui.adapters.SubServiceAdapter;
import com.dravoza.smartservice.util.PrefManager;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.util.ArrayList;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Converter;
import retrofit2.Response;

public class SubServiceActivity extends AppCompatActivity {

    /**
     * Sent as the first argument of each API call made in this class.
     */
    private static final String Auth_key = "YOUR_API_KEY";

    Api apiInterface;
    RecyclerView reService, reSub;
    ProgressBar progressBar;
    SubServiceAdapter subServiceAdapter;
    RstaurantsAdapter rstaurantsAdapter;
    /**
     * Unfiltered services from the last load, which filter reads. Loaders append to it, so each
     * reload path empties it first.
     */
    ArrayList<ServicesModel> NamesArrayList = new ArrayList<>();
    /**
     * Unfiltered restaurants from the last load, which filter2 reads. It is emptied before each
     * reload in the same way as NamesArrayList.
     */
    ArrayList<RestaurantsModel> NamesRArrayList = new ArrayList<>();
    /**
     * Static inputs set from outside before launch. Sdelivery must be non-null before onCreate,
     * since equals is called on it there and in the search watcher.
     */
    public static String service_id, category_id, ServiceName, name, Sdelivery;
    public static ValueListener s;
    public static ValueListener sR;
    PrefManager prefManager;
    Button bu_next;
    ImageView img_back, img_search, img_close;
    LinearLayout lin_Allcategory;
    EditText ed_search;
    TextView tv_name, tv_nameService;
    HorizontalScrollView horizontalScrollView;
    FoodAdapter foodAdapter;
    public TextView tv_empty;
    String idR;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_service);
        apiInterface = RetrofitClient.getInstance(getApplicationContext()).create(Api.class);
        prefManager = new PrefManager(this);

        reService = findViewById(R.id.rv_services);
        reSub = findViewById(R.id.rv_sub_service);
        progressBar = findViewById(R.id.ProgressBar);
        horizontalScrollView = findViewById(R.id.hor);
        bu_next = findViewById(R.id.bu_next);
        lin_Allcategory = findViewById(R.id.lin_Allcategory);
        tv_name = findViewById(R.id.tv_name);
        tv_nameService = findViewById(R.id.tv_nameService);
        tv_empty = findViewById(R.id.tv_empty);

        img_back = findViewById(R.id.img_back);
        img_search = findViewById(R.id.img_search);
        img_close = findViewById(R.id.img_close);
        ed_search = findViewById(R.id.ed_search);

        // ServiceName fills the title in both modes.
        tv_nameService.setText(ServiceName);

        // The search icon hides the title, shows the edit field and its close icon, and moves
        // focus there so the soft keyboard can open on it.
        img_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_nameService.setVisibility(View.GONE);
                img_search.setVisibility(View.GONE);
                ed_search.setVisibility(View.VISIBLE);
                img_close.setVisibility(View.VISIBLE);

                ed_search.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(ed_search, InputMethodManager.SHOW_IMPLICIT);
            }
        });

        // Closing search reverses the swap and clears the text. The setText("") call fires
        // afterTextChanged, which filters with an empty string, and every name contains "", so the
        // full list comes back.
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_nameService.setVisibility(View.VISIBLE);
                img_search.setVisibility(View.VISIBLE);
                ed_search.setVisibility(View.GONE);
                img_close.setVisibility(View.GONE);
                ed_search.setText("");

                InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        });

        ed_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Same mode test as in onCreate, so the filter always reads the list that belongs
                // to the current mode.
                if (Sdelivery.equals("0")) {
                    filter(s.toString());
                } else {
                    filter2(s.toString());
                }
            }
        });

        bu_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SendCart();
            }
        });


        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // "0" selects the service mode. Any other string, for example "1", selects the restaurant
        // mode.
        if (Sdelivery.equals("0")) {
            getCategories();

            lin_Allcategory.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // removeAll on the list itself empties it, so the reload below does not append
                    // new results after the old ones.
                    NamesArrayList.removeAll(NamesArrayList);
                    // White text on ba_suball marks "all" as selected. The category listener below
                    // switches to purple_700 on ba_sub to unmark it.
                    tv_name.setTextColor(getApplicationContext().getResources().getColor(R.color.white));
                    lin_Allcategory.setBackgroundResource(R.drawable.ba_suball);
                    reService.setVisibility(View.VISIBLE);
                    tv_empty.setVisibility(View.GONE);
                    getCategories();
                }
            });

            // Assigned only in the "0" mode. Because it is public static, other classes can reach
            // it; it holds the callback bound to the most recently created instance until that
            // instance is destroyed.
            s = new ValueListener() {
                @Override
                public void onValue(String categoryId) {
                    // The list is emptied before getServiceCategories appends the chosen
                    // category's services.
                    NamesArrayList.removeAll(NamesArrayList);
                    progressBar.setVisibility(View.VISIBLE);

                    // The progress bar shown above is hidden by getServiceCategories when its call
                    // finishes.
                    tv_name.setTextColor(getApplicationContext().getResources().getColor(R.color.purple_700));
                    lin_Allcategory.setBackgroundResource(R.drawable.ba_sub);
                    // The list is made visible again here because an earlier empty result may have
                    // hidden it. getServiceCategories only hides it and never shows it.
                    reService.setVisibility(View.VISIBLE);
                    tv_empty.setVisibility(View.GONE);
                    getServiceCategories(categoryId);
                }

            };
        } else {
            // The next button is hidden in restaurant mode, so SendCart can only be started in the
            // "0" mode.
            bu_next.setVisibility(View.GONE);
            getCategoryRestaurants();

            // tv_name gets the service name only in this mode. In the "0" mode it keeps its layout
            // text.
            tv_name.setText(ServiceName);

            lin_Allcategory.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The list is emptied so getRestaurants does not append to stale results.
                    NamesRArrayList.removeAll(NamesRArrayList);
                    tv_name.setTextColor(getApplicationContext().getResources().getColor(R.color.white));
                    lin_Allcategory.setBackgroundResource(R.drawable.ba_suball);
                    reService.setVisibility(View.VISIBLE);
                    tv_empty.setVisibility(View.GONE);
                    getCategoryRestaurants();
                }
            });

            // Assigned only in the restaurant mode. It is static, so it holds the callback bound
            // to the most recently created instance until that instance is destroyed.
            sR = new ValueListener() {
                @Override
                public void onValue(String categoryId) {
                    // Same reset as the "all" handler, followed by a load of restaurants for the
                    // chosen category.
                    NamesRArrayList.removeAll(NamesRArrayList);
                    progressBar.setVisibility(View.VISIBLE);

                    tv_name.setTextColor(getApplicationContext().getResources().getColor(R.color.purple_700));
                    lin_Allcategory.setBackgroundResource(R.drawable.ba_sub);
                    // The list is restored here because an earlier empty or failed load may have
                    // hidden it.
                    reService.setVisibility(View.VISIBLE);
                    tv_empty.setVisibility(View.GONE);
                    getRestaurants(categoryId);
                }

            };
        }
    }

    private void getCategories() {
        // The bar stays visible through the chained getServiceCategories call, which is the one
        // that hides it on success.
        progressBar.setVisibility(View.VISIBLE);
        Call<Data> dataCall = apiInterface.get_category(Auth_key, category_id);
        dataCall.enqueue(new Callback<Data>() {
            @Override
            public void onResponse(Call<Data> call, Response<Data> response) {
                // On success the body is used without a null check.
                if (response.isSuccessful()) {

                    CategoriesAdapter subCategoriesAdapter = new
                            CategoriesAdapter(response.body().getData().sub_categories, SubServiceActivity.this);
                    // The strip scrolls horizontally and is rebuilt with a new adapter on every
                    // load.
                    reSub.setHasFixedSize(true);
                    reSub.setLayoutManager(new LinearLayoutManager
                            (SubServiceActivity.this, LinearLayoutManager.HORIZONTAL,
                                    false));
                    reSub.setAdapter(subCategoriesAdapter);
                    LayoutAnimationController controllerLR = AnimationUtils.loadLayoutAnimation(SubServiceActivity.this,
                            R.anim.layout_item_from_right);
                    reSub.setLayoutAnimation(controllerLR);

                    // After the strip is built, services for the parent category_id fill the lower
                    // list, so the first view shows the whole category.
                    getServiceCategories(category_id);
                    // The adapter's static row_index is reset to -1 before notifyDataSetChanged,
                    // so the rows rebind with that value.
                    CategoriesAdapter.row_index = -1;
                    subCategoriesAdapter.notifyDataSetChanged();

                } else {
                    progressBar.setVisibility(View.GONE);
                    try {
                        Toast.makeText(SubServiceActivity.this, response.errorBody().string(), Toast.LENGTH_SHORT).show();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<Data> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(SubServiceActivity.this, String.valueOf(t.getMessage()), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Does not show the progress bar itself; its callers do. On success it builds a fresh adapter
     * over the response list and appends the same items to NamesArrayList for filtering.
     */
    private void getServiceCategories(String Cat) {
        Call<DataServiceModel> categoriesModelCall = apiInterface.get_ServiceCategory(Auth_key, Cat);
        categoriesModelCall.enqueue(new Callback<DataServiceModel>() {
            @Override
            public void onResponse(Call<DataServiceModel> call, Response<DataServiceModel> response) {
                if (response.isSuccessful()) {
                    progressBar.setVisibility(View.GONE);
                    // Each load replaces the adapter, so filter always targets the adapter of the
                    // latest result.
                    subServiceAdapter = new SubServiceAdapter(response.body().getData(), SubServiceActivity.this);
                    reService.setHasFixedSize(true);
                    reService.setLayoutManager(new LinearLayoutManager(SubServiceActivity.this));
                    reService.setAdapter(subServiceAdapter);

                    // The append only gives the right result when the list was emptied first. That
                    // happens on every reload path, and the list starts empty for the first call
                    // from getCategories.
                    NamesArrayList.addAll(response.body().getData());
                    LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(SubServiceActivity.this, R.anim.layout_item_from_right);
                    reService.setLayoutAnimation(controller);

                    // An empty result swaps the list for tv_empty. A non-empty result leaves
                    // visibility as the caller set it.
                    if (subServiceAdapter.getItemCount() == 0) {
                        reService.setVisibility(View.GONE);
                        tv_empty.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Failures show the raw error body text as a toast, and the lower list keeps
                    // its previous contents.
                    progressBar.setVisibility(View.GONE);
                    try {
                        Toast.makeText(SubServiceActivity.this, response.errorBody().string(), Toast.LENGTH_SHORT).show();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<DataServiceModel> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(SubServiceActivity.this, String.valueOf(t.getMessage()), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Takes no category argument. category_id is passed to the strip adapter and then used to load
     * the first restaurant list.
     */
    private void getCategoryRestaurants() {
        progressBar.setVisibility(View.VISIBLE);
        Call<DataRestaurants> categoriesModelCall = apiInterface.get_RestaurantsCategory(Auth_key);
        categoriesModelCall.enqueue(new Callback<DataRestaurants>() {
            @Override
            public void onResponse(Call<DataRestaurants> call, Response<DataRestaurants> response) {
                if (response.isSuccessful()) {
                    // The bar is hidden here and shown again at once by the chained getRestaurants
                    // call.
                    progressBar.setVisibility(View.GONE);

                    CategoriesRestauranrtsAdapter subCategoriesRestauranrtsAdapter = new
                            CategoriesRestauranrtsAdapter(response.body().getData(), category_id, SubServiceActivity.this);
                    reSub.setHasFixedSize(true);
                    reSub.setLayoutManager(new LinearLayoutManager
                            (SubServiceActivity.this, LinearLayoutManager.HORIZONTAL, false));
                    reSub.setAdapter(subCategoriesRestauranrtsAdapter);

                    LayoutAnimationController controllerLR = AnimationUtils.loadLayoutAnimation(SubServiceActivity.this,
                            R.anim.layout_item_from_right);
                    reSub.setLayoutAnimation(controllerLR);

                    // The scroll is posted with a 10 ms delay so it runs after the strip's content
                    // has been laid out. fullScroll needs measured children to reach the right
                    // end.
                    horizontalScrollView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            horizontalScrollView.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                        }
                    }, 10L);

                    // Loads restaurants for the parent category, which gives the first lower list
                    // the same role as in the service mode.
                    getRestaurants(category_id);
                    // Same static row_index reset as in getCategories, followed by a rebind.
                    CategoriesRestauranrtsAdapter.row_index = -1;
                    subCategoriesRestauranrtsAdapter.notifyDataSetChanged();
                } else {
                    progressBar.setVisibility(View.GONE);
                    try {
                        Toast.makeText(SubServiceActivity.this, response.errorBody().string(), Toast.LENGTH_SHORT).show();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<DataRestaurants> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(SubServiceActivity.this, String.valueOf(t.getMessage()), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void getRestaurants(String Cat) {
        // Shows the bar itself, unlike getServiceCategories, because it is also called straight
        // after getCategoryRestaurants has hidden it.
        progressBar.setVisibility(View.VISIBLE);
        Call<DataRestaurants> categoriesModelCall = apiInterface.get_Restaurants(Auth_key, Cat, "1");
        categoriesModelCall.enqueue(new Callback<DataRestaurants>() {
            @Override
            public void onResponse(Call<DataRestaurants> call, Response<DataRestaurants> response) {
                if (response.isSuccessful()) {
                    progressBar.setVisibility(View.GONE);
                    rstaurantsAdapter = new RstaurantsAdapter(response.body().getData(), SubServiceActivity.this);

                    reService.setHasFixedSize(true);
                    reService.setLayoutManager(new LinearLayoutManager(SubServiceActivity.this));
                    reService.setAdapter(rstaurantsAdapter);

                    // Appended items feed filter2. Callers empty the list first, just as for the
                    // service list.
                    NamesRArrayList.addAll(response.body().getData());
                    LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(SubServiceActivity.this, R.anim.layout_item_from_right);
                    reService.setLayoutAnimation(controller);

                    if (rstaurantsAdapter.getItemCount() == 0) {
                        reService.setVisibility(View.GONE);
                        tv_empty.setVisibility(View.VISIBLE);
                    }
                } else {
                    progressBar.setVisibility(View.GONE);
                    reService.setVisibility(View.GONE);
                    tv_empty.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<DataRestaurants> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                Log.d("##Error", ": " + t.getMessage());
                Toast.makeText(SubServiceActivity.this, String.valueOf(t.getMessage()), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Posts the provider id from PrefManager as the cart body. On success it stores the returned
     * key in PrefManager before opening DetailsRequestActivity.
     */
    private void SendCart() {
        progressBar.setVisibility(View.VISIBLE);
        Service_IdModel service_idModel = new Service_IdModel(prefManager.getProvider_id());
        Call<Data> dataCall = apiInterface.set_cart(Auth_key, service_idModel);
        dataCall.enqueue(new Callback<Data>() {
            @Override
            public void onResponse(Call<Data> call, Response<Data> response) {
                if (response.isSuccessful()) {
                    progressBar.setVisibility(View.GONE);
                    // The key is saved before startActivity, so it is already in PrefManager when
                    // the next screen is created.
                    prefManager.setKey(response.body().getData().getServices().getKey());
                    startActivity(new Intent(SubServiceActivity.this, DetailsRequestActivity.class));
                }else
                {
                    progressBar.setVisibility(View.GONE);

                    // A screen closed while waiting shows nothing.
                    if (isFinishing()) return;
                    // With no error body, nothing is shown beyond hiding the progress bar.
                    if (response.errorBody()!=null){
                        // The shared Retrofit instance parses the error body as a ResponseLogin
                        // with the app's configured converter.
                        Converter<ResponseBody, ResponseLogin> converter = RetrofitClient.getInstance(getApplicationContext()).responseBodyConverter(ResponseLogin.class, new Annotation[0]);

                        ResponseLogin errorResponse = null;
                        try {
                            errorResponse = converter.convert(response.errorBody());

                            final Dialog dialog = new Dialog(SubServiceActivity.this);
                            dialog.setContentView(R.layout.fragment_error_dialog);
                            // The dialog can only be closed with bu_done.
                            dialog.setCancelable(false);
                            Button bu_done = dialog.findViewById(R.id.bu_done);
                            TextView tital = dialog.findViewById(R.id.tv_tital);
                            TextView Msg_tv = dialog.findViewById(R.id.tv_msg);
                            ImageView img = dialog.findViewById(R.id.img_dialog);
                            tital.setText(getString(R.string.set_tvError));
                            // Only the first error entry is shown. An empty error list leaves the
                            // message blank.
                            Msg_tv.setText(errorResponse.getFirstError());
                            img.setImageResource(R.drawable.ic_cancel);

                            bu_done.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                }
                            });
                            // Full width and a transparent window background let the dialog layout
                            // draw its own shape. Both calls are made before show.
                            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            dialog.show();
                        } catch (IOException e) {
                            e.printStackTrace();
                            Toast.makeText(SubServiceActivity.this, R.string.set_tvError, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                call.cancel();
                Log.d("error"," e :"+t.getMessage());
                // Uses the application context, so the toast does not depend on this activity's
                // window.
                Toast.makeText(getApplicationContext(),String.valueOf(t.getMessage()), Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        s = null;
        sR = null;
    }

    /**
     * Case-insensitive substring match on getName over the unfiltered list, keeping the original
     * order. For example, "cl" matches "Cleaning" because "cleaning" contains "cl". An empty text
     * matches every item.
     */
    private void filter(String text) {
        // the list may not have loaded yet
        if (subServiceAdapter == null) {
            return;
        }
        ArrayList<ServicesModel> filterList = new ArrayList<>();
        for (ServicesModel item : NamesArrayList) {
            if (item.getName().toLowerCase().contains(text.toLowerCase())) {
                filterList.add(item);
            }
        }
        subServiceAdapter.filterList(filterList);
    }

    /**
     * Same matching as filter, but on getFullname over the restaurant list, passed to the
     * restaurant adapter.
     */
    private void filter2(String text) {
        // the list may not have loaded yet
        if (rstaurantsAdapter == null) {
            return;
        }
        ArrayList<RestaurantsModel> filterList2 = new ArrayList<>();
        for (RestaurantsModel item : NamesRArrayList) {
            if (item.getFullname().toLowerCase().contains(text.toLowerCase())) {
                filterList2.add(item);
            }
        }
        rstaurantsAdapter.filterList(filterList2);
    }

}
