package com.evtavio.mobile.entities;

/** A product's standard (size, colour, ...); nothing reads its fields yet. */
public class ProductStandardVo {
}
