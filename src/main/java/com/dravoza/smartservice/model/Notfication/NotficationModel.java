/*
 * Gson model for one notification in the list that DataNotficaion wraps, linking it to an order
 * and its sender. approve, disapprove and order_status are all Strings, so any status check is a
 * string comparison done by the caller; nothing here validates or converts them. There are no
 * setters, and a missing key leaves its field null.
 */
package com.dravoza.smartservice.model.Notfication;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NotficationModel {

    @SerializedName("notification_id")
    @Expose
    private String notification_id;

    @SerializedName("order_id")
    @Expose
    private String order_id;
    @SerializedName("sender")
    @Expose
    private String sender;
    @SerializedName("date_added")
    @Expose
    private String date_added;
    @SerializedName("approve")
    @Expose
    private String approve;
    @SerializedName("disapprove")
    @Expose
    private String disapprove;
    @SerializedName("order_status")
    @Expose
    private String order_status;

    @SerializedName("text")
    @Expose
    private String text;

    /**
     * sender_id is kept apart from the value held in sender.
     */
    @SerializedName("sender_id")
    @Expose
    private String sender_id;

    public String getOrder_id() {
        return order_id;
    }

    public String getSender() {
        return sender;
    }

    public String getDate_added() {
        return date_added;
    }

    public String getApprove() {
        return approve;
    }

    public String getDisapprove() {
        return disapprove;
    }

    public String getOrder_status() {
        return order_status;
    }

    public String getNotification_id() {
        return notification_id;
    }

    public String getText() {
        return text;
    }

    public String getSender_id() {
        return sender_id;
    }
}
