/*
 * Gson model of a login response with "data", "error" and "success" keys. Here success is a String
 * and data is an untyped list.
 */
package com.dravoza.smartservice.model.Register;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ResponseLogin {

    /**
     * Because the elements are typed Object, Gson builds maps, lists, strings, doubles or booleans
     * for them, so callers must cast or convert each entry.
     */
    @SerializedName("data")
    private List<Object> mData;
    @SerializedName("error")
    private ArrayList<String> mError;
    @SerializedName("success")
    private String mSuccess;

    public List<Object> getData() {
        return mData;
    }

    public void setData(List<Object> data) {
        mData = data;
    }

    public ArrayList<String>  getError() {
        return mError;
    }

    /**
     * The first error message, or "" when the list is missing or empty, so a dialog shows none.
     */
    public String getFirstError() {
        return mError == null || mError.isEmpty() ? "" : mError.get(0);
    }

    public String getSuccess() {
        return mSuccess;
    }

    public void setSuccess(String success) {
        mSuccess = success;
    }

}
