package com.norneno.presentation.feature.personalinfo.model;

/**
 * View model of one personal-info text field, built by TextDataModelMapper.
 */
public class TextDataModel {

    /**
     * Stays null until setName is called.
     */
    private TextDataModelName name;
    private String group;
    private boolean isRequired;
    private int inputType;
    private String hint;

    public TextDataModelName getName() {
        return name;
    }

    /**
     * Takes the server's lower-case field name; valueOf throws for a name with no matching
     * constant.
     */
    public void setName(String name) {
        // A null name throws here. Upper-casing uses the default locale.
        this.name = TextDataModelName.valueOf(name.toUpperCase());
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public boolean isRequired() {
        return isRequired;
    }

    public void setIsRequired(boolean isRequired) {
        this.isRequired = isRequired;
    }

    public int getInputType() {
        return inputType;
    }

    public void setInputType(int inputType) {
        this.inputType = inputType;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }
}
