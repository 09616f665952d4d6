/*
 * Lets the user pick a service provider from a server list, submit the choice and then confirm it.
 * onCreate resets the static pro_id, wires the buttons and starts getProviders, which fills the
 * RecyclerView through ProvidersAdapter. The send button calls set_provider only once pro_id holds
 * a choice, and set_provider calls set_confirm only after a successful response, so the two
 * requests always run in that order. In all three requests, a server error with a body is parsed
 * into ResponseLogin and shown in a dialog, and a network failure is shown in a toast. A confirmed
 * choice leads to HomeActivity through the success dialog's button.
 */
package com.dravoza.smartservice.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.dravoza.smartservice.ApiSettings.Api;
import com.dravoza.smartservice.ApiSettings.RetrofitClient;
import com.dravoza.smartservice.R;
import com.dravoza.smartservice.model.Provider.DataResponse;
import com.dravoza.smartservice.model.Provider.Send_Provider;
import com.dravoza.smartservice.model.Register.ResponseLogin;
import com.dravoza.smartservice.ui.adapters.ProvidersAdapter;
import com.dravoza.smartservice.util.PrefManager;

import java.io.IOException;
import java.lang.annotation.Annotation;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Converter;
import retrofit2.Response;

public class ProvidersActivity extends AppCompatActivity {


