/*
 * Top-level wrapper whose "data" object Gson maps into the shared DataBody; getData returns null
 * when the key is absent.
 */
package com.dravoza.smartservice.model.ResponseData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Data
{
    @SerializedName("data")
    @Expose
    private DataBody data ;

    public DataBody getData() {
        return data;
    }
}
