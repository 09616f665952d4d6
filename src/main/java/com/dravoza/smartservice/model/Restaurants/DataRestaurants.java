/*
 * Wraps the restaurant list that Gson reads from the response's top-level "data" array; getData
 * returns null when that key is absent.
 */
package com.dravoza.smartservice.model.Restaurants;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DataRestaurants {
    @SerializedName("data")
    @Expose
    private ArrayList<RestaurantsModel> data  ;

    public ArrayList<RestaurantsModel> getData() {
        return data;
    }
}
