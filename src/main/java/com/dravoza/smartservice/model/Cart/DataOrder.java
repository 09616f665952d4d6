package com.dravoza.smartservice.model.Cart;

import com.dravoza.smartservice.model.ResponseData.Data;

/**
 * A cart answer: the same "data" object as every other Data response, with the cart's services
 * and totals.
 */
public class DataOrder extends Data {
}
