/*
 * Collects a service request's note, date and time and sends them as a cart entry before moving on
 * to payment review. The date and time come from two bottom sheets, which hand their picks back
 * through the static sDate and Stime listeners that onCreate points at this screen's text views.
 * The Next button copies the three fields through getData, checks them in order, and calls
 * SendCart only once all are filled. SendCart's callback either opens
 * ReviewPaymentDetailsActivity, shows the server's first error in a dialog, or toasts the network
 * failure, and on each path hides the spinner and re-enables the note field.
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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dravoza.smartservice.ApiSettings.Api;
import com.dravoza.smartservice.ApiSettings.RetrofitClient;
import com.dravoza.smartservice.R;
import com.dravoza.smartservice.ValueListener;
import com.dravoza.smartservice.model.Cart.DetailsOrder_Model;
import com.dravoza.smartservice.model.Register.ResponseLogin;
import com.dravoza.smartservice.ui.fragment.Time_BottomSheetFragment;
import com.dravoza.smartservice.ui.fragment.Today_BottomSheetFragment;
import com.dravoza.smartservice.util.PrefManager;

import java.io.IOException;
import java.lang.annotation.Annotation;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Converter;
import retrofit2.Response;

public class DetailsRequestActivity extends AppCompatActivity {
    Button bu_next;
    Api apiInterface;
    PrefManager prefManager;
    ImageView img_back;
    EditText ed_details;
    TextView tv_today, tv_time;
    LinearLayout lin_today, lin_time;
    /**
     * Static, so code outside this activity can hand back picked values. Each onCreate replaces
     * both callbacks, so they write into the views of the instance created most recently, and
     * onDestroy clears them.
     */
    public static ValueListener sDate, Stime;
    ProgressBar progressBar;
    /**
     * Snapshots of the three inputs, refreshed by getData on each Next tap; they stay null until
     * the first tap.
     */
    String Sed_details, Stv_today, Stv_time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details_request);
        // The object returned by RetrofitClient.getInstance both creates the Api service here and
        // supplies the error-body converter in SendCart.
        apiInterface = RetrofitClient.getInstance(getApplicationContext()).create(Api.class);
        prefManager = new PrefManager(this);

        bu_next = findViewById(R.id.bu_next);

        lin_today = findViewById(R.id.lin_today);
        lin_time = findViewById(R.id.lin_time);

        ed_details = findViewById(R.id.ed_details);
        tv_today = findViewById(R.id.tv_today);
        tv_time = findViewById(R.id.tv_time);
        img_back = findViewById(R.id.img_back);
        progressBar = findViewById(R.id.ProgressBar);


        // Assigned in onCreate, before either bottom sheet can be opened from the rows below.
        sDate = new ValueListener() {
            @Override
            public void onValue(String date) {
                tv_today.setText(date);
            }
        };
        Stime = new ValueListener() {
            @Override
            public void onValue(String time) {
                tv_time.setText(time);
            }
        };

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        lin_today.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new sheet is made on each tap; getTag() on a fragment not yet added is null,
                // so it is shown with no tag.
                Today_BottomSheetFragment today_bottomSheetFragment = new Today_BottomSheetFragment();
                today_bottomSheetFragment.show(getSupportFragmentManager(), today_bottomSheetFragment.getTag());
            }
        });

        lin_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Time_BottomSheetFragment time_bottomSheetFragment = new Time_BottomSheetFragment();
                time_bottomSheetFragment.show(getSupportFragmentManager(), time_bottomSheetFragment.getTag());
            }
        });
        bu_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getData must run first, because the checks below read the snapshot fields, which
                // are null until it has run once.
                getData();
                // matches("") is true only for the empty string, so whitespace-only text passes.
                // Checks stop at the first empty field: with a note but no date and no time, only
                // the date view gets an error.
                if (Sed_details.matches("")) {
                    ed_details.setError(getText(R.string.set_note));

                } else if (Stv_today.matches("")) {
                    tv_today.setError(getText(R.string.set_date));

                } else if (Stv_time.matches("")) {
                    tv_time.setError(getText(R.string.set_time));
                } else {
                    // Disabled while the request is in flight; every callback path below enables
                    // it again.
                    ed_details.setEnabled(false);
                    // SendCart takes time before date and passes them to DetailsOrder_Model in
                    // that same order.
                    SendCart(Sed_details, Stv_time, Stv_today);

                }

            }
        });
    }

    /**
     * Shows the spinner, builds the order from the saved key plus the three inputs, and enqueues
     * put_cart; Retrofit delivers the callback on the main thread, so it can touch views directly.
     */
    private void SendCart(String sed_details, String stv_time, String stv_today) {
        progressBar.setVisibility(View.VISIBLE);
        DetailsOrder_Model orderModel = new DetailsOrder_Model(prefManager.getKey(), sed_details, stv_time, stv_today);
        apiInterface.put_cart("YOUR_API_KEY", orderModel).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {
                    // The note is re-enabled before leaving, and this activity is not finished, so
                    // Back returns to an editable form.
                    ed_details.setEnabled(true);
                    progressBar.setVisibility(View.GONE);
                    startActivity(new Intent(DetailsRequestActivity.this, ReviewPaymentDetailsActivity.class));
                } else {
                    progressBar.setVisibility(View.GONE);
                    ed_details.setEnabled(true);
                    // A screen closed while waiting shows nothing.
                    if (isFinishing()) return;
                    // A failed response without an error body only hides the spinner and shows
                    // nothing else.
                    if (response.errorBody() != null) {
                        // The error body is parsed into ResponseLogin with the same Retrofit
                        // converters used for success bodies.
                        Converter<ResponseBody, ResponseLogin> converter = RetrofitClient.getInstance(getApplicationContext()).responseBodyConverter(ResponseLogin.class, new Annotation[0]);
                        ResponseLogin errorResponses;
                        // An IOException while reading or parsing the body falls back to a generic
                        // error toast instead of the dialog.
                        try {
                            errorResponses = converter.convert(response.errorBody());
                            final Dialog dialog = new Dialog(DetailsRequestActivity.this);
                            dialog.setContentView(R.layout.fragment_error_dialog);
                            // Not cancelable, so only the Done button below closes the dialog.
                            dialog.setCancelable(false);
                            Button bu_done = dialog.findViewById(R.id.bu_done);
                            TextView tv_tital = dialog.findViewById(R.id.tv_tital);
                            TextView tv_msg = dialog.findViewById(R.id.tv_msg);
                            ImageView img_dialog = dialog.findViewById(R.id.img_dialog);

                            tv_tital.setText(getString(R.string.set_tvError));
                            // Only the first entry of the error list is shown; an empty list leaves
                            // the message blank.
                            tv_msg.setText(errorResponses.getFirstError());
                            img_dialog.setImageResource(R.drawable.ic_cancel);

                            bu_done.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                }
                            });
                            // Sized after the content is set: full width, height wrapping the
                            // content, and a transparent window background so only the layout's
                            // own background shows.
                            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            dialog.show();

                        } catch (IOException e) {
                            e.printStackTrace();
                            Toast.makeText(DetailsRequestActivity.this, R.string.set_tvError, Toast.LENGTH_SHORT).show();
                        }

                    }

                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                ed_details.setEnabled(true);
                call.cancel();
                Log.d("error", " e :" + t.getMessage());
                // String.valueOf turns a null failure message into the text "null" rather than
                // throwing.
                Toast.makeText(getApplicationContext(), String.valueOf(t.getMessage()), Toast.LENGTH_LONG).show();

            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the static references to this instance's text views once it is destroyed.
        sDate = null;
        Stime = null;
    }

    /**
     * Copies the current text of the note, date and time views into the snapshot fields read by
     * the Next checks.
     */
    private void getData() {
        Sed_details = ed_details.getText().toString();
        Stv_today = tv_today.getText().toString();
        Stv_time = tv_time.getText().toString();
    }
}
