/*
 * Gson model of a register response, where "data" is a single String, "error" is a list of
 * messages and "success" is a Long.
 */
package com.dravoza.smartservice.model.Register;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ResponseRegister
{
    @SerializedName("data")
    private String data;
    @SerializedName("error")
    private ArrayList<String> mError;
    /**
     * The type is Long rather than long, so a missing "success" key gives null, and auto-unboxing
     * that null would throw a NullPointerException.
     */
    @SerializedName("success")
    private Long mSuccess;


    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public ArrayList<String> getmError() {
        return mError;
    }

    public void setmError(ArrayList<String> mError) {
        this.mError = mError;
    }

    public Long getSuccess() {
        return mSuccess;
    }

    public void setSuccess(Long success) {
        mSuccess = success;
    }
}
