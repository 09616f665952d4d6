/*
 * Maps a JSON answer whose "data" object is read into Menu. Only the list that a given request
 * fills is non-null, so callers read the list that matches what they asked for.
 */
package com.dravoza.smartservice.model.Food;

import com.dravoza.smartservice.model.Services.ServicesModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Answer of the food list and of the city list, each under "data".
 */
public class DataFood {
    @SerializedName("data")
    @Expose
    private Menu data;

    public Menu getData() {
        return data;
    }

    /**
     * Static, so Gson can build it without an enclosing DataFood instance.
     */
    public static class Menu {
        @SerializedName("services")
        @Expose
        public ArrayList<ServicesModel> services;
        @SerializedName("delivery_cost")
        @Expose
        private ArrayList<ServiceFoodModel> delivery_cost;

        public ArrayList<ServiceFoodModel> getDelivery_cost() {
            return delivery_cost;
        }
    }
}
