/*
 * Holds the parts of a delivery address as separate strings, each with a plain getter and setter.
 * None of the setters check their input, so any part may be null until it is set. Nothing here
 * joins the parts into a single line.
 */
package com.norneno.data.db.dto;

/**
 * Delivery address parts of the user.
 */
public class Address {
    private String street;
    private String home;
    private String block;
    private String entrance;
    /**
     * Kept as a String like every other part, so a value with leading zeros or letters is stored
     * exactly as given.
     */
    private String code;
    private String floor;
    private String apartment;

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getHome() {
        return home;
    }

    public void setHome(String home) {
        this.home = home;
    }

    public String getBlock() {
        return block;
    }

    public void setBlock(String block) {
        this.block = block;
    }

    public String getEntrance() {
        return entrance;
    }

    public void setEntrance(String entrance) {
        this.entrance = entrance;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getFloor() {
        return floor;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public String getApartment() {
        return apartment;
    }

    public void setApartment(String apartment) {
        this.apartment = apartment;
    }
}
