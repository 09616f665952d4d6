/*
 * Registers a service provider. onCreate binds the form and does three more things. It publishes a
 * ValueListener in the static s so an address can be written into the location field from outside,
 * and it calls getCategory, which fills the category spinner asynchronously. It also wires two
 * time pickers that write start and end labels. Choosing a category stores its service id in
 * idService. Tapping Next snapshots every input with getData and runs a validation chain that
 * stops at the first missing value. It then calls sendata with isProvider "1" and all provider
 * fields. Responses are handled as in the customer flow, with flag "1" passed to
 * ConfirmPhoneActivity.
 */
package com.dravoza.smartservice.ui.activity;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.dravoza.smartservice.ApiSettings.Api;
import com.dravoza.smartservice.ApiSettings.RetrofitClient;
import com.dravoza.smartservice.R;
import com.dravoza.smartservice.ValueListener;
import com.dravoza.smartservice.model.Categorys.SupCategory_list;
import com.dravoza.smartservice.model.Register.ResponseLogin;
import com.dravoza.smartservice.model.Register.ResponseRegister;
import com.dravoza.smartservice.model.Register.SignUpModel;
import com.dravoza.smartservice.model.Services.DataServiceModel;
import com.dravoza.smartservice.model.Services.ServicesModel;
import com.dravoza.smartservice.util.PrefManager;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.Calendar;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Converter;
import retrofit2.Response;

public class RigsterProviderActivity extends AppCompatActivity {
    EditText name, phone, price, service_title, location;
    RelativeLayout rel_location;
    TextView bu_next, code, tv_sup, tv_cate;
    ImageView img_back;
    TextView startTime;
    TextView endTime;
    /**
     * Snapshot of the form, refreshed only by getData on each Next tap. The success dialog's
     * button later reads Sphone, Scode and Sname from here.
     */
    String Sname, Sphone, Sprice, Sservice_title, Slocation, Scode, SstartTime, SendTime;
    Api apiInterface;
    Spinner category, subcategory;
    PrefManager prefManager;
    /**
     * The id of the selected category, copied from CategoryID on selection. It stays null until a
     * selection is reported, and the Next handler blocks registration while it is null or empty.
     */
    String idService;
    /**
     * Written by showTime with "AM" or "PM" each time it runs.
     */
    private String format = "";
    /**
     * Shared by both time pickers and overwritten on every pick, so it only holds the suffix of
     * the most recent choice.
     */
    String am_pm = "";
    /**
     * CategoryNames feeds the spinner, and CategoryID holds the matching models. They are parallel
     * lists, so a spinner position indexes both; getCategory must keep appending to them in the
     * same order.
     */
    private ArrayList<String> CategoryNames = new ArrayList<>();
    private ArrayList<ServicesModel> CategoryID = new ArrayList<>();

