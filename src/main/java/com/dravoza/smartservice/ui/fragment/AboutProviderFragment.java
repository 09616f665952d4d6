/*
 * Inflates the fragment_about_provider layout as the fragment's view. It passes attachToRoot as
 * false because the fragment manager attaches the returned view to the container itself.
 */
package com.dravoza.smartservice.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dravoza.smartservice.R;

/**
 * The provider's about page.
 */
public class AboutProviderFragment extends Fragment {
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_about_provider, container, false);
    }
}
