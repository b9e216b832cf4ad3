/*
 * One row of the settings table. The name is the primary key, and the value is stored as
 * serialized bytes, so any Serializable object fits.
 */
package com.norneno.data.db.dto;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * One stored settings object under its name.
 */
@DatabaseTable(tableName = "settings")
public class Setting {

    @DatabaseField(id = true, columnName = "name")
    private String name;
    @DatabaseField(columnName = "value", dataType = DataType.SERIALIZABLE)
    private Serializable value;

    /**
     * ORMLite needs a no-argument constructor to build rows when it reads them.
     */
    Setting() {
    }

    public Setting(String name, Serializable value) {
        this.name = name;
        this.value = value;
    }

    public Serializable getValue() {
        return value;
    }
}
