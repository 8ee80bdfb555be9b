/*
 * Plain data holder for a product with the same fields as Product, though categoryId and
 * categoryName come before code here. All values are strings, so price or discountPercent need
 * parsing before any arithmetic, and the two types are separate, so one cannot be passed where the
 * other is expected.
 */
package com.mitevan.model;

import java.util.ArrayList;

public class ProductModel extends BaseModel
{
	/*
	{                
            "id": 38,
            "product_code": "13",
            "product_name": "صندلی10",
            "image": "uploads/09ec0aea96cc0ad74d7c28962c344fb6.jpg",
            "price": "1000000",
            "fellow_price": "10000",
            "assemble_cost": "0",
            "discount_percent": "10",
            "product_material": "WOOD",
            "properties": null,
            "product_height": "120",
            "product_lenght": "130",
            "product_width": "0",
            "product_weight": "0",
            "product_style": "کلاسیک",
            "product_categories": {
                "149": {
                    "category_id": "149",
                    "product_id": "38"
                }
            },
            "city": [
                "تهران",
                "شیراز",
                "اصفهان"
            ]
        },
	*/
	public String id;
	public String categoryId;
	public String categoryName;
	public String code;
	public String name;
	public String image;
	public String price;
	public String fellowPrice;
	public String assembleCost;
	public String discountPercent;
	/**
	 * In the sample this is an upper-case code such as WOOD rather than display text.
	 */
	public String material;
	public String description;
	public String height;
	public String lenght;
	public String width;
	public String weight;
	public String style;
	public String supplier;
	
	public String additionalDetails;
	public String warrantyDesc;
	public String assembleStatus;
	public String afterSellService;
	
	/**
	 * Stays null unless a caller assigns it.
	 */
	public ArrayList<String> cities;
}
