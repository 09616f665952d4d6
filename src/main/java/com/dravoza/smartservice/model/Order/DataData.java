/*
 * Wraps a response whose top-level "data" array Gson maps into OrderModel entries; getData is null
 * when the key is missing.
 */
package com.dravoza.smartservice.model.Order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DataData {

@SerializedName("data")
@Expose
private ArrayList<OrderModel> data = null;

public ArrayList<OrderModel> getData() {
        return data;
        }
        }
