package com.dravoza.smartservice.model.Location;

/**
 * Request body without getters: the field names are the JSON keys. The address fields are left
 * out when only the place is sent.
 */
public class LocationModel {
    private String latitude;
    private String longitude;
    private String address_1;
    private String city;

    public LocationModel(String latitude, String longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public LocationModel(String latitude, String longitude, String address_1, String city) {
        this(latitude, longitude);
        this.address_1 = address_1;
        this.city = city;
    }
}
