/*
 * Nested object of the register Data response that carries only a service_name string; the field
 * is null when absent from the JSON.
 */
package com.dravoza.smartservice.model.Provider;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Provider_Detils
{
    @SerializedName("service_name")
    @Expose
    private String service_name;

    public String getService_name() {
        return service_name;
    }
}
