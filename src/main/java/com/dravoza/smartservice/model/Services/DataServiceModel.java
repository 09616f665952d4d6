/*
 * Wraps the list of services that Gson reads from the response's top-level "data" array; getData
 * returns null when that key is absent.
 */
package com.dravoza.smartservice.model.Services;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DataServiceModel {

    @SerializedName("data")
    @Expose
    private ArrayList<ServicesModel> data  ;

    public ArrayList<ServicesModel> getData() {
        return data;
    }
}
