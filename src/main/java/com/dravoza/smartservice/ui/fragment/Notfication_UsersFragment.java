/*
 * Loads the signed-in user's notifications from the server each time getNotfication runs and shows
 * them in a vertical list. A spinner shows while waiting, and an empty text shows when the list
 * has no rows. onCreateView finds the views and starts the first load, so the views and
 * apiInterface are set before any callback runs. The adapter comes from adapter(), which a
 * subclass overrides to show the same data with its own rows.
 */
package com.dravoza.smartservice.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dravoza.smartservice.ApiSettings.Api;
import com.dravoza.smartservice.ApiSettings.RetrofitClient;
import com.dravoza.smartservice.R;
import com.dravoza.smartservice.model.Notfication.DataNotficaion;
import com.dravoza.smartservice.model.Notfication.NotficationModel;
import com.dravoza.smartservice.ui.adapters.Notf_UsersAdapter;

import java.io.IOException;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The signed-in user's notifications, newest first. The provider's list is the same screen with
 * its own adapter.
 */
public class Notfication_UsersFragment extends Fragment {
    RecyclerView recyclerView;
    ProgressBar prograss;
    TextView tv_empty;
    Api apiInterface;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notfication, container, false);
        apiInterface = RetrofitClient.getInstance(getActivity()).create(Api.class);
        recyclerView = view.findViewById(R.id.rv_notf);
        prograss = view.findViewById(R.id.ProgressBar);
        tv_empty = view.findViewById(R.id.tv_empty);
        // The load starts last, after every view it touches has been found.
        getNotfication();
        return view;
    }

    /**
     * getNotfication calls this hook with each new list, so overriding it changes the rows without
     * changing the loading.
     */
    RecyclerView.Adapter adapter(ArrayList<NotficationModel> list) {
        return new Notf_UsersAdapter(list, getActivity());
    }

    void getNotfication() {
        prograss.setVisibility(View.VISIBLE);
        apiInterface.get_notfication("YOUR_API_KEY").enqueue(new Callback<DataNotficaion>() {
            @Override
            public void onResponse(Call<DataNotficaion> call, Response<DataNotficaion> response) {
                prograss.setVisibility(View.GONE);
                // A screen left while waiting shows nothing.
                if (getActivity() == null) return;
                if (response.isSuccessful()) {
                    // Each successful load builds a new adapter and sets the layout manager again,
                    // so a reload replaces the whole list.
                    RecyclerView.Adapter adapter = adapter(response.body().getData());
                    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                    recyclerView.setAdapter(adapter);
                    // The empty text follows the adapter's row count: zero notifications shows it,
                    // and one or more hides it.
                    tv_empty.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
                } else {
                    try {
                        // A failed answer shows the raw error body text. If reading that text
                        // fails, the error is only printed and nothing is shown.
                        Toast.makeText(getActivity(), response.errorBody().string(), Toast.LENGTH_SHORT).show();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<DataNotficaion> call, Throwable t) {
                prograss.setVisibility(View.GONE);
                if (getActivity() == null) return;
                Toast.makeText(getActivity(), String.valueOf(t.getMessage()), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
