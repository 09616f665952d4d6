/*
 * The home screen lists services for the stored location and filters them by name as the user
 * types. On creation it marks the home item in the bottom navigation, installs a back handler, and
 * opens the location sheet when the stored map id equals "0". It then wires the search box and
 * location row and starts getServices and getAddress. getServices sends the stored latitude and
 * longitude, installs a ServiceAdapter and appends the items to NamesArrayList, which filter()
 * scans on every edit. getAddress copies the address and city into static fields of
 * Location_BottomSheetFragment.
 */
package com.dravoza.smartservice.ui.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dravoza.smartservice.ApiSettings.Api;
import com.dravoza.smartservice.ApiSettings.RetrofitClient;
import com.dravoza.smartservice.R;
import com.dravoza.smartservice.model.Location.LocationModel;
import com.dravoza.smartservice.model.ResponseData.Data;
import com.dravoza.smartservice.model.Services.DataServiceModel;
import com.dravoza.smartservice.model.Services.ServicesModel;
import com.dravoza.smartservice.ui.adapters.ServiceAdapter;
import com.dravoza.smartservice.util.PrefManager;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.io.IOException;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ServicesFragment extends Fragment {
    RecyclerView recyclerView;
    TextView tv_username;
    public TextView tv_empty;
    LinearLayout lin_location;
    EditText ed_search;
    PrefManager prefManager;
    Api apiInterface;
    public ProgressBar progressBar;
    /**
     * This is the full list that filter() always searches. It is appended to on each successful
     * services response and never narrowed by filtering.
     */
    ArrayList<ServicesModel> NamesArrayList = new ArrayList<>();
    /**
     * The adapter filter() pushes results into. It stays null until getServices succeeds.
     */
    ServiceAdapter adapters;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_services, container, false);

        ((BottomNavigationView)getActivity().findViewById(R.id.bottom_navigation)).getMenu().findItem(R.id.nav_home).setChecked(true);

        // Removing the container's current and still-animating children keeps a previous screen
        // from staying drawn under this one.
        if (container != null) {
            container.removeAllViews();
            container.clearDisappearingChildren();
        }
            // While this callback is active, back closes every activity in the task instead of
            // popping the fragment. It is registered with this view's lifecycle, so it is active
            // only while this screen shows and is dropped with its view.
            OnBackPressedCallback callback = new OnBackPressedCallback(true) {
                @Override
                public void handleOnBackPressed() {
                       getActivity().finishAffinity();
                }
            };
            requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), callback);

            apiInterface = RetrofitClient.getInstance(getActivity()).create(Api.class);
            prefManager=new PrefManager(getActivity());

            // When the stored map id is exactly "0", a toast asks for an address and the location
            // sheet opens on the activity's fragment manager.
            if (prefManager.getMap_id().equals("0")){
                Toast.makeText(getActivity(),getString(R.string.set_edAddress),Toast.LENGTH_SHORT).show();
                Location_BottomSheetFragment bottomSheetFragment=new Location_BottomSheetFragment();
                bottomSheetFragment.show(getActivity().getSupportFragmentManager(),bottomSheetFragment.getTag());
            }

            recyclerView=view.findViewById(R.id.rv_services);
            lin_location=view.findViewById(R.id.lin_location);
            ed_search=view.findViewById(R.id.ed_search);
            tv_username=view.findViewById(R.id.tv_username);
            progressBar=view.findViewById(R.id.ProgressBar);
            tv_empty=view.findViewById(R.id.tv_empty);

            // The greeting is the string resource followed directly by the stored username.
            tv_username.setText(getString(R.string.set_txWelcome)+prefManager.getUsername());

            ed_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void afterTextChanged(Editable editable) {
                // filter runs after every edit on the whole current text. Clearing the box gives
                // "", which every name contains, so all items show again.
                filter(editable.toString());
                }
            });

            // Each tap creates and shows a new location sheet.
            lin_location.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Location_BottomSheetFragment bottomSheetFragment=new Location_BottomSheetFragment();
                    bottomSheetFragment.show(getActivity().getSupportFragmentManager(),bottomSheetFragment.getTag());
                }
            });

            // The services request and the address request are independent and may finish in
            // either order.
            if (getActivity() != null) {
                getServices();
                getAddress();
                }
            return view;
    }

    private void getServices(){
        progressBar.setVisibility(View.VISIBLE);
        // The request carries the coordinates last saved in PrefManager, not a live position.
        LocationModel model=new LocationModel(prefManager.getLatitude(),prefManager.getLongitude());
        apiInterface.get_ServiceHome("YOUR_API_KEY",model).enqueue(new Callback<DataServiceModel>() {
            @Override
            public void onResponse(Call<DataServiceModel> call, Response<DataServiceModel> response) {
                // A screen left while waiting shows nothing.
                if (getActivity() == null) return;
                if (response.isSuccessful()) {
                    progressBar.setVisibility(View.GONE);
                    // adapters is null until the first successful response; until then, filter()
                    // has nothing to filter.
                    adapters = new ServiceAdapter(response.body().getData(), getActivity());
                    recyclerView.setHasFixedSize(true);
                    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                    recyclerView.setAdapter(adapters);
                    LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(getActivity(), R.anim.layout_item_from_right);
                    recyclerView.setLayoutAnimation(controller);
                    // The items go into the master list as well as the adapter, so filtering can
                    // rebuild from them later.
                    NamesArrayList.addAll(response.body().getData());
                    // An empty result keeps the empty adapter installed and only shows a short
                    // toast.
                    if (adapters.getItemCount() == 0) {
                        Toast.makeText(getActivity(),  getString(R.string.set_notService), Toast.LENGTH_SHORT).show();
                    }
                }else {
                    progressBar.setVisibility(View.GONE);
                    try {
                        // The raw error body text is shown as the toast. Reading it can throw
                        // IOException, which is only printed.
                        Toast.makeText(getActivity(), response.errorBody().string(), Toast.LENGTH_SHORT).show();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            @Override
            public void onFailure(Call<DataServiceModel> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                if (getActivity() == null) return;
                Toast.makeText(getActivity(), String.valueOf(t.getMessage()), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void filter(String text){
        // the list may not have loaded yet
        if (adapters == null) {
            return;
        }
        ArrayList<ServicesModel> filteredList = new ArrayList<>();
        // Both sides are lowercased and matched as substrings, keeping master-list order. For
        // example, "AIR" matches both "Air conditioning" and "Repair".
        for (ServicesModel item : NamesArrayList) {
            if (item.getName().toLowerCase().contains(text.toLowerCase())) {
                filteredList.add(item);
            }
        }
        // Each call hands the adapter a new list built from the full master list, so a shorter
        // query widens the results again.
        adapters.filterList(filteredList);
    }

    /**
     * This request updates no views on this screen; its result is only stored for the location
     * sheet, and a failure leaves the old values in place.
     */
    private void getAddress(){
        apiInterface.get_address("YOUR_API_KEY").enqueue(new Callback<Data>() {
            @Override
            public void onResponse(Call<Data> call, Response<Data> response) {
                if (response.isSuccessful()){
                    // The address line and city from the account data overwrite the static fields
                    // shared by every Location_BottomSheetFragment.
                    Location_BottomSheetFragment.address=response.body().getData().getAddress_1();
                    Location_BottomSheetFragment.city=response.body().getData().getCity();
                }
            }

            @Override
            public void onFailure(Call<Data> call, Throwable t) {

            }
        });
    }
}
