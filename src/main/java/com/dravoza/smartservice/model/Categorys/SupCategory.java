package com.dravoza.smartservice.model.Categorys;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One sub category chip: its name and the id its services are loaded by.
 */
public class SupCategory {
    @SerializedName("category_id")
    @Expose
    private String category_id;
    @SerializedName("name")
    @Expose
    private String name;

    public String getCategory_id() {
        return category_id;
    }

    public String getName() {
        return name;
    }
}
