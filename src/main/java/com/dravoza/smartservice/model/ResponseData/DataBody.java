/*
 * One Gson model shared by several responses, with categories, food options, order totals, a
 * service, an address and item text all in one object. Each response fills only the keys it
 * carries, so the remaining fields stay null and callers must null-check the one they expect.
 * Fields are public and also have getters, so they can be read or changed either way.
 */
package com.dravoza.smartservice.model.ResponseData;

import com.dravoza.smartservice.model.Categorys.SupCategory;
import com.dravoza.smartservice.model.Categorys.SupCategory_list;
import com.dravoza.smartservice.model.Food.DataTotal;
import com.dravoza.smartservice.model.Food.OptionsFood;
import com.dravoza.smartservice.model.Services.ServicesModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DataBody
{
    /**
     * sub_categories and subcategory_list are different keys with different element types,
     * SupCategory and SupCategory_list.
     */
    @SerializedName("sub_categories")
    @Expose
    public ArrayList<SupCategory> sub_categories ;

    @SerializedName("subcategory_list")
    @Expose
    public ArrayList<SupCategory_list> subcategory_list ;





    /**
     * options and option are separate lists of the same OptionsFood type; whichever key a response
     * uses is filled, and the other stays null.
     */
    @SerializedName("options")
    @Expose
    public ArrayList<OptionsFood> options;



    @SerializedName("option")
    @Expose
    public ArrayList<OptionsFood> option;


    /**
     * price is a String and is not parsed into a number here.
     */
    @SerializedName("price")
    @Expose
    public String price ;

    @SerializedName("firstname")
    @Expose
    public String firstname ;
    @SerializedName("status")
    @Expose
    public String status;

    @SerializedName("name")
    @Expose
    public String name ;


    @SerializedName("services")
    @Expose
    public ServicesModel services;


    /**
     * totals holds DataTotal entries exactly as sent, in server order.
     */
    @SerializedName("totals")
    @Expose
    public ArrayList<DataTotal> totals;

    @SerializedName("address_1")
    @Expose
    public String address_1;


    @SerializedName("city")
    @Expose
    public String city;



    @SerializedName("description")
    @Expose
    public String description ;

    @SerializedName("image")
    @Expose
    public String image ;




    public ArrayList<SupCategory_list> getSubcategory_list() {
        return subcategory_list;
    }

    public ArrayList<SupCategory> getSub_categories() {
        return sub_categories;
    }

    public String getFirstname() {
        return firstname;
    }

    public String getStatus() {
        return status;
    }

    public ServicesModel getServices() {
        return services;
    }

    public ArrayList<DataTotal> getTotals() {
        return totals;
    }

    public String getAddress_1() {
        return address_1;
    }

    public String getCity() {
        return city;
    }

    public ArrayList<OptionsFood> getOptions() {
        return options;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }


    public ArrayList<OptionsFood> getOption() {
        return option;
    }
}
