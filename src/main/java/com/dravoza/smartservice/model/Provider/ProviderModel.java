/*
 * Gson model for one provider in a list, holding the name, rating, service_name and provider_id,
 * all as read-only Strings.
 */
package com.dravoza.smartservice.model.Provider;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProviderModel {

@SerializedName("name")
@Expose
private String name;
/**
 * rating is a String, so callers must parse it before using it as a number; Gson also accepts a
 * JSON number here.
 */
@SerializedName("rating")
@Expose
private String rating;
@SerializedName("service_name")
@Expose
private String service_name;
@SerializedName("provider_id")
@Expose
private String provider_id;

public String getName() {
        return name;
        }


public String getService_name() {
        return service_name;
        }



public String getRating() {
        return rating;
        }

public String getProvider_id() {
        return provider_id;
        }
        }
