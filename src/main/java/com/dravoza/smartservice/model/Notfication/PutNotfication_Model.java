/*
 * Outgoing body holding notification_id, order_status_id and order_id; with no @SerializedName,
 * Gson writes each one under its own field name.
 */
package com.dravoza.smartservice.model.Notfication;

public class PutNotfication_Model
{

    private String notification_id;
    private String order_status_id;
    private String order_id;

    public PutNotfication_Model(String notification_id, String order_status_id, String order_id) {
        this.notification_id = notification_id;
        this.order_status_id = order_status_id;
        this.order_id = order_id;
    }
}
