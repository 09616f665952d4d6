package com.dravoza.smartservice.model.Food;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A food option group ("select" or "checkbox") with its values, one of those values, or, in a
 * cart, a chosen option with its value. Only the keys a response sends are filled.
 */
public class OptionsFood {
    @SerializedName("service_option_id")
    @Expose
    private String service_option_id;
    @SerializedName("service_option_value_id")
    @Expose
    private String service_option_value_id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("price")
    @Expose
    private String price;
    @SerializedName("value")
    @Expose
    private String value;
    @SerializedName("option_value")
    @Expose
    private ArrayList<OptionsFood> option_value;

    public String getService_option_id() {
        return service_option_id;
    }

    public String getService_option_value_id() {
        return service_option_value_id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getPrice() {
        return price;
    }

    public String getValue() {
        return value;
    }

    public ArrayList<OptionsFood> getOption_value() {
        return option_value;
    }
}
