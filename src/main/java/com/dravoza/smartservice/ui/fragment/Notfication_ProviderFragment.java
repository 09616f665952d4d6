/*
 * Reuses the user notification screen and swaps only the adapter. super.onCreateView inflates the
 * layout and starts the first load, which calls the overridden adapter() and so builds
 * Notf_ProviderAdapter. The static progressBar and listener s point to the most recently created
 * instance, and calling s.onValue with any value runs getNotfication again on it.
 */
package com.dravoza.smartservice.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.dravoza.smartservice.ValueListener;
import com.dravoza.smartservice.model.Notfication.NotficationModel;
import com.dravoza.smartservice.ui.adapters.Notf_ProviderAdapter;

import java.util.ArrayList;

/**
 * The provider's notifications, with approve and reject on each. Notf_ProviderAdapter shows
 * progress through the static progressBar and reloads the list through s.
 */
public class Notfication_ProviderFragment extends Notfication_UsersFragment {
    public static ProgressBar progressBar;
    public static ValueListener s;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // This is assigned after super.onCreateView because prograss is only found there.
        progressBar = prograss;
        s = new ValueListener() {
            @Override
            public void onValue(String value) {
                getNotfication();
            }
        };
        return view;
    }

    @Override
    RecyclerView.Adapter adapter(ArrayList<NotficationModel> list) {
        return new Notf_ProviderAdapter(list, getActivity());
    }
}
