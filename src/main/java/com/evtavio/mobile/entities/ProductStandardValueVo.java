/*
 * One selectable value of a product spec; hasStock is a boxed Boolean, so it is null until set.
 */
package com.evtavio.mobile.entities;

public class ProductStandardValueVo {

	public String Id;

	public String Name;

	// 判断当前是否有可用
	public Boolean hasStock;

}
