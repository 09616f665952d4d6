package com.dravoza.smartservice.model.Cart;

/**
 * Request body without getters: the field names are the JSON keys.
 */
public class DetailsOrder_Model {
    private String key;
    private String note;
    private String wanted_time;
    private String wanted_date;

    public DetailsOrder_Model(String key, String note, String wanted_time, String wanted_date) {
        this.key = key;
        this.note = note;
        this.wanted_time = wanted_time;
        this.wanted_date = wanted_date;
    }
}
