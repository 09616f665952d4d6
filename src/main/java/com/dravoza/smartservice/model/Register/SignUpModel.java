/*
 * Outgoing sign-up body holding a name, a location with coordinates, and a phone number split into
 * country code and telephone. It also carries an isProvider flag alongside service data such as
 * service_id, from_time, to_time, price and service_description. With no @SerializedName, Gson
 * writes each field under its own name, so the key is isProvider in camel case while the others
 * use underscores.
 */
package com.dravoza.smartservice.model.Register;

public class SignUpModel
{
    private String name;
    private String location;
    private String latitude ;
    private String longitude;
    private String country_code;
    private String service_id ;
    private String from_time;
    private String to_time;
    private String price ;
    private String service_description ;


    private String  telephone;
    private String isProvider;
    /**
     * agree is a primitive int, so it is always serialized, unlike a null String field, which Gson
     * omits by default.
     */
    private  int agree;


    public SignUpModel(String isProvider,String name,  String latitude, String longitude,
                       String country_code, String telephone,
                       String location, String service_id, String from_time,
                       String to_time, String price, String service_description, int agree) {
        this.isProvider = isProvider;
        this.name=name;
        this.latitude = latitude;
        this.longitude = longitude;
        this.location= location;
        this.country_code = country_code;
        this.telephone = telephone;
        this.location = location;
        this.service_id = service_id;
        this.from_time =from_time;
        this.to_time = to_time;
        this.price = price;
        this.service_description =service_description;
        this.agree = agree;

    }
}
