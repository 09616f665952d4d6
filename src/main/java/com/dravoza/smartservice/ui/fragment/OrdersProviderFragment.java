/*
 * Shows a provider's order list, chosen between two tabs, after first checking the provider's
 * account. On creation it marks the orders item in the activity's bottom navigation, fills the
 * greeting and service name from PrefManager, builds the tab strip and calls getAccount.
 * getAccount decides the screen state: a status of exactly "0" hides the list and shows the
 * animation; any other status shows the list and chains into getOrders. Tab changes call
 * getOrderCom or getOrders, and pull-to-refresh re-runs getAccount. Each loader replaces the
 * RecyclerView's adapter and shows a dialog when the result is empty, and all three calls share
 * one progress bar.
 */
package com.dravoza.smartservice.ui.fragment;

import android.app.ActionBar;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.dravoza.smartservice.ApiSettings.Api;
import com.dravoza.smartservice.ApiSettings.RetrofitClient;
import com.dravoza.smartservice.R;
import com.dravoza.smartservice.model.Order.DataData;
import com.dravoza.smartservice.model.ResponseData.Data;
import com.dravoza.smartservice.ui.adapters.OrderAdapter;
import com.dravoza.smartservice.util.PrefManager;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The view fields are bound in onCreateView and used later from Retrofit callbacks, so every
 * request method here needs onCreateView to have run first.
 */
public class OrdersProviderFragment extends Fragment {
    RecyclerView recyclerView;
    TextView tv_name,tv_nameService,tv_wiat;
    PrefManager prefManager;
    Api  apiInterface;
    public ProgressBar progressBar;
    LottieAnimationView animationView;
    SwipeRefreshLayout swipeRefreshLayout;
    TabLayout tabLayout;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated unattached (false); the fragment machinery adds the returned view
        // to the container.
        View view = inflater.inflate(R.layout.fragment_orders_provider, container, false);
        ((BottomNavigationView)getActivity().findViewById(R.id.bottom_navigationProvider)).getMenu().findItem(R.id.nav_orders).setChecked(true);

        // Removing the container's children and its still-animating ones keeps an earlier screen's
        // views from staying drawn under this one.
        if (container != null) {
            container.removeAllViews();
            container.clearDisappearingChildren();
        }

            // Every request on this screen goes through this one Api instance, built from the
            // shared Retrofit client for the host activity.
            apiInterface = RetrofitClient.getInstance(getActivity()).create(Api.class);
            prefManager=new PrefManager(getActivity());

