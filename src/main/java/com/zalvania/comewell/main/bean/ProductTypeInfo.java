/*
 * Pairs a product type name with its id; unlike its neighbours, it does not implement
 * Serializable.
 */
package com.zalvania.comewell.main.bean;

public class ProductTypeInfo  {
	public String productType;//产品类型
	public String id;//产品ID
}
