/*
 * Carries a product's detail data. The image, spec and SKU lists start empty rather than null, so
 * they can be iterated without null checks; IsOpenSale defaults to true and IsFavorite to false.
 */
package com.evtavio.mobile.entities;

import java.util.ArrayList;
import java.util.List;

public class ProductDetailVo {
	public String Id;

	public String Name;

	public String Desc;

	public String Price;

	public String Stock;

	public String SaleCount;

	public boolean IsOpenSale = true;

	// 是否已经收藏
	public boolean IsFavorite = false;

	public String MarketPrice;

	public String DefaultSKUId;

	public List<String> Images = new ArrayList<String>();

	public List<ProductStandardVo> Standards = new ArrayList<ProductStandardVo>();

	public List<ProductSkuVo> SKUs = new ArrayList<ProductSkuVo>();

}
