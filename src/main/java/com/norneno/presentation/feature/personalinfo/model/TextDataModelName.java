/*
 * Fixed set of input-field identifiers that the mapper switches on.
 */
package com.norneno.presentation.feature.personalinfo.model;

public enum TextDataModelName {
  NAME,
  PHONE,
  EMAIL,
  STREET,
  HOME,
  BLOCK,
  ENTRANCE,
  CODE,
  FLOOR,
  APARTMENT,
  DISCOUNT,
  PERSONS,
  COMMENT,
  CHANGE,
  PROMO_CODE
}
