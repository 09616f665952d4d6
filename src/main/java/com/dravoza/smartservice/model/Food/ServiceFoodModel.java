/*
 * Gson fills this class from JSON and exposes each field through a getter.
 */
package com.dravoza.smartservice.model.Food;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A delivery city with its cost, kept as the server's text.
 */
public class ServiceFoodModel {
    @SerializedName("city_id")
    @Expose
    private String city_id;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * Kept as text, so a caller must parse it before doing any arithmetic.
     */
    @SerializedName("delivery_cost")
    @Expose
    private String delivery_cost;

    public String getCity_id() {
        return city_id;
    }

    public String getName() {
        return name;
    }

    public String getDelivery_cost() {
        return delivery_cost;
    }
}
