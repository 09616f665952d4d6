/*
 * Hosts the service provider's side of the app: a bottom navigation bar swaps fragments in
 * R.id.freame, starting with provider notifications when the static notf is "1" and with orders
 * otherwise. Orders replaces the container directly, while About and Notifications are pushed on
 * the back stack. The exit item confirms first, then either clears the stored name and token
 * locally, when getLoginStat is false, or calls logout, which hits the logout endpoint and clears
 * the saved login only on success. Either way a completed exit opens SplashScreen and finishes
 * this activity.
 */
package com.dravoza.smartservice.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dravoza.smartservice.ApiSettings.Api;
import com.dravoza.smartservice.ApiSettings.RetrofitClient;
import com.dravoza.smartservice.R;
import com.dravoza.smartservice.ui.fragment.AboutProviderFragment;
import com.dravoza.smartservice.ui.fragment.Notfication_ProviderFragment;
import com.dravoza.smartservice.ui.fragment.OrdersProviderFragment;
import com.dravoza.smartservice.util.PrefManager;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Home_ProviderActivity extends AppCompatActivity implements BottomNavigationView.OnNavigationItemSelectedListener {
    public BottomNavigationView mBtmView;
    /**
     * Separate from HomeActivity.notf; set from outside before start, read only in onCreate and
     * not reset here.
     */
    public static String notf = "0";
    Api apiInterface;
    PrefManager prefManager;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home__provider);
        apiInterface = RetrofitClient.getInstance(getApplicationContext()).create(Api.class);
        prefManager = new PrefManager(this);
        progressBar = findViewById(R.id.ProgressBar);
        mBtmView = findViewById(R.id.bottom_navigationProvider);
        mBtmView.setOnNavigationItemSelectedListener(this);
        // Marks the orders item as checked at start without calling the selection listener.
        mBtmView.getMenu().findItem(R.id.nav_orders).setChecked(true);
        if (notf.equals("1")) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            Notfication_ProviderFragment fragment = new Notfication_ProviderFragment();
            // Neither start branch adds to the back stack, so Back from the starting fragment
            // leaves the activity.
            fragmentTransaction.replace(R.id.freame, fragment);
            fragmentTransaction.commit();
        } else {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            OrdersProviderFragment fragment = new OrdersProviderFragment();
            fragmentTransaction.replace(R.id.freame, fragment);
            fragmentTransaction.commit();

        }

    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Leaves exactly one item checked, the tapped one, including the exit item that only opens
        // a dialog.
        for (int i = 0; i < mBtmView.getMenu().size(); i++) {
            MenuItem menuItem = mBtmView.getMenu().getItem(i);
            menuItem.setChecked(menuItem.getItemId() == item.getItemId());
        }

        switch (item.getItemId()) {

            // Orders is not added to the back stack; About and Notifications below are, so Back
            // from them restores the fragment shown before.
            case R.id.nav_orders:
                FragmentManager fragmentManager0 = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction0 = fragmentManager0.beginTransaction();
                OrdersProviderFragment fragment0 = new OrdersProviderFragment();
                fragmentTransaction0.replace(R.id.freame, fragment0);
                fragmentTransaction0.commit();
                break;

            case R.id.nav_about:
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                AboutProviderFragment fragment = new AboutProviderFragment();
                fragmentTransaction.replace(R.id.freame, fragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
                break;
            case R.id.nav_notf_Provider:
                FragmentManager fragmentManager1 = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction1 = fragmentManager1.beginTransaction();
                Notfication_ProviderFragment fragment1 = new Notfication_ProviderFragment();
                fragmentTransaction1.replace(R.id.freame, fragment1);
                fragmentTransaction1.addToBackStack(null);
                fragmentTransaction1.commit();
                break;
            case R.id.nav_exit:
                new androidx.appcompat.app.AlertDialog.Builder(Home_ProviderActivity.this)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setMessage(R.string.set_tvSureExit)
                        .setPositiveButton(getString(R.string.set_txYes), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // No server call when getLoginStat is false: only the name and
                                // token are cleared, and the flag stays false.
                                if (!prefManager.getLoginStat()) {
                                    dialog.dismiss();
                                    prefManager.setUsername("");
                                    prefManager.setToken("");
                                    Intent intent = new Intent(Home_ProviderActivity.this, SplashScreen.class);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    // The dialog closes at once while logout's request is still
                                    // pending; the spinner stays until the response arrives.
                                    logout();
                                    dialog.dismiss();
                                }

                            }
                        })
                        .setNegativeButton("لا", null)
                        .show();

                break;
        }
        // True for every item, so the bar shows the tapped item as selected.
        return true;
    }

    /**
     * Shows the spinner and calls the logout endpoint; only a successful response clears the login
     * flag, name and token and opens SplashScreen, so an error or network failure keeps the user
     * signed in here.
     */
    private void logout() {
        progressBar.setVisibility(View.VISIBLE);
        apiInterface.set_logOut("YOUR_API_KEY").enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {

                    progressBar.setVisibility(View.GONE);
                    prefManager.setLoginStat(false);
                    prefManager.setUsername("");
                    prefManager.setToken("");
                    Intent intent = new Intent(Home_ProviderActivity.this, SplashScreen.class);
                    startActivity(intent);
                    finish();

                } else {

                    progressBar.setVisibility(View.GONE);

                    try {
                        // Toasts the raw error body; an IOException while reading it is only
                        // printed.
                        Toast.makeText(Home_ProviderActivity.this, response.errorBody().string(), Toast.LENGTH_SHORT).show();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {

                progressBar.setVisibility(View.GONE);
                // String.valueOf keeps a null message from throwing and shows it as "null".
                Toast.makeText(Home_ProviderActivity.this, String.valueOf(t.getMessage()), Toast.LENGTH_SHORT).show();


            }
        });

    }


}
