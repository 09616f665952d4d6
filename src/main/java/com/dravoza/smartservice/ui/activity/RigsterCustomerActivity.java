/*
 * Registers a customer account from a name and phone form. onCreate wires the views. Tapping Next
 * calls getData to copy the inputs into the S* fields, checks that the name and phone are filled,
 * and then calls sendata. sendata posts a SignUpModel asynchronously and handles three outcomes.
 * On success it saves the returned token and shows a dialog whose button hands phone, code and a
 * flag to ConfirmPhoneActivity through its static fields, then opens it. On an HTTP error it shows
 * the first server error, and on a network failure it shows a toast.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.dravoza.smartservice.ApiSettings.Api;
import com.dravoza.smartservice.ApiSettings.RetrofitClient;
import com.dravoza.smartservice.R;
import com.dravoza.smartservice.model.Register.ResponseLogin;
import com.dravoza.smartservice.model.Register.ResponseRegister;
import com.dravoza.smartservice.model.Register.SignUpModel;
import com.dravoza.smartservice.util.PrefManager;

import java.io.IOException;
import java.lang.annotation.Annotation;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Converter;
import retrofit2.Response;

public class RigsterCustomerActivity extends AppCompatActivity {
    EditText name, phone;
    TextView bu_next, tv_code;
    Api apiInterface;
    PrefManager prefManager;
    /**
     * Snapshot of the inputs, refreshed only by getData on each Next tap. The success dialog's
     * button reads Sphone, Scode and Sname later, so they hold the values from the most recent
     * tap.
     */
    String Sname, Sphone, Scode;
    ImageView img_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_customer);
        // The same RetrofitClient instance later supplies the converter that parses error bodies,
        // so both must come from it.
        apiInterface = RetrofitClient.getInstance(getApplicationContext()).create(Api.class);
        prefManager = new PrefManager(this);
        bu_next = findViewById(R.id.bu_next);
        name = findViewById(R.id.ed_name);
        phone = findViewById(R.id.ed_phone);
        tv_code = findViewById(R.id.tv_code);

        img_back = findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        bu_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                getData();
                // String.matches("") is true only for an empty string, so input made only of
                // spaces passes. Name is checked before phone, and only one error is shown per
                // tap.
                if (Sname.matches("")) {
                    name.setError(getText(R.string.set_name));

                } else if (Sphone.matches("")) {
                    phone.setError(getText(R.string.set_phone));

                } else {
                    // "0" is the isProvider value for this form. The coordinates come from
                    // PrefManager, not from anything on this screen.
                    sendata("0", Sname, prefManager.getLatitude(), prefManager.getLongitude(), Sphone);
                }
            }
        });
    }

    private void sendata(String isProvider, String name, String latitude, String longitude, String telephone) {
        // The progress dialog cannot be cancelled by the user. Each branch of the callback
        // (success, HTTP error, failure) dismisses it, so any new branch must do the same.
        final SweetAlertDialog pDialog = new SweetAlertDialog(RigsterCustomerActivity.this, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.setTitleText(getString(R.string.set_tvWithSendData));
        pDialog.setCancelable(false);
        pDialog.show();

        // The customer form passes null for the six fields the provider form fills. The "+970"
        // prefix is fixed, and tv_code's text is not sent; it only travels on to
        // ConfirmPhoneActivity.
        SignUpModel model = new SignUpModel(isProvider, name, latitude, longitude, "+970", telephone, null, null, null, null, null, null, 1);
        // enqueue returns at once; Retrofit on Android delivers onResponse and onFailure on the
        // main thread, which is why the callbacks can build dialogs and toasts directly.
        apiInterface.setRegister("YOUR_API_TOKEN", model).enqueue(new Callback<ResponseRegister>() {
            @Override
            public void onResponse(Call<ResponseRegister> call, Response<ResponseRegister> response) {
                if (response.isSuccessful()) {
                    pDialog.dismiss();
                    // ConfirmPhoneActivity sends this token with the code.
                    prefManager.setToken(response.body().getData());

                    // The error dialog layout is reused for success, but only the title is
                    // changed, so the message and image keep whatever the layout defines. Because
                    // it is not cancelable, the button is the only way to close it.
                    final Dialog dialog = new Dialog(RigsterCustomerActivity.this);
                    dialog.setContentView(R.layout.fragment_error_dialog);
                    dialog.setCancelable(false);
                    Button btn_success = dialog.findViewById(R.id.bu_done);
                    TextView tv_tital = dialog.findViewById(R.id.tv_tital);
                    TextView tv_msg = dialog.findViewById(R.id.tv_msg);
                    ImageView img_dialog = dialog.findViewById(R.id.img_dialog);
                    tv_tital.setText(R.string.set_tvSuccsesLogin);

                    btn_success.setOnClickListener(new View.OnClickListener() {
                        public void onClick(final View view) {
                            dialog.dismiss();

                            // These static fields must be assigned before startActivity so they
                            // are set when ConfirmPhoneActivity reads them. Schek is "0" here and
                            // "1" in the provider flow.
                            ConfirmPhoneActivity.Sphone = Sphone;
                            ConfirmPhoneActivity.Scode = Scode;
                            ConfirmPhoneActivity.Schek = "0";
                            prefManager.setUsername(Sname);

                            Intent intent = new Intent(RigsterCustomerActivity.this, ConfirmPhoneActivity.class);
                            startActivity(intent);

                        }
                    });
                    // The window size and background are set here, after setContentView: full
                    // width, height wrapping the content, and a transparent background so only the
                    // layout is drawn.
                    dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                    dialog.show();

                } else {
                    pDialog.dismiss();

                    // When there is no error body, the user sees nothing beyond the progress
                    // dialog closing.
                    if (response.errorBody() != null) {
                        // The error body is parsed with the ResponseLogin model, and only the
                        // first entry of its error list is shown; an empty list leaves it blank.
                        Converter<ResponseBody, ResponseLogin> converter = RetrofitClient.getInstance(getApplicationContext()).responseBodyConverter(ResponseLogin.class, new Annotation[0]);
                        ResponseLogin errorResponse = null;
                        try {
                            errorResponse = converter.convert(response.errorBody());

                            final Dialog dialog = new Dialog(RigsterCustomerActivity.this);
                            dialog.setContentView(R.layout.fragment_error_dialog);
                            dialog.setCancelable(false);
                            Button bu_done = dialog.findViewById(R.id.bu_done);
                            TextView tv_tital = dialog.findViewById(R.id.tv_tital);
                            TextView tv_msg = dialog.findViewById(R.id.tv_msg);
                            ImageView img_dialog = dialog.findViewById(R.id.img_dialog);
                            tv_tital.setText(getString(R.string.set_tvError));
                            tv_msg.setText(errorResponse.getFirstError());
                            img_dialog.setImageResource(R.drawable.ic_cancel);
                            bu_done.setText(getString(R.string.set_tvOk));

                            bu_done.setOnClickListener(new View.OnClickListener() {
                                public void onClick(final View view) {
                                    dialog.dismiss();
                                }
                            });
                            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                            dialog.show();


                        } catch (IOException e) {
                            // If the body cannot be read, the trace is printed and a toast tells
                            // of the error.
                            e.printStackTrace();
                            Toast.makeText(RigsterCustomerActivity.this, R.string.set_tvError, Toast.LENGTH_SHORT).show();
                        }

                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                pDialog.dismiss();

                call.cancel();
                Log.i("error", " e :" + t.getMessage());
                // String.valueOf turns a null message into the text "null" instead of failing.
                Toast.makeText(getApplicationContext(), String.valueOf(t.getMessage()), Toast.LENGTH_SHORT).show();

            }
        });
    }

    private void getData() {
        Sname = name.getText().toString();
        Sphone = phone.getText().toString();
        Scode = tv_code.getText().toString();
    }

}
