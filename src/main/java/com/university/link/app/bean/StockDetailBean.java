/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.university.link.app.bean;

public class StockDetailBean{
}
