/*
 * Outgoing body pairing key with provider_id; without @SerializedName, Gson uses these field names
 * as the JSON keys.
 */
package com.dravoza.smartservice.model.Provider;

public class Send_Provider
{
    private String key ;

    private String provider_id;

    public Send_Provider(String key, String provider_id) {
        this.key = key;
        this.provider_id = provider_id;
    }
}