            tv_name=view.findViewById(R.id.tv_nameProvider);
            tv_nameService=view.findViewById(R.id.tv_nameService);
            tv_wiat=view.findViewById(R.id.tv_wiat);
            recyclerView=view.findViewById(R.id.rv_order);
            progressBar=view.findViewById(R.id.ProgressBar);
            animationView=view.findViewById(R.id.animationView);
            swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);

            // The greeting is the string resource followed directly by the stored username, with
            // no separator added here.
            tv_name.setText(getString(R.string.set_txWelcome)+prefManager.getUsername());
            tv_nameService.setText(prefManager.getNameService());

            tabLayout=view.findViewById(R.id.tab_layout);

            // Fill gravity together with fixed mode gives both tabs equal width across the strip.
            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
            tabLayout.setTabMode(TabLayout.MODE_FIXED);

            // The second tab is selected as it is added, before the listener below exists, so this
            // first selection triggers no load. The first list comes from getAccount instead.
            tabLayout.addTab(tabLayout.newTab().setText(R.string.set_tvOrderlast),false);
            tabLayout.addTab(tabLayout.newTab().setText(R.string.set_tvOrderNow),true);

            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // Position 0 loads through getOrderCom and position 1 through getOrders. This
                    // runs only on a change of tab, since reselecting the current tab does
                    // nothing.
                    switch (tab.getPosition()){
                        case 0:
                            getOrderCom();
                            break;
                        case 1:
                            getOrders();
                            break;
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }
            });

        // A refresh re-checks the account rather than reloading the current tab. A non-"0" status
        // then calls getOrders, whichever tab is selected.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getAccount();
            }
        });


            if (getActivity() != null) {
                getAccount();
               }
            return view;
    }

    /**
     * Unlike the other two loaders, this one does not show the progress bar itself. When reached
     * through getAccount, the bar is still visible from that call and is hidden here.
     */
    private void getOrders(){

              apiInterface.get_orders("YOUR_API_KEY").enqueue(new Callback<DataData>() {
                  @Override
                  public void onResponse(Call<DataData> call, Response<DataData> response) {
                      // A screen left while waiting shows nothing.
                      if (getActivity() == null) return;
                      if (response.isSuccessful()) {
                          progressBar.setVisibility(View.GONE);

                          // Each successful response builds a new adapter and layout manager,
                          // replacing whatever list was shown before rather than merging into it.
                          OrderAdapter adapter = new OrderAdapter(response.body().getData(), getActivity());
                          recyclerView.setHasFixedSize(true);
                          recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                          recyclerView.setAdapter(adapter);
                          // The item animation is set after the adapter, so it plays on the next
                          // layout pass of the new items.
                          LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(getActivity(), R.anim.layout_item_from_right);
                          recyclerView.setLayoutAnimation(controller);
                          // An empty result still installs the empty adapter, clearing the old
                          // list, and then opens a dialog that cannot be cancelled. Only the done
                          // button closes it.
                          if (adapter.getItemCount() == 0) {
                              final Dialog dialog1 = new Dialog(getActivity());
                              dialog1.setContentView(R.layout.fragment_error_dialog);
                              dialog1.setCancelable(false);
                              final Button bu_done = dialog1.findViewById(R.id.bu_done);
                              final TextView tv_tital = dialog1.findViewById(R.id.tv_tital);
                              final TextView tv_msg = dialog1.findViewById(R.id.tv_msg);
                              final ImageView img_dialog = dialog1.findViewById(R.id.img_dialog);
                              tv_tital.setText(R.string.set_tvNotOrders);
                              img_dialog.setImageResource(R.drawable.ic_cancel);
                              bu_done.setOnClickListener(new View.OnClickListener() {
                                  @Override
                                  public void onClick(View v) {
                                      dialog1.dismiss();
                                  }
                              });
                              // The dialog window spans the screen width, and its default
                              // background is replaced by a transparent one.
                              dialog1.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
                              dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                              dialog1.show();
                          }
                      }
                      else progressBar.setVisibility(View.GONE);
                  }

                  @Override
                  public void onFailure(Call<DataData> call, Throwable t) {
                          // The bar is hidden before the activity check because the Toast below
                          // needs a context, but the bar does not.
                          progressBar.setVisibility(View.GONE);
                          if (getActivity() == null) return;
                          Toast.makeText(getActivity(), String.valueOf(t.getMessage()), Toast.LENGTH_SHORT).show();
                  }
              });

            }

    /**
     * This is the same flow as getOrders against get_ordersCom, with a different empty-list title.
     * It shows the progress bar itself because it is called directly from a tab change.
     */
    private void getOrderCom(){
        progressBar.setVisibility(View.VISIBLE);
        apiInterface.get_ordersCom("YOUR_API_KEY").enqueue(new Callback<DataData>() {
            @Override
            public void onResponse(Call<DataData> call, Response<DataData> response) {
                if (getActivity() == null) return;
                if (response.isSuccessful()) {
                    progressBar.setVisibility(View.GONE);

                    OrderAdapter adapter = new OrderAdapter(response.body().getData(), getActivity());
                    recyclerView.setHasFixedSize(true);
                    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                    recyclerView.setAdapter(adapter);
                    LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(getActivity(), R.anim.layout_item_from_right);
                    recyclerView.setLayoutAnimation(controller);
                    if (adapter.getItemCount() == 0) {
                        final Dialog dialog1 = new Dialog(getActivity());
                        dialog1.setContentView(R.layout.fragment_error_dialog);
                        dialog1.setCancelable(false);
                        final Button bu_done = dialog1.findViewById(R.id.bu_done);
                        final TextView tv_tital = dialog1.findViewById(R.id.tv_tital);
                        final TextView tv_msg = dialog1.findViewById(R.id.tv_msg);
                        final ImageView img_dialog = dialog1.findViewById(R.id.img_dialog);
                        tv_tital.setText(R.string.set_tvNotLast);
                        img_dialog.setImageResource(R.drawable.ic_cancel);
                        bu_done.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog1.dismiss();
                            }
                        });
                        dialog1.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
                        dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog1.show();
                    }
                }
                else progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<DataData> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                if (getActivity() == null) return;
                Toast.makeText(getActivity(), String.valueOf(t.getMessage()), Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * The account status gates the whole screen, and both the first load and each pull-to-refresh
     * go through here.
     */
    private void getAccount(){
        progressBar.setVisibility(View.VISIBLE);
        apiInterface.get_account("YOUR_API_KEY").enqueue(new Callback<Data>() {
            @Override
            public void onResponse(Call<Data> call, Response<Data> response) {
                if (response.isSuccessful()) {
                    // matches treats "0" as a regex over the whole string, so only the exact text
                    // "0" takes this branch. For example, "00" or "1" goes to the else branch.
                    if (response.body().getData().getStatus().matches("0")) {
                        // Both loading indicators stop here because no order request follows in
                        // this branch.
                        swipeRefreshLayout.setRefreshing(false);
                        progressBar.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.GONE);
                        animationView.setVisibility(View.VISIBLE);
                        tv_wiat.setText(R.string.set_tvRview);
                    } else {
                        // The progress bar is left visible on purpose in this branch; getOrders
                        // hides it when its own response arrives.
                        animationView.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        tv_wiat.setText(R.string.set_showOrder);
                        swipeRefreshLayout.setRefreshing(false);
                        getOrders();
                    }
                }else {
                    // A non-2xx account response stops both indicators but leaves the list and
                    // animation views as they were.
                    swipeRefreshLayout.setRefreshing(false);
                    progressBar.setVisibility(View.GONE);
                }
            }
            @Override
            public void onFailure(Call<Data> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
                if (getActivity() == null) return;
                Toast.makeText(getActivity(), String.valueOf(t.getMessage()), Toast.LENGTH_SHORT).show();
            }
        });
    }


}
