package com.dravoza.smartservice;

/**
 * One-method callback that screens keep in static fields, so another class can hand them a value
 * as text.
 */
public interface ValueListener {
    void onValue(String value);
}
