package com.dravoza.smartservice.model.Register;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer to a confirmed code: the signed-in user under "data".
 */
public class ResponseOtp {
    @SerializedName("data")
    @Expose
    private Data data;

    public Data getData() {
        return data;
    }
}
