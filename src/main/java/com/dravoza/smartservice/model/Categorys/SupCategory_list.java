package com.dravoza.smartservice.model.Categorys;

/**
 * An entry of "subcategory_list"; no member of it is read.
 */
public class SupCategory_list {
}
