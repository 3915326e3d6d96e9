/*
 * Holds one shopping-cart line. Selected starts true, so a new line counts as chosen; Quantity and
 * Stock are ints, while prices stay strings.
 */
package com.evtavio.mobile.entities;

/**
 * 购物车列表子项
 */
public class CertVo {
	public boolean Selected = true;// 是否选中 false:未选中 true：选中
	public String ProductId;
	public String SkuId;
	public String Name;
	public String SkuContent;
	public String Price;
	public int Quantity;
	public String Total;
	public String Image;
	public int Stock;
}
