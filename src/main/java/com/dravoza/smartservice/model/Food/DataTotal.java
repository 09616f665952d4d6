package com.dravoza.smartservice.model.Food;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One line of a cart's totals; value is text.
 */
public class DataTotal {
    @SerializedName("value")
    @Expose
    private String value;

    public String getValue() {
        return value;
    }
}
