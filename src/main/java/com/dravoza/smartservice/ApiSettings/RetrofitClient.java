package com.dravoza.smartservice.ApiSettings;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dravoza.smartservice.R;
import com.dravoza.smartservice.util.PrefManager;

import java.io.IOException;
import java.util.concurrent.Executor;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit client of the app. Its base URL is the base_url resource, and every request
 * carries the token stored in PrefManager, so the server knows the user.
 */
public class RetrofitClient {
    private static Retrofit retrofit;
    private static Context appContext;

    public static synchronized Retrofit getInstance(Context context) {
        if (retrofit == null || appContext != context.getApplicationContext()) {
            appContext = context.getApplicationContext();
            final PrefManager prefManager = new PrefManager(appContext);
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new Interceptor() {
                        @Override
                        public okhttp3.Response intercept(Chain chain) throws IOException {
                            // Read on every request, so a token stored after sign-in is sent at once.
                            Request request = chain.request().newBuilder()
                                    .header("Authorization", prefManager.getToken())
                                    .build();
                            return chain.proceed(request);
                        }
                    })
                    .build();
            final Handler handler = new Handler(Looper.getMainLooper());
            retrofit = new Retrofit.Builder()
                    .baseUrl(appContext.getString(R.string.base_url))
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    // Callbacks touch views, so they always run on the main thread.
                    .callbackExecutor(new Executor() {
                        @Override
                        public void execute(Runnable command) {
                            handler.post(command);
                        }
                    })
                    .build();
        }
        return retrofit;
    }
}
