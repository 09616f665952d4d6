/*
 * Lets the user save an address and city for the signed-in account. Pressing save refreshes the
 * stored coordinates from the device when it can and sends them with the typed text. On success it
 * keeps the returned map id and the texts, closes the sheet and puts a new ServicesFragment into
 * the freame container. A server error is shown as the first message parsed from the error body,
 * and a network failure as the exception's message.
 */
package com.dravoza.smartservice.ui.fragment;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.dravoza.smartservice.ApiSettings.Api;
import com.dravoza.smartservice.ApiSettings.RetrofitClient;
import com.dravoza.smartservice.R;
import com.dravoza.smartservice.model.Location.LocationModel;
import com.dravoza.smartservice.model.Register.ResponseLogin;
import com.dravoza.smartservice.model.Register.ResponseRegister;
import com.dravoza.smartservice.util.PrefManager;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.io.IOException;
import java.lang.annotation.Annotation;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Converter;
import retrofit2.Response;

/**
 * Bottom sheet for the customer's address. It shows the address and city that ServicesFragment
 * loaded into the static fields, and saves what the user enters with the device's last known
 * coordinates. The map id that comes back is stored, so the sheet is no longer forced open, and
 * the services are loaded again for the new place.
 */
public class Location_BottomSheetFragment extends BottomSheetDialogFragment {
    /**
     * These are static so they outlive the sheet: onCreateView fills the fields from them and a
     * successful save overwrites them. Reopening the sheet therefore shows the last saved address.
     */
    public static String address, city;
    EditText ed_address, ed_city;
    Button bu_save;
    ProgressBar progressBar;
    Api apiInterface;
    PrefManager prefManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_location__bottom_sheet, container, false);
        apiInterface = RetrofitClient.getInstance(getActivity()).create(Api.class);
        prefManager = new PrefManager(getActivity());
        ed_address = v.findViewById(R.id.ed_address);
        ed_city = v.findViewById(R.id.ed_city);
        bu_save = v.findViewById(R.id.bu_save);
        progressBar = v.findViewById(R.id.ProgressBar);
        ed_address.setText(address);
        ed_city.setText(city);

        bu_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setAddress(ed_address.getText().toString(), ed_city.getText().toString());
            }
        });
        return v;
    }

    private void setAddress(final String sAddress, final String sCity) {
        progressBar.setVisibility(View.VISIBLE);
        // This runs before the model is built so the model picks up freshly stored coordinates.
        // When none can be read, the previously stored latitude and longitude are sent instead.
        storeLastLocation();
        LocationModel model = new LocationModel(prefManager.getLatitude(), prefManager.getLongitude(), sAddress, sCity);
        apiInterface.set_address("YOUR_API_KEY", model).enqueue(new Callback<ResponseRegister>() {
            @Override
            public void onResponse(Call<ResponseRegister> call, Response<ResponseRegister> response) {
                // The spinner is hidden before the activity check, so it also stops when the
                // answer comes after the sheet has closed.
                progressBar.setVisibility(View.GONE);
                // A sheet closed while waiting shows nothing.
                if (getActivity() == null) return;
                if (response.isSuccessful()) {
                    prefManager.setMap_id(response.body().getData());
                    // The static copies change only once the server accepts the address, so a
                    // failed save leaves the old values for the next opening.
                    address = sAddress;
                    city = sCity;
                    dismiss();
                    getActivity().getSupportFragmentManager().beginTransaction()
                            .replace(R.id.freame, new ServicesFragment()).commit();
                } else if (response.errorBody() != null) {
                    // The error body is parsed with Retrofit's converter into ResponseLogin. An
                    // empty first error shows no toast, and a body that cannot be read shows the
                    // generic set_tvError text instead.
                    Converter<ResponseBody, ResponseLogin> converter = RetrofitClient.getInstance(getActivity()).responseBodyConverter(ResponseLogin.class, new Annotation[0]);
                    try {
                        String error = converter.convert(response.errorBody()).getFirstError();
                        if (!error.isEmpty()) {
                            Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(getActivity(), R.string.set_tvError, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseRegister> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                if (getActivity() == null) return;
                // String.valueOf turns a null message into the text "null" rather than passing
                // null to the toast.
                Toast.makeText(getActivity(), String.valueOf(t.getMessage()), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Keeps the stored coordinates when location is not permitted or no provider knows one.
     */
    private void storeLastLocation() {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        // getProviders(true) lists only enabled providers. The first one with a non-null last fix
        // wins and the loop stops, so later providers are not asked.
        for (String provider : locationManager.getProviders(true)) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null) {
                // Coordinates are kept as strings via String.valueOf; for example, a latitude of
                // 31.9 is stored as "31.9".
                prefManager.setLatitude(String.valueOf(location.getLatitude()));
                prefManager.setLongitude(String.valueOf(location.getLongitude()));
                return;
            }
        }
    }

    @Override
    public int getTheme() {
        // Returns the app's bottom sheet style so the dialog uses it in place of the default
        // theme.
        return R.style.AppBottomSheetDialogTheme;
    }
}
