/*
 * Outgoing body that keeps country_code and telephone as separate strings, serialized under those
 * field names.
 */
package com.dravoza.smartservice.model.Register;

public class PhoneModel
{

      private String country_code;
    private   String  telephone;

    public PhoneModel(String country_code, String telephone) {
        this.country_code = country_code;
        this.telephone = telephone;
    }
}
