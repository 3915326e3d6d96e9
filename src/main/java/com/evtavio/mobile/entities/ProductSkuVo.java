package com.evtavio.mobile.entities;

/** A product's SKU; nothing reads its fields yet. */
public class ProductSkuVo {
}
