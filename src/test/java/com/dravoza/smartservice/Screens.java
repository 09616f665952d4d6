package com.dravoza.smartservice;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravoza.smartservice.ApiSettings.Api;
import com.dravoza.smartservice.ApiSettings.RetrofitClient;
import com.dravoza.smartservice.model.Register.OtbModel;
import com.dravoza.smartservice.model.Register.PhoneModel;
import com.dravoza.smartservice.model.Register.ResponseOtp;
import com.dravoza.smartservice.util.PrefManager;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.URI;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.Backend;

/**
 * What the screen tests share: the backend stand-in on the app's base_url, fresh for each test,
 * and ways to wait for its answers and to find what a screen shows.
 */
public abstract class Screens {
    static Backend backend;
    protected Context context;
    protected PrefManager prefManager;

    @Before
    public void freshBackend() throws IOException {
        context = RuntimeEnvironment.getApplication();
        prefManager = new PrefManager(context);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        if (backend == null) {
            backend = Backend.start(URI.create(context.getString(R.string.base_url)).getPort());
        } else {
            backend.reset();
        }
    }

    /** Runs the main looper, frame by frame, until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Waits until every request the app made has been answered and its callback has run. A test
     * that holds the backend's lock keeps the answers back until it lets go.
     */
    protected void settle() {
        Dispatcher dispatcher = ((OkHttpClient) RetrofitClient.getInstance(context).callFactory()).dispatcher();
        waitFor(() -> dispatcher.runningCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
    }

    protected static <T extends Activity> T start(Class<T> activity) {
        return Robolectric.buildActivity(activity).setup().get();
    }

    /** Waits until the activity starts another, then brings that one up as Android would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        final Intent[] intent = new Intent[1];
        waitFor(() -> (intent[0] = shadowOf(from).getNextStartedActivity()) != null);
        if (!intent[0].getComponent().getClassName().equals(expected.getName())) {
            fail("started " + intent[0].getComponent().getClassName());
        }
        return Robolectric.buildActivity(expected, intent[0]).setup().get();
    }

    /** The view, in the activity or its latest dialog, whose text is exactly this. */
    protected static View find(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text) && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static View waitForText(Activity activity, String text) {
        final View[] view = new View[1];
        waitFor(() -> (view[0] = find(activity.getWindow().getDecorView(), text)) != null);
        return view[0];
    }

    protected static Dialog waitForDialog(String text) {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** The list row that shows this text, once it has loaded. */
    protected static View row(Activity activity, String text) {
        View view = waitForText(activity, text);
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(View view) {
        assertNotNull(view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected Api api() {
        return RetrofitClient.getInstance(context).create(Api.class);
    }

    /** Signs in by phone through the server and stores what ConfirmPhoneActivity stores. */
    protected ResponseOtp signIn(String telephone) throws IOException {
        prefManager.setToken(api().setLogin("key", new PhoneModel("+970", telephone)).execute().body().getData());
        ResponseOtp otp = api().setOtp("key", new OtbModel(backend.lastCode("+970" + telephone), prefManager.getToken())).execute().body();
        prefManager.setLoginStat(true);
        prefManager.setUsername(otp.getData().getFullname());
        prefManager.setIsProvider(otp.getData().getIs_provider() == 0 ? "0" : "1");
        return otp;
    }
}
