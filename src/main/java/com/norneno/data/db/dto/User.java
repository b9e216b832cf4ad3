/*
 * Holds one customer's profile as an ORMLite row in the "user" table, with an Address object kept
 * beside it in memory. setData and getData route a TextDataModelName key to the matching value, so
 * callers can read and write every profile value through one key instead of separate accessors.
 * Keys for address parts go to the Address object, while name, contact, discount and promo code go
 * to this row's own columns.
 */
package com.norneno.data.db.dto;

import com.norneno.presentation.feature.personalinfo.model.TextDataModelName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "user")
public class User {

    /**
     * Marked as the ORMLite id column, so it is the table's primary key; it defaults to 0 and
     * nothing in this class changes it.
     */
    @DatabaseField(id = true, columnName = "id")
    private int id = 0;
    @DatabaseField(columnName = "name")
    public String name;
    @DatabaseField(columnName = "phone")
    public String phone;
    @DatabaseField(columnName = "email")
    public String email;
    /**
     * Has no DatabaseField annotation, so ORMLite does not store it in the user table; it is
     * created with the User so address keys in setData and getData work on a fresh instance.
     */
    public Address address = new Address();
    @DatabaseField(columnName = "discount")
    public String discount;
    @DatabaseField(columnName = "promo_code")
    public String promoCode;

    /**
     * Stores value in the field the key names; a key without a case leaves the User unchanged, and
     * a null key makes the enum switch throw NullPointerException.
     */
    public void setData(TextDataModelName field, String value) {
        switch (field) {
            case NAME:
                name = value;
                break;
            case EMAIL:
                email = value;
                break;
            case PHONE:
                phone = value;
                break;
            case APARTMENT:
                address.setApartment(value);
                break;
            case FLOOR:
                address.setFloor(value);
                break;
            case CODE:
                address.setCode(value);
                break;
            case BLOCK:
                address.setBlock(value);
                break;
            case ENTRANCE:
                address.setEntrance(value);
                break;
            case HOME:
                address.setHome(value);
                break;
            case STREET:
                address.setStreet(value);
                break;
            case DISCOUNT:
                discount = value;
                break;
            case PROMO_CODE:
                promoCode = value;
                break;
        }
    }

    /**
     * Mirrors setData key for key: returns null for a key without a case or a value never set,
     * e.g. after setData(STREET, "Main") this returns "Main" read back through the Address.
     */
    public String getData(TextDataModelName field) {
        String res = null;
        switch (field) {
            case NAME:
                res = name;
                break;
            case EMAIL:
                res = email;
                break;
            case PHONE:
                res = phone;
                break;
            case APARTMENT:
                res = address.getApartment();
                break;
            case FLOOR:
                res = address.getFloor();
                break;
            case CODE:
                res = address.getCode();
                break;
            case BLOCK:
                res = address.getBlock();
                break;
            case ENTRANCE:
                res = address.getEntrance();
                break;
            case HOME:
                res = address.getHome();
                break;
            case STREET:
                res = address.getStreet();
                break;
            case DISCOUNT:
                res = discount;
                break;
            case PROMO_CODE:
                res = promoCode;
                break;
        }
        return res;
    }
}
