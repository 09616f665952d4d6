package com.dravoza.smartservice.model.Cart;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The date and time the customer wants the service, as the server's text.
 */
public class Details {
    @SerializedName("wanted_date")
    @Expose
    private String wanted_date;
    @SerializedName("wanted_time")
    @Expose
    private String wanted_time;

    public String getWanted_date() {
        return wanted_date;
    }

    public String getWanted_time() {
        return wanted_time;
    }
}
