/*
 * Holds one restaurant entry as Gson reads it: each field is filled from the JSON key named in its
 * @SerializedName, and every value stays a string, ids and status included.
 */
package com.dravoza.smartservice.model.Restaurants;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RestaurantsModel {
    @SerializedName("fullname")
    @Expose
    private String fullname ;

    @SerializedName("provider_id")
    @Expose
    private String provider_id ;


    @SerializedName("description")
    @Expose
    private String description ;


    @SerializedName("name")
    @Expose
    private String name ;


    @SerializedName("category_id")
    @Expose
    private String category_id ;


    @SerializedName("thumb")
    @Expose
    private String thumb ;

    /**
     * Kept as the raw string the server sends; a key missing from the JSON leaves this field null.
     */
    @SerializedName("provider_status")
    @Expose
    private String provider_status;


    public String getFullname() {
        return fullname;
    }

    public String getProvider_id() {
        return provider_id;
    }

    public String getDescription() {
        return description;
    }

    public String getName() {
        return name;
    }

    public String getCategory_id() {
        return category_id;
    }

    public String getThumb() {
        return thumb;
    }

    public String getProvider_status() {
        return provider_status;
    }


}
