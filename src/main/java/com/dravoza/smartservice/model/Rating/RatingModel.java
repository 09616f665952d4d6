package com.dravoza.smartservice.model.Rating;

/**
 * Request body without getters: the field names are the JSON keys.
 */
public class RatingModel {
    private String name;
    private String review;
    private String rating;

    public RatingModel(String name, String review, String rating) {
        this.name = name;
        this.review = review;
        this.rating = rating;
    }
}
