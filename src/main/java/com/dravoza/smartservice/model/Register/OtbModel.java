/*
 * Outgoing body pairing otp with token, which Gson writes under those field names.
 */
package com.dravoza.smartservice.model.Register;

public class OtbModel
{
    private String otp ;
    private String token;

    public OtbModel(String otp, String token) {
        this.otp = otp;
        this.token = token;
    }
}
