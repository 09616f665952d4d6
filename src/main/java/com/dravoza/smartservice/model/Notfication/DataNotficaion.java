/*
 * Gson wrapper for a response whose top-level "data" array becomes a list of NotficationModel
 * entries; getData stays null when that key is absent.
 */
package com.dravoza.smartservice.model.Notfication;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DataNotficaion {

    @SerializedName("data")
    @Expose
    private ArrayList<NotficationModel> data = null;

    public ArrayList<NotficationModel> getData() {
        return data;
    }
}
