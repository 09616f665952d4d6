/*
 * Top-level wrapper whose "data" object Gson maps to a DetailsModel; getData returns null when the
 * key is absent.
 */
package com.dravoza.smartservice.model.Notfication;

import com.google.gson.annotations.SerializedName;

public class DetailsBody
{
    @SerializedName("data")
    private DetailsModel data;

    public DetailsModel getData()
    {
        return data;
    }

}
