/*
 * Gson model of account data: fullname, an is_provider flag, a status string and a nested
 * Provider_Detils object. Everything is read-only, and getProvider_detils returns null when
 * "provider_detils" is absent.
 */
package com.dravoza.smartservice.model.Register;

import com.dravoza.smartservice.model.Provider.Provider_Detils;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Data {


    @SerializedName("fullname")
    @Expose
    private String fullname;

    /**
     * is_provider is an int, so a missing key reads as 0 rather than null; Gson also parses a
     * quoted numeric string such as "1".
     */
    @SerializedName("is_provider")
    @Expose
    private int is_provider;

    @SerializedName("status")
    @Expose
    private String status;

    public String getFullname() {
        return fullname;
    }

    public int getIs_provider() {
        return is_provider;
    }

    public String getStatus() {
        return status;
    }

    public Provider_Detils getProvider_detils() {
        return provider_detils;
    }

    @SerializedName("provider_detils")
    @Expose
    private Provider_Detils provider_detils;


}
