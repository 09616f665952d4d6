/*
 * Read-only Gson model of one order in a list, holding customer contact details, the requested
 * date and time, the address and the current status. All values are Strings set only by
 * deserialization, and any key absent from the JSON leaves its field null.
 */
package com.dravoza.smartservice.model.Order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrderModel {

@SerializedName("order_id")
@Expose
private String order_id;


@SerializedName("customer_name")
@Expose
private String customer_name;
@SerializedName("customer_telephone")
@Expose
private String customer_telephone;
/**
 * wanted_date and wanted_time are separate strings that are not parsed here, so their format is
 * whatever the server sends.
 */
@SerializedName("wanted_date")
@Expose
private String wanted_date;
@SerializedName("wanted_time")
@Expose
private String wanted_time;
@SerializedName("address")
@Expose
private String address;
@SerializedName("order_status")
@Expose
private String order_status;

public String getOrder_id() {
        return order_id;
        }


public String getCustomer_name() {
        return customer_name;
        }

public String getCustomer_telephone() {
        return customer_telephone;
        }

public String getWanted_date() {
        return wanted_date;
        }

public String getWanted_time() {
        return wanted_time;
        }

public String getAddress() {
        return address;
        }

public String getOrder_status() {
        return order_status;
        }
        }
