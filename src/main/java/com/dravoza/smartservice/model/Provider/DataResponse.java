/*
 * Wraps a response whose top-level "data" array Gson maps into ProviderModel entries; getData is
 * null when the key is missing.
 */
package com.dravoza.smartservice.model.Provider;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DataResponse {

    @SerializedName("data")
    @Expose
    private ArrayList<ProviderModel> data = null;

    public ArrayList<ProviderModel> getData() {
        return data;
    }
}
