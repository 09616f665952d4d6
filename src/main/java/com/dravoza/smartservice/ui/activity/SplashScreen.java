/*
 * Waits two seconds on the main looper and then picks the first screen from the stored sign-in
 * state. Users who are not signed in get the phone login. A signed-in user whose provider flag is
 * "1" gets the provider home, and everyone else gets the customer home.
 */
package com.dravoza.smartservice.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.dravoza.smartservice.R;
import com.dravoza.smartservice.util.PrefManager;

/**
 * Launcher screen. After a short pause it opens the provider or customer home for a signed-in
 * user, and the phone login for anyone else.
 */
public class SplashScreen extends AppCompatActivity {
    PrefManager prefManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        prefManager = new PrefManager(this);

        // Posted to the main looper so the Runnable can start an activity from the UI thread.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent;
                if (!prefManager.getLoginStat()) {
                    intent = new Intent(SplashScreen.this, LoginPhoneActivity.class);
                } else if (prefManager.getIsProvider().equals("1")) {
                    intent = new Intent(SplashScreen.this, Home_ProviderActivity.class);
                } else {
                    intent = new Intent(SplashScreen.this, HomeActivity.class);
                }
                startActivity(intent);
                // Finishing removes the splash from the back stack, so Back does not return to it.
                finish();
            }
        }, 2000);
    }
}
