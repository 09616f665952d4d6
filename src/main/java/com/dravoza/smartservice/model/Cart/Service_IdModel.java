package com.dravoza.smartservice.model.Cart;

/**
 * Request body without getters: the field name is the JSON key.
 */
public class Service_IdModel {
    private String service_id;

    public Service_IdModel(String service_id) {
        this.service_id = service_id;
    }
}
