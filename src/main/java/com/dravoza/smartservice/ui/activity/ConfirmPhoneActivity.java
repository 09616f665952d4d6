/*
 * Verifies a phone number with a one-time code. The screen shows the dialing code and number held
 * in static fields, takes the code from a pin view, and posts it with the saved token through the
 * Retrofit Api. A successful reply marks the user logged in through PrefManager and opens either
 * the customer or the provider home screen, chosen by is_provider. An error reply re-enables the
 * button and shows the server's first error in a dialog. The resend link and a 30-second countdown
 * take turns on screen and share the time field, and SendOtb hides both while a request is in
 * flight.
 */
package com.dravoza.smartservice.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dravoza.smartservice.ApiSettings.Api;
import com.dravoza.smartservice.ApiSettings.RetrofitClient;
import com.dravoza.smartservice.R;
import com.dravoza.smartservice.model.Register.OtbModel;
import com.dravoza.smartservice.model.Register.ResponseLogin;
import com.dravoza.smartservice.model.Register.ResponseOtp;
import com.dravoza.smartservice.util.PrefManager;
import com.goodiebag.pinview.Pinview;

import java.io.IOException;
import java.lang.annotation.Annotation;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Converter;
import retrofit2.Response;

public class ConfirmPhoneActivity extends AppCompatActivity {
    /**
     * Scode and Sphone are read once in onCreate and joined into tv_phone, so they must be set
     * before this activity starts; because they are static, they keep their last values across
     * instances.
     */
    public static String Scode ;
    public static String Sphone ;
    public static String Schek ;
    Pinview txt_pin_entry ;
    TextView tv_forgetCode ;
    TextView tv_phone ;
    Button bu_confirm ;
    Api apiInterface ;
    PrefManager prefManager ;
    LinearLayout prograss ;
    LinearLayout forgetcode ;
    LinearLayout timer ;
    /**
     * Seconds shown by the countdown; onTick prints the value and then decrements it, and both the
     * resend click and onFinish reset it to 30.
     */
    int time = 30 ;
    /**
     * Only the latest countdown is kept here, which lets the resend click cancel a running one
     * before starting another.
     */
    CountDownTimer countDown ;
    TextView tv_timer ;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_phone);

        // apiInterface and prefManager are created before any listener is set, because SendOtb and
        // the confirm click both use them.
        apiInterface = RetrofitClient.getInstance(getApplicationContext()).create(Api.class);

        prefManager = new PrefManager(this);

        bu_confirm = findViewById(R.id.bu_ConfirmPhone);
        prograss = findViewById(R.id.lin_prograss);
        forgetcode = findViewById(R.id.lin_forgetCode);
        timer = findViewById(R.id.lin_time);






        txt_pin_entry = findViewById(R.id.tv_otb);
        tv_forgetCode = findViewById(R.id.tv_forgetCode);
        tv_timer = findViewById(R.id.tv_timer);
        tv_phone = findViewById(R.id.tv_phone);

        tv_phone.setText(Scode+ Sphone);

        txt_pin_entry.setPinViewEventListener( new  Pinview.PinViewEventListener() {
            @Override
            public void onDataEntered(Pinview pinview, boolean fromUser) {
                InputMethodManager inputManager = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the keyboard when the pin view reports that entry is done, using the
                // window token of the view that has focus.
                inputManager.hideSoftInputFromWindow( getCurrentFocus().getWindowToken() , 0  );

            }
        });

        bu_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty pin only shows a toast; nothing is sent and the button stays enabled.
                if (txt_pin_entry.getValue().isEmpty()){
                    Toast.makeText(ConfirmPhoneActivity.this, R.string.set_otb, Toast.LENGTH_SHORT).show();
                }else {
                    SendOtb(txt_pin_entry.getValue(),prefManager.getToken());
                    // The button is disabled after sending to stop duplicate requests. Only the
                    // error and failure paths enable it again, since success opens another screen
                    // instead.
                    bu_confirm.setEnabled(false);


                }
            }
        });

        tv_forgetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The resend link is hidden while the timer runs. It can come back early after a
                // failed code, so a timer still running is stopped and the count starts again.
                timer.setVisibility(View.VISIBLE);
                forgetcode.setVisibility(View.GONE);
                if (countDown != null) countDown.cancel();
                time = 30 ;
                // The timer runs for 30000 ms with 1000 ms ticks. The first tick shows 0:30 and
                // each later tick lowers time by one, so the label counts 0:30, 0:29 and on down
                // until onFinish brings the resend link back.
                countDown = new CountDownTimer(30000, 1000) {
                    public void onTick(long millisUntilFinished) {
                        tv_timer.setText("0:"+checkDigit(time));
                        time--;
                    }
                    public void onFinish() {
                        timer.setVisibility(View.GONE);
                        forgetcode.setVisibility(View.VISIBLE);
                        time =30 ;
                    }
                }.start();
            }
        });
    }

    /**
     * Sends the entered code together with the stored token. The progress view shows, and both the
     * resend link and the countdown hide, until the callback restores the link.
     */
    private void SendOtb(String code,String token) {
        prograss.setVisibility(View.VISIBLE);
        forgetcode.setVisibility(View.GONE);
        timer.setVisibility(View.GONE);

        final OtbModel otbModel = new OtbModel(code ,token  );
        apiInterface.setOtp("YOUR_API_KEY",otbModel).enqueue(new Callback<ResponseOtp>() {
            @Override
            public void onResponse(Call<ResponseOtp> call, Response<ResponseOtp> response) {
                if (response.isSuccessful()){
                    // An is_provider value of 0 opens HomeActivity; any other value opens
                    // Home_ProviderActivity and also stores the service name from provider_detils.
                    if (response.body().getData().getIs_provider()==0) {
                        Intent i = new Intent(ConfirmPhoneActivity.this, HomeActivity.class);
                        startActivity(i);
                        prograss.setVisibility(View.GONE);
                        forgetcode.setVisibility(View.VISIBLE);
                        // Both branches save the login state and the username; isProvider is
                        // stored as the string "0" or "1".
                        prefManager.setLoginStat(true);
                        prefManager.setUsername(response.body().getData().getFullname());
                        prefManager.setIsProvider("0");
                    }else {
                        Intent i = new Intent(ConfirmPhoneActivity.this, Home_ProviderActivity.class);
                        startActivity(i);
                        prograss.setVisibility(View.GONE);
                        forgetcode.setVisibility(View.VISIBLE);
                        prefManager.setLoginStat(true);
                        prefManager.setUsername(response.body().getData().getFullname());
                        prefManager.setNameService(response.body().getData().getProvider_detils().getService_name());
                        prefManager.setIsProvider("1");
                    }
                }else {
                    // A reply outside the 2xx range first re-enables the button and restores the
                    // resend link, so both come back even when the dialog is skipped.
                    bu_confirm.setEnabled(true);
                    prograss.setVisibility(View.GONE);
                    forgetcode.setVisibility(View.VISIBLE);
                    // A screen closed while waiting shows nothing.
                    if (isFinishing()) return;
                    if (response.errorBody()!=null) {
                        // The error body is parsed as ResponseLogin, and only the first message in
                        // its error list is shown; an empty list leaves it blank.
                        Converter<ResponseBody, ResponseLogin> errorConverter
                                = RetrofitClient.getInstance(getApplicationContext()).responseBodyConverter(ResponseLogin.class, new Annotation[0]);
                        try {
                            // A body that cannot be read this way raises IOException, which leads
                            // to the short toast below instead of the dialog.
                            ResponseLogin error = errorConverter.convert(response.errorBody());
                            final Dialog dialog = new Dialog(ConfirmPhoneActivity.this);
                            dialog.setContentView(R.layout.fragment_error_dialog);
                            // The dialog is not cancelable, so only its OK button closes it.
                            dialog.setCancelable(false);
                            Button bu_done = dialog.findViewById(R.id.bu_done);
                            TextView tv_tital = dialog.findViewById(R.id.tv_tital);
                            TextView tv_msg = dialog.findViewById(R.id.tv_msg);
                            ImageView img_error = dialog.findViewById(R.id.img_dialog);
                            tv_tital.setText(getString(R.string.set_tvError));
                            tv_msg.setText(error.getFirstError());
                            img_error.setImageResource(R.drawable.ic_cancel);
                            bu_done.setText(getString(R.string.set_tvOk));
                            bu_done.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });

                            // The window is sized after setContentView and before show: full
                            // width, height fitted to the content, and a transparent background
                            // behind the layout.
                            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            dialog.show();

                        } catch (IOException e) {
                            e.printStackTrace();
                            Toast.makeText(ConfirmPhoneActivity.this, R.string.set_tvError, Toast.LENGTH_SHORT).show();
                        }
                    }
                }

            }

            @Override
            public void onFailure(Call call, Throwable t) {
                // Reached on network or conversion failure; the button and the resend link come
                // back so the user can retry.
                prograss.setVisibility(View.GONE);
                bu_confirm.setEnabled(true);
                forgetcode.setVisibility(View.VISIBLE);
                call.cancel();
                Log.d("error"," e :"+t.getMessage());
                // The Throwable's message is shown as it is; String.valueOf turns a null message
                // into the text "null".
                Toast.makeText(getApplicationContext(),String.valueOf(t.getMessage()),Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Pads one-digit values with a leading zero so the label reads like a clock: 9 gives "09" and
     * 12 gives "12".
     */
    public String checkDigit(int number) {
        return number <= 9 ? "0" + number : String.valueOf(number);
    }

    @Override
    public void onBackPressed() {
        // Starts LoginPhoneActivity before super closes this screen, so the back button leads to
        // phone entry rather than to whatever screen lies below in the stack.
        startActivity(new Intent(this ,LoginPhoneActivity.class));
        super.onBackPressed();
    }
}
