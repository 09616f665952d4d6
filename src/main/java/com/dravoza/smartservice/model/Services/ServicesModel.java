/*
 * Holds one service record as Gson reads it, with a field for every key the server may send: key
 * and value pairs, service and category data, provider contact, delivery, order figures and
 * options. Any field whose key is missing from a given response stays null, so callers should
 * check before use. The nested details object is mapped to Details, and the option array is mapped
 * to a list of OptionsFood.
 */
package com.dravoza.smartservice.model.Services;

import com.dravoza.smartservice.model.Cart.Details;
import com.dravoza.smartservice.model.Food.OptionsFood;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ServicesModel {

    /**
     * The key and value fields hold a plain pair of strings, filled independently of the rest of
     * the record.
     */
    @SerializedName("key")
    @Expose
    private String key ;

    @SerializedName("value")
    @Expose
    private String value;

    @SerializedName("name")
    @Expose
    private String name ;
    @SerializedName("image")
    @Expose
    private String image ;
    @SerializedName("service_id")
    @Expose
    private String service_id ;
    /**
     * Price, total and quantity arrive as strings, so any arithmetic on them has to parse the
     * values first.
     */
    @SerializedName("price")
    @Expose
    private String price ;
    @SerializedName("category_id")
    @Expose
    private String category_id ;
    @SerializedName("category_name")
    @Expose
    private String category_name ;
    @SerializedName("delivery")
    @Expose
    private String delivery ;
    @SerializedName("address")
    @Expose
    private String address ;
    @SerializedName("total")
    @Expose
    private String total ;
    /**
     * Mapped to a Details object when the JSON has a "details" object; otherwise this field is
     * null.
     */
    @SerializedName("details")
    @Expose
    private Details details ;

    @SerializedName("provider_id")
    @Expose
    private String provider_id ;

    @SerializedName("provider")
    @Expose
    private String provider ;

    @SerializedName("provider_telephone")
    @Expose
    private String provider_telephone ;


    /**
     * Stored exactly as the server formats it; nothing here parses the date.
     */
    @SerializedName("date")
    @Expose
    private String date ;

    @SerializedName("quantity")
    @Expose
    private String quantity ;

    @SerializedName("service_name")
    @Expose
    private String service_name ;

    /**
     * Null, not an empty list, when the "option" key is missing.
     */
    @SerializedName("option")
    @Expose
    private ArrayList<OptionsFood> option ;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getService_id() {
        return service_id;
    }

    public String getPrice() {
        return price;
    }

    public String getCategory_id() {
        return category_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public String getDelivery() {
        return delivery;
    }

    public String getAddress() {
        return address;
    }

    public String getTotal() {
        return total;
    }

    public Details getDetails() {
        return details;
    }

    public String getProvider_id() {
        return provider_id;
    }

    public String getProvider() {
        return provider;
    }

    public String getProvider_telephone() {
        return provider_telephone;
    }

    public String getDate() {
        return date;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getService_name() {
        return service_name;
    }

    /**
     * Returns the model's own list, so changes a caller makes to it are also seen through this
     * model.
     */
    public ArrayList<OptionsFood> getOption() {
        return option;
    }
}
