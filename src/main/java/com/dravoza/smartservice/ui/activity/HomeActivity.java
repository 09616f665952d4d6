/*
 * Hosts the customer side of the app: a bottom navigation bar swaps fragments in the R.id.freame
 * container, starting with notifications when the static notf is "1" and with services otherwise.
 * onCreate also asks for fine location when neither location permission is held. The exit item
 * asks for confirmation, then either clears the stored name and token at once, when getLoginStat
 * is false, or goes through logout, which calls the server and clears the saved login only after
 * it succeeds. Both exit paths end at SplashScreen with this activity finished.
 */
package com.dravoza.smartservice.ui.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dravoza.smartservice.ApiSettings.Api;
import com.dravoza.smartservice.ApiSettings.RetrofitClient;
import com.dravoza.smartservice.R;
import com.dravoza.smartservice.ui.fragment.AboutFragment;
import com.dravoza.smartservice.ui.fragment.Notfication_UsersFragment;
import com.dravoza.smartservice.ui.fragment.ServicesFragment;
import com.dravoza.smartservice.util.PrefManager;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeActivity extends AppCompatActivity implements BottomNavigationView.OnNavigationItemSelectedListener {
    private BottomNavigationView mBtmView;
    Api apiInterface;
    public static boolean exit;
    /**
     * Static, so it is set from outside before this activity starts; this class reads it only in
     * onCreate and does not reset it.
     */
    public static String notf = "0";
    PrefManager prefManager;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        apiInterface = RetrofitClient.getInstance(getApplicationContext()).create(Api.class);
        prefManager = new PrefManager(this);
        // Only fine location is requested, and only when neither fine nor coarse is held, so a
        // user who already granted coarse is not asked again. Request code 101 is the one matched
        // in onRequestPermissionsResult.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 101);
        }
        progressBar = findViewById(R.id.ProgressBar);
        mBtmView = findViewById(R.id.bottom_navigation);
        mBtmView.setOnNavigationItemSelectedListener(this);
        // Marks home as checked at start; setting the check state does not call the selection
        // listener below.
        mBtmView.getMenu().findItem(R.id.nav_home).setChecked(true);
        if (notf.equals("1")) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            Notfication_UsersFragment fragment = new Notfication_UsersFragment();
            // Not on the back stack either, so Back from this start leaves the activity.
            fragmentTransaction.replace(R.id.freame, fragment);
            fragmentTransaction.commit();
        } else {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            ServicesFragment fragment = new ServicesFragment();
            fragmentTransaction.replace(R.id.freame, fragment);
            fragmentTransaction.commit();

        }


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 101) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0) {
            }
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Checks the tapped item and unchecks all others, so the bar shows one selection even for
        // the exit item, which only opens a dialog.
        for (int i = 0; i < mBtmView.getMenu().size(); i++) {
            MenuItem menuItem = mBtmView.getMenu().getItem(i);
            menuItem.setChecked(menuItem.getItemId() == item.getItemId());
        }

        switch (item.getItemId()) {

            // Home replaces the container without adding to the back stack, while About and
            // Notifications below are added to it, so Back from either restores the fragment shown
            // before.
            case R.id.nav_home:
                FragmentManager fragmentManager0 = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction0 = fragmentManager0.beginTransaction();
                ServicesFragment fragment0 = new ServicesFragment();
                fragmentTransaction0.replace(R.id.freame, fragment0);
                fragmentTransaction0.commit();
                break;
            case R.id.nav_about:
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                AboutFragment fragment = new AboutFragment();
                fragmentTransaction.replace(R.id.freame, fragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
                break;
            case R.id.nav_notfication:
                FragmentManager fragmentManager1 = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction1 = fragmentManager1.beginTransaction();
                Notfication_UsersFragment fragment1 = new Notfication_UsersFragment();
                fragmentTransaction1.replace(R.id.freame, fragment1);
                fragmentTransaction1.addToBackStack(null);
                fragmentTransaction1.commit();
                break;

            case R.id.nav_exit:
                new androidx.appcompat.app.AlertDialog.Builder(HomeActivity.this)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setMessage(R.string.set_txExit)
                        .setPositiveButton(R.string.set_txYes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // When getLoginStat is false no server call is made: the name and
                                // token are cleared locally and the flag itself stays false.
                                if (!prefManager.getLoginStat()) {
                                    dialog.dismiss();
                                    prefManager.setUsername("");
                                    prefManager.setToken("");
                                    Intent intent = new Intent(HomeActivity.this, SplashScreen.class);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    // logout runs asynchronously, so the dialog is dismissed while
                                    // the request is still pending and the spinner stays up until
                                    // it completes.
                                    logout();
                                    dialog.dismiss();
                                }

                            }
                        })
                        .setNegativeButton(R.string.set_txNo, null)
                        .show();

                break;
        }

        // Returning true for every item, exit included, tells the bar to show that item as
        // selected.
        return true;
    }

    /**
     * Calls the logout endpoint with the spinner shown; only a successful response clears the
     * login flag, name and token and opens SplashScreen, so an error or network failure leaves the
     * user signed in on this screen.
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
                    Intent intent = new Intent(HomeActivity.this, SplashScreen.class);
                    startActivity(intent);
                    finish();

                } else {

                    progressBar.setVisibility(View.GONE);

                    try {
                        // The raw error body text is toasted; an IOException while reading it is
                        // only printed.
                        Toast.makeText(HomeActivity.this, response.errorBody().string(), Toast.LENGTH_SHORT).show();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {

                progressBar.setVisibility(View.GONE);


                // String.valueOf shows "null" when the failure has no message, instead of
                // throwing.
                Toast.makeText(HomeActivity.this, String.valueOf(t.getMessage()), Toast.LENGTH_SHORT).show();

            }
        });

    }
}
