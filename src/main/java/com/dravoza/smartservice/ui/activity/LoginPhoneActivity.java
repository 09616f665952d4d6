/*
 * The login button reads the country code shown in tv_code and the typed phone number. If the
 * number is filled in, it posts both. On success the token is saved, both values go into
 * ConfirmPhoneActivity's static fields, and that screen opens. An HTTP error is converted into
 * ResponseLogin and shown in a dialog. A network failure shows the exception message in a toast.
 */
package com.dravoza.smartservice.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.dravoza.smartservice.ApiSettings.Api;
import com.dravoza.smartservice.ApiSettings.RetrofitClient;
import com.dravoza.smartservice.R;
import com.dravoza.smartservice.model.Register.PhoneModel;
import com.dravoza.smartservice.model.Register.ResponseLogin;
import com.dravoza.smartservice.model.Register.ResponseRegister;
import com.dravoza.smartservice.util.PrefManager;

import java.io.IOException;
import java.lang.annotation.Annotation;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Converter;
import retrofit2.Response;

/**
 * Logs in by phone. The server sends a code to the number and answers with a token, which is
 * stored before ConfirmPhoneActivity opens. Both registration screens start from here.
 */
public class LoginPhoneActivity extends AppCompatActivity {
    EditText phone;
    TextView bu_next, tv_code, tv_rigsterCustomer, tv_rigsterProvider;
    ProgressBar progressBar;
    Api apiInterface;
    PrefManager prefManager;
    /**
     * Kept as fields so the response callback can pass the exact values that were submitted.
     */
    String Sphone, Scode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_phone);
        // Uses the application context so that getInstance keeps reusing the same shared client.
        apiInterface = RetrofitClient.getInstance(getApplicationContext()).create(Api.class);
        prefManager = new PrefManager(this);
        phone = findViewById(R.id.ed_phone);
        tv_code = findViewById(R.id.tv_code);
        bu_next = findViewById(R.id.bu_next);
        tv_rigsterCustomer = findViewById(R.id.tv_rigsterCustomer);
        tv_rigsterProvider = findViewById(R.id.tv_rigsterProvider);
        progressBar = findViewById(R.id.ProgressBar);

        bu_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Sphone = phone.getText().toString();
                Scode = tv_code.getText().toString();
                // matches("") is true only for an empty string, so a number made only of spaces is
                // still sent.
                if (Sphone.matches("")) {
                    phone.setError(getText(R.string.set_phone));
                } else {
                    sendata(Scode, Sphone);
                }
            }
        });

        tv_rigsterCustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginPhoneActivity.this, RigsterCustomerActivity.class));
            }
        });

        tv_rigsterProvider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginPhoneActivity.this, RigsterProviderActivity.class));
            }
        });
    }

    private void sendata(String country_code, String telephone) {
        progressBar.setVisibility(View.VISIBLE);
        // enqueue runs the request off the main thread. RetrofitClient posts the callback to the
        // main thread, so the views can be updated here.
        apiInterface.setLogin("YOUR_API_KEY", new PhoneModel(country_code, telephone)).enqueue(new Callback<ResponseRegister>() {
            @Override
            public void onResponse(Call<ResponseRegister> call, Response<ResponseRegister> response) {
                // Hidden before any branch so the spinner stops for both success and error
                // statuses.
                progressBar.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    // ConfirmPhoneActivity sends this token with the code.
                    prefManager.setToken(response.body().getData());
                    // These values go over through static fields, not Intent extras, so they must
                    // be assigned before startActivity.
                    ConfirmPhoneActivity.Sphone = Sphone;
                    ConfirmPhoneActivity.Scode = Scode;
                    startActivity(new Intent(LoginPhoneActivity.this, ConfirmPhoneActivity.class));
                } else if (!isFinishing() && response.errorBody() != null) {
                    // Reuses the client's Gson converter to read the error body as ResponseLogin,
                    // the same way a success body would be read.
                    Converter<ResponseBody, ResponseLogin> converter = RetrofitClient.getInstance(getApplicationContext()).responseBodyConverter(ResponseLogin.class, new Annotation[0]);
                    try {
                        ResponseLogin errorResponse = converter.convert(response.errorBody());
                        String error = errorResponse.getFirstError();
                        // An empty first error falls back to the generic error title.
                        new SweetAlertDialog(LoginPhoneActivity.this, SweetAlertDialog.ERROR_TYPE)
                                .setTitleText(error.isEmpty() ? getString(R.string.set_tvError) : error)
                                .setConfirmText(getString(R.string.set_tvOk))
                                .show();
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(LoginPhoneActivity.this, R.string.set_tvError, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseRegister> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                // String.valueOf turns a null message into the text "null", so the toast never
                // receives a null string.
                Toast.makeText(LoginPhoneActivity.this, String.valueOf(t.getMessage()), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