    //widgets
    ImageView img_back;
    ProgressBar progressBar;
    RecyclerView recyclerView;
    Button bu_send;
    //vars
    Api apiInterface;
    /**
     * Static, set by ProvidersAdapter when a provider is tapped. Each new screen clears it, so only
     * a provider chosen on this screen is sent.
     */
    public static String pro_id;
    /**
     * Supplies the key that set_provider sends together with the chosen provider id.
     */
    PrefManager prefManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_providers);
        pro_id = null;
        // Every request in this class goes through this one Api proxy, and
        // RetrofitClient.getInstance is reused later to build converters for error bodies.
        apiInterface = RetrofitClient.getInstance(getApplicationContext()).create(Api.class);
        prefManager = new PrefManager(this);
        progressBar = findViewById(R.id.ProgressBar);
        recyclerView = findViewById(R.id.rv_providers);
        bu_send = findViewById(R.id.bu_send);
        img_back = findViewById(R.id.img_back);
        // The back arrow closes the screen without sending anything and leaves pro_id as it is
        // until the next onCreate resets it.
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        // The button stays enabled unless the provider list comes back empty, fails or returns an
        // error, so a click before any provider is chosen only shows a toast.
        bu_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pro_id == null) {
                    Toast.makeText(ProvidersActivity.this, R.string.set_provider, Toast.LENGTH_SHORT).show();
                } else {
                    // Nothing here disables the button while a request is pending, so each click
                    // that passes the check starts its own submit-and-confirm chain.
                    set_provider();
                }
            }
        });

        // Called last because its callbacks use progressBar, recyclerView and bu_send, which are
        // only looked up above.
        getProviders();

    }

    /**
     * Every outcome on an open screen hides the spinner. Empty lists, error responses and network failures all
     * disable the send button, because there is nothing to send in those cases.
     */
    private void getProviders() {
        progressBar.setVisibility(View.VISIBLE);
        // enqueue runs the request in the background, and Retrofit on Android delivers onResponse
        // and onFailure back on the main thread, which is why the callbacks can change views
        // directly.
        apiInterface.get_providers("YOUR_API_KEY").enqueue(new Callback<DataResponse>() {
            @Override
            public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                // A screen closed while waiting shows nothing.
                if (isFinishing()) return;
                // isSuccessful means an HTTP status from 200 to 299; any other status goes to the
                // else branch, where the server's payload is read from errorBody() instead of
                // body().
                if (response.isSuccessful()) {
                    progressBar.setVisibility(View.GONE);

                    // The adapter gets the provider list from getData() and this activity as its
                    // context, and a new adapter is built on every load.
                    ProvidersAdapter adapter = new ProvidersAdapter(response.body().getData(),ProvidersActivity.this);
                    // setHasFixedSize tells RecyclerView that item changes don't alter its own
                    // size, so it can skip re-measuring the whole view on updates.
                    recyclerView.setHasFixedSize(true);
                    recyclerView.setLayoutManager(new LinearLayoutManager(ProvidersActivity.this));
                    recyclerView.setAdapter(adapter);
                    // The animation is attached after the adapter and plays the next time the list
                    // lays out its children, using the layout_item_from_right resource.
                    LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(ProvidersActivity.this, R.anim.layout_item_from_right);
                    recyclerView.setLayoutAnimation(controller);

                    // For example, a successful response whose data list is empty gives
                    // getItemCount() == 0, so the user sees a long toast, bu_send is disabled and
                    // the list stays blank.
                    if (adapter.getItemCount() == 0){
                        Toast.makeText(ProvidersActivity.this, getString(R.string.set_tvNotpoviders), Toast.LENGTH_LONG).show();
                        bu_send.setEnabled(false);
                    }
                } else {
                    progressBar.setVisibility(View.GONE);
                    bu_send.setEnabled(false);
                    // The error body is parsed with the same ResponseLogin shape used elsewhere,
                    // and only the first error message is shown. If conversion throws IOException,
                    // the trace is printed and a toast tells of the error.
                    if (response.errorBody() != null) {
                        // The converter comes from the same Retrofit instance the requests use, so
                        // the error JSON is read the same way as normal bodies. Passing new
                        // Annotation[0] means no extra annotations take part in choosing the
                        // converter.
                        Converter<ResponseBody, ResponseLogin> loginResponseConverter =
                                RetrofitClient.getInstance(getApplicationContext())
                                        .responseBodyConverter(ResponseLogin.class, new Annotation[0]);
                        ResponseLogin errorResponse = null;
                        try {
                            errorResponse = loginResponseConverter.convert(response.errorBody());


                            // A new Dialog is built for each error from fragment_error_dialog.
                            // Because setCancelable(false) is set, Back and taps outside the
                            // dialog don't close it; only bu_done does.
                            final Dialog dialog = new Dialog(ProvidersActivity.this);
                            dialog.setContentView(R.layout.fragment_error_dialog);
                            dialog.setCancelable(false);
                            Button bu_done = dialog.findViewById(R.id.bu_done);
                            TextView tv_tital = dialog.findViewById(R.id.tv_tital);
                            TextView tv_msg = dialog.findViewById(R.id.tv_msg);
                            ImageView img_dialog = dialog.findViewById(R.id.img_dialog);

                            tv_tital.setText(getString(R.string.set_tvError));
                            tv_msg.setText(errorResponse.getFirstError());
                            img_dialog.setImageResource(R.drawable.ic_cancel);
                            bu_done.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                }
                            });
                            // Window settings are applied before show(): full width, a height that
                            // fits the content, and a transparent window background, so only the
                            // layout's own drawing is visible.
                            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            dialog.show();

                        } catch (IOException e) {
                            e.printStackTrace();
                            Toast.makeText(ProvidersActivity.this, R.string.set_tvError, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<DataResponse> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                bu_send.setEnabled(false);
                // String.valueOf turns a throwable with no message into the text null rather than
                // passing null to the toast.
                Toast.makeText(ProvidersActivity.this,   String.valueOf(t.getMessage()), Toast.LENGTH_LONG).show();

            }
        });
    }


    private void set_provider() {
        // The spinner covers only this request. Each callback below hides it, including the
        // success path just before set_confirm, and set_confirm never shows it again.
        progressBar.setVisibility(View.VISIBLE);

        // The request body pairs the key stored in PrefManager with the chosen provider id. pro_id
        // is non-null here because the click handler checks it before calling this method.
        Send_Provider user = new Send_Provider( prefManager.getKey(),pro_id);

        Call<Void> call = apiInterface.put_providers("YOUR_API_KEY",user);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {

                // Only a successful submit moves on to set_confirm, so a rejected provider is
                // never confirmed.
                if (response.isSuccessful()) {
                    progressBar.setVisibility(View.GONE);

                    set_confirm();

                } else {
                    progressBar.setVisibility(View.GONE);
                    // The spinner is hidden before the finishing check, so a screen that is
                    // closing still has its spinner hidden but shows no error.
                    if (isFinishing()) return;
                    if (response.errorBody() != null) {
                        Converter<ResponseBody, ResponseLogin> loginResponseConverter =
                                RetrofitClient.getInstance(getApplicationContext())
                                        .responseBodyConverter(ResponseLogin.class, new Annotation[0]);
                        ResponseLogin errorResponse = null;
                        try {
                            errorResponse = loginResponseConverter.convert(response.errorBody());

                            // Unlike the other error paths in this class, this one uses a
                            // SweetAlertDialog of error type and puts the server's first error in
                            // its title.
                            SweetAlertDialog sweetDialog = new SweetAlertDialog(ProvidersActivity.this, SweetAlertDialog.ERROR_TYPE);
                            String error = errorResponse.getFirstError();
                            // An empty first error falls back to the generic error title. For
                            // example, a parsed error whose first message is "" shows
                            // R.string.set_tvError instead.
                            sweetDialog.setTitleText(error.isEmpty() ? getString(R.string.set_tvError) : error);
                            sweetDialog.show();
                            // The confirm button is looked up after show(), because the dialog
                            // builds its content views when it is first shown. Its colour, label
                            // and click handler are then replaced with the app's own.
                            Button btn = sweetDialog.findViewById(R.id.confirm_button);
                            btn.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
                            btn.setText(getString(R.string.set_tvOk));
                            btn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    sweetDialog.dismiss();
                                }
                            });


                        } catch (IOException e) {
                            e.printStackTrace();
                            Toast.makeText(ProvidersActivity.this, R.string.set_tvError, Toast.LENGTH_SHORT).show();
                        }
                    }
                }

            }

            @Override
            public void onFailure(Call call, Throwable t) {
                // A failed submit hides the spinner but leaves bu_send enabled, so tapping send
                // again retries with the same pro_id.
                progressBar.setVisibility(View.GONE);
                call.cancel();
                Log.d("error", " e :" + t.getMessage());
                Toast.makeText(getApplicationContext(), String.valueOf(t.getMessage()), Toast.LENGTH_LONG).show();
            }
        });
    }


    /**
     * Sends a confirmation request that carries no body. Its only caller is the success path of
     * set_provider, so it runs only after the provider was accepted.
     */
    private void set_confirm() {
        Call<Void> call = apiInterface.set_confitm("YOUR_API_KEY");
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // The finishing check comes before both branches, so a closed screen shows neither
                // the success dialog nor the error dialog.
                if (isFinishing()) return;
                if (response.isSuccessful()) {


                    // The success dialog reuses the error layout with success texts, and
                    // img_dialog is not changed here, unlike the error dialogs, which set
                    // ic_cancel.
                    final Dialog dialog = new Dialog(ProvidersActivity.this);
                    dialog.setContentView(R.layout.fragment_error_dialog);
                    dialog.setCancelable(false);
                    Button bu_done = dialog.findViewById(R.id.bu_done);
                    TextView tv_tital = dialog.findViewById(R.id.tv_tital);
                    TextView tv_msg = dialog.findViewById(R.id.tv_msg);
                    ImageView img_dialog = dialog.findViewById(R.id.img_dialog);

                    tv_tital.setText(getString(R.string.set_tvSuccs));
                    tv_msg.setText(R.string.set_tvWithOrders);
                    bu_done.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The dialog is dismissed before HomeActivity starts, and this
                            // activity is not finished here.
                            dialog.dismiss();

                                Intent intent = new Intent(ProvidersActivity.this, HomeActivity.class);
                                startActivity(intent);
                        }
                    });
                    dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.show();

                } else {
                    // A failed response without an error body shows nothing and leaves the screen
                    // as it is.
                    if (response.errorBody() != null) {
                        Converter<ResponseBody, ResponseLogin> loginResponseConverter =
                                RetrofitClient.getInstance(getApplicationContext())
                                        .responseBodyConverter(ResponseLogin.class, new Annotation[0]);
                        ResponseLogin errorResponse = null;
                        try {
                            errorResponse = loginResponseConverter.convert(response.errorBody());


                            final Dialog dialog = new Dialog(ProvidersActivity.this);
                            dialog.setContentView(R.layout.fragment_error_dialog);
                            dialog.setCancelable(false);
                            Button bu_done = dialog.findViewById(R.id.bu_done);
                            TextView tv_tital = dialog.findViewById(R.id.tv_tital);
                            TextView tv_msg = dialog.findViewById(R.id.tv_msg);
                            ImageView img_dialog = dialog.findViewById(R.id.img_dialog);

                            tv_tital.setText(getString(R.string.set_tvError));

                            tv_msg.setText(errorResponse.getFirstError());

                            img_dialog.setImageResource(R.drawable.ic_cancel);
                            bu_done.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                }
                            });
                            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            dialog.show();

                        } catch (IOException e) {
                            e.printStackTrace();
                            Toast.makeText(ProvidersActivity.this, R.string.set_tvError, Toast.LENGTH_SHORT).show();
                        }
                    }

                }

            }

            @Override
            public void onFailure(Call call, Throwable t) {
                // There is no spinner to hide here because set_confirm never shows one, so the
                // failure is only logged and shown in a toast.
                call.cancel();
                Log.d("error", " e :" + t.getMessage());
                Toast.makeText(getApplicationContext(), String.valueOf(t.getMessage()), Toast.LENGTH_LONG).show();
            }
        });
    }

}