    private ArrayList<String> SupCategoryNames = new ArrayList<>();
    private ArrayList<SupCategory_list> SupCategoryID = new ArrayList<>();
    /**
     * This is static so code outside this activity can push an address into the location field
     * through onValue. It keeps a reference to this activity's view until the activity is
     * destroyed.
     */
    public static ValueListener s;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rigster_provider);
        apiInterface = RetrofitClient.getInstance(getApplicationContext()).create(Api.class);
        prefManager = new PrefManager(this);

        name = findViewById(R.id.ed_name);
        phone = findViewById(R.id.ed_phone);
        code = findViewById(R.id.tv_code);
        location = findViewById(R.id.tv_location);
        category = findViewById(R.id.sp_category);
        subcategory = findViewById(R.id.sp_SupCategory);
        price = findViewById(R.id.ed_price);
        service_title = findViewById(R.id.ed_details);

        startTime = findViewById(R.id.tv_startTime);
        endTime = findViewById(R.id.tv_EndTime);
        tv_sup = findViewById(R.id.tv_s1);

        bu_next = findViewById(R.id.bu_next);
        rel_location = findViewById(R.id.rel_location);
        img_back = findViewById(R.id.img_back);

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The listener writes straight into the location EditText, which is then read as Slocation
        // by getData.
        s = new ValueListener() {
            @Override
            public void onValue(String addressText) {
                location.setText(addressText);
            }
        };
        // The spinner is still empty when this returns; it fills only once the response arrives.
        getCategory();

        category.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // The position is valid in CategoryID because the adapter was built from
                // CategoryNames in the same order.
                idService = CategoryID.get(position).getService_id();
            }

            @Override
            public void onNothingSelected(AdapterView adapterView) {

            }
        });

        startTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens at the current time with a 12-hour dial (the false argument).
                Calendar mcurrentTime = Calendar.getInstance();
                int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                int minute = mcurrentTime.get(Calendar.MINUTE);
                TimePickerDialog mTimePicker;
                mTimePicker = new TimePickerDialog(RigsterProviderActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        // onTimeSet reports the hour as 0 to 23, so 12 and later get the first
                        // suffix and 0 to 11 the second.
                        if (selectedHour >= 12) {
                            am_pm = "م";
                        } else {
                            am_pm = "ص";
                        }

                        // The label keeps the 24-hour value and unpadded minutes. For example,
                        // 14:05 is shown as "14:5" followed by the suffix, and that text is what
                        // is sent as from_time.
                        startTime.setText(selectedHour + ":" + selectedMinute + " " + am_pm);
                    }
                }, hour, minute, false);
                mTimePicker.setTitle("Select Time");
                mTimePicker.show();
            }
        });


        endTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar mcurrentTime = Calendar.getInstance();
                int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                int minute = mcurrentTime.get(Calendar.MINUTE);
                TimePickerDialog mTimePicker;
                mTimePicker = new TimePickerDialog(RigsterProviderActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        if (selectedHour >= 12) {
                            am_pm = "م";
                        } else {
                            am_pm = "ص";
                        }

                        // Same format as the start label. For example, 9:30 is shown as "9:30"
                        // plus the suffix and sent as to_time.
                        endTime.setText(selectedHour + ":" + selectedMinute + " " + am_pm);
                    }
                }, hour, minute, false);
                mTimePicker.setTitle("Select Time");
                mTimePicker.show();
            }
        });

        bu_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                getData();

                // The checks run in order and stop at the first empty value, so the user sees one
                // error per tap. String.matches("") only catches truly empty text, not spaces.
                if (Sname.matches("")) {
                    name.setError(getText(R.string.set_name));

                } else if (Sphone.matches("")) {
                    phone.setError(getText(R.string.set_phone));
                } else if (Sphone.matches("")) {
                    phone.setError(getText(R.string.set_phone));


                } else if (Slocation.matches("")) {
                    location.setError(getText(R.string.set_location));

                } else if (Sprice.matches("")) {
                    price.setError(getText(R.string.set_price));

                } else if (Sservice_title.matches("")) {
                    service_title.setError(getText(R.string.set_detailsService));
                } else if (SstartTime.matches("") || SendTime.matches("")) {
                    Toast.makeText(RigsterProviderActivity.this, R.string.set_workTime, Toast.LENGTH_SHORT).show();
                } else if (idService == null || idService.matches("")) {
                    Toast.makeText(RigsterProviderActivity.this, R.string.set_service, Toast.LENGTH_SHORT).show();
                } else {
                    // The typed location is sent as text, while the coordinates still come from
                    // PrefManager.
                    sendata("1", Sname, prefManager.getLatitude(), prefManager.getLongitude(), Sphone, Slocation, idService, SstartTime, SendTime, Sprice, Sservice_title);
                }
            }
        });
    }

    private void sendata(String isProvider, String name, String latitude, String longitude, String telephone,
                         String location, String service_id, String from_time, String to_time, String price, String service_description) {
        // The progress dialog cannot be cancelled by the user. Each branch of the callback
        // dismisses it.
        final SweetAlertDialog pDialog = new SweetAlertDialog(RigsterProviderActivity.this, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.setTitleText(getString(R.string.set_tvWithSendData));
        pDialog.setCancelable(false);
        pDialog.show();

        // Unlike the customer form, all six provider fields are filled here. The "+970" prefix is
        // fixed, and the code field is not sent.
        SignUpModel model = new SignUpModel(isProvider, name, latitude, longitude, "+970", telephone,  location,  service_id,  from_time,  to_time,  price,  service_description, 1);
        apiInterface.setRegister("YOUR_API_TOKEN", model).enqueue(new Callback<ResponseRegister>() {
            @Override
            public void onResponse(Call<ResponseRegister> call, Response<ResponseRegister> response) {
                if (response.isSuccessful()) {
                    pDialog.dismiss();
                    // ConfirmPhoneActivity sends this token with the code.
                    prefManager.setToken(response.body().getData());

                    // The error dialog layout is reused for success with only the title changed,
                    // and since it is not cancelable the button is the only way out.
                    final Dialog dialog = new Dialog(RigsterProviderActivity.this);
                    dialog.setContentView(R.layout.fragment_error_dialog);
                    dialog.setCancelable(false);
                    Button btn_success = dialog.findViewById(R.id.bu_done);
                    TextView tv_tital = dialog.findViewById(R.id.tv_tital);
                    TextView tv_msg = dialog.findViewById(R.id.tv_msg);
                    ImageView img_dialog = dialog.findViewById(R.id.img_dialog);
                    tv_tital.setText(getString(R.string.set_tvSuccsesLogin));

                    btn_success.setOnClickListener(new View.OnClickListener() {
                        public void onClick(final View view) {
                            dialog.dismiss();
                            // These static fields are assigned before startActivity so
                            // ConfirmPhoneActivity finds them set. Schek is "1" for this flow.
                            ConfirmPhoneActivity.Sphone = Sphone;
                            ConfirmPhoneActivity.Scode = Scode;
                            ConfirmPhoneActivity.Schek = "1";

                            prefManager.setUsername(Sname);

                            Intent intent = new Intent(RigsterProviderActivity.this, ConfirmPhoneActivity.class);
                            startActivity(intent);

                        }
                    });
                    // Sets full width, height wrapping the content, and a transparent window
                    // background, after setContentView.
                    dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                    dialog.show();

                } else {
                    pDialog.dismiss();

                    // Without an error body the user sees only the progress dialog closing.
                    if (response.errorBody() != null) {
                        // The error body is parsed as ResponseLogin, and only the first message of
                        // its error list is displayed; an empty list leaves it blank.
                        Converter<ResponseBody, ResponseLogin> converter = RetrofitClient.getInstance(getApplicationContext()).responseBodyConverter(ResponseLogin.class, new Annotation[0]);
                        ResponseLogin errorResponse = null;
                        try {
                            errorResponse = converter.convert(response.errorBody());

                            final Dialog dialog = new Dialog(RigsterProviderActivity.this);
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
                            Toast.makeText(RigsterProviderActivity.this, R.string.set_tvError, Toast.LENGTH_SHORT).show();
                        }

                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                pDialog.dismiss();

                call.cancel();
                Log.i("error", " e :" + t.getMessage());
                // String.valueOf shows "null" when the throwable has no message.
                Toast.makeText(getApplicationContext(), String.valueOf(t.getMessage()), Toast.LENGTH_SHORT).show();

            }
        });
    }

    private void getCategory() {
        // Loads the categories once per onCreate. Each entry of the response data is appended to
        // both lists before the adapter is built, so the spinner is created only after the lists
        // are complete.
        apiInterface.get_totalServices("YOUR_API_TOKEN").enqueue(new Callback<DataServiceModel>() {
            @Override
            public void onResponse(Call<DataServiceModel> call, Response<DataServiceModel> response) {
                if (response.isSuccessful()) {
                    for (int i = 0; i < response.body().getData().size(); i++) {
                        CategoryNames.add(response.body().getData().get(i).getName());
                        CategoryID.add(response.body().getData().get(i));
                    }
                    ArrayAdapter<String> CategoryAdapter = new ArrayAdapter<>(RigsterProviderActivity.this, android.R.layout.simple_spinner_item, CategoryNames);
                    CategoryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    category.setAdapter(CategoryAdapter);
                } else {
                    try {
                        // On an HTTP error the raw error body text is shown as a toast. If it
                        // cannot be read, only the stack trace is printed.
                        Toast.makeText(RigsterProviderActivity.this, response.errorBody().string(), Toast.LENGTH_SHORT).show();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<DataServiceModel> call, Throwable t) {

            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the static reference to this activity's view; s stays null until the next onCreate
        // assigns a new listener.
        s = null;
    }

    /**
     * Copies every input at once, so the validation and sendata on the same tap see one consistent
     * set of values.
     */
    private void getData() {
        Sname = name.getText().toString();
        Sphone = phone.getText().toString();
        Sprice = price.getText().toString();
        Sservice_title = service_title.getText().toString();
        Slocation = location.getText().toString();
        Scode = code.getText().toString();
        SstartTime = startTime.getText().toString();
        SendTime = endTime.getText().toString();

    }

    /**
     * Converts a 24-hour hour to 12-hour form with an AM/PM suffix stored in format. Hour 0
     * becomes 12 AM, 12 stays 12 PM, 15 becomes 3 PM, and 9 stays 9 AM. Minutes are not padded, so
     * (15, 7) writes "3:7 PM" into tv.
     */
    public void showTime(int hour, int min, final TextView tv) {

        if (hour == 0) {
            hour += 12;
            format = "AM";
        } else if (hour == 12) {
            format = "PM";
        } else if (hour > 12) {
            hour -= 12;
            format = "PM";
        } else {
            format = "AM";
        }

        tv.setText(new StringBuilder().append(hour).append(":").append(min)
                .append(" ").append(format));
    }


}
