package com.norneno.data.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An order-form field sent by the server: its lower-case name, its group ("address" for address
 * parts) and whether it must be filled.
 */
public class TextData implements Serializable {
    @SerializedName("name")
    private String name;
    /**
     * Null when the server sends no group.
     */
    @SerializedName("group")
    private String group;
    /**
     * False when the server leaves it out, as Gson keeps the default.
     */
    @SerializedName("required")
    private boolean required;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGroup() {
        return group;
    }

    public boolean isRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }
}
