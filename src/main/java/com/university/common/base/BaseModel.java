/*
 * Marker interface with no methods, bounding the model type argument of screens and presenters.
 */
package com.university.common.base;

public interface BaseModel {
}
