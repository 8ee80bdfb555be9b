/*
 * Three public strings with no behaviour, all null until a caller fills them.
 */
package com.mitevan.model;

/**
 * A product offered beside another one, shown in the detail screen's supplement strip.
 */
public class ProductSuplemmentModel extends BaseModel {
    public String id;
    public String imageUrl;
    public String name;
}
