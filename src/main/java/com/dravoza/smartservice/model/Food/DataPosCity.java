package com.dravoza.smartservice.model.Food;

/**
 * Request body without getters: the field names are the JSON keys.
 */
public class DataPosCity {
    private String key;
    private String delivery;
    private String city_id;

    public DataPosCity(String key, String delivery, String city_id) {
        this.key = key;
        this.delivery = delivery;
        this.city_id = city_id;
    }
}
