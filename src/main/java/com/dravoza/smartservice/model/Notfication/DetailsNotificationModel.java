/*
 * Read-only Gson model for one entry of the details response's "services" list, covering the
 * service, its category, the provider, and an order's delivery, address and total. Every value
 * arrives as a String, prices and ids included, so callers parse numbers themselves; Gson's string
 * adapter also accepts JSON numbers for these fields. Fields are filled only by deserialization,
 * because there are no setters or constructors, and any key missing from the JSON leaves its field
 * null.
 */
package com.dravoza.smartservice.model.Notfication;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DetailsNotificationModel
{
    @SerializedName("key")
    @Expose
    private String key;
    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("price")
    @Expose
    private String price;

    @SerializedName("category_id")
    @Expose
    private String category_id;

    /**
     * provider_telephone is kept as text, so leading zeros or a plus sign survive unchanged.
     */
    @SerializedName("provider_telephone")
    @Expose
    private String provider_telephone;

    @SerializedName("provider")
    @Expose
    private String provider;
    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("service_name")
    @Expose
    private String service_name;

    @SerializedName("service_id")
    @Expose
    private String service_id;

    public String getKey() {
        return key;
    }

    @SerializedName("image")
    @Expose
    private String image;

    @SerializedName("provider_id")
    @Expose
    private String provider_id;




    @SerializedName("category_name")
    @Expose
    private String category_name;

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

    @SerializedName("delivery")
    @Expose
    private String delivery;

    @SerializedName("address")
    @Expose
    private String address;
    /**
     * total is a separate string from price and delivery; nothing here computes one from the
     * others, so getTotal returns the figure exactly as sent.
     */
    @SerializedName("total")
    @Expose
    private String total;

    public String getDelivery() {
        return delivery;
    }

    public String getAddress() {
        return address;
    }

    public String getTotal() {
        return total;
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

    public String getService_name() {
        return service_name;
    }
}
