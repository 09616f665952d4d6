/*
 * Holds the "services" array of a details response, with each element mapped by Gson to a
 * DetailsNotificationModel.
 */
package com.dravoza.smartservice.model.Notfication;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DetailsModel
{
    /**
     * The field is public and also read through getServices; it stays null when the JSON lacks
     * this key.
     */
    @SerializedName("services")
    @Expose
    public ArrayList<DetailsNotificationModel> services ;

    public ArrayList<DetailsNotificationModel> getServices()
    {
        return services;
    }
}
