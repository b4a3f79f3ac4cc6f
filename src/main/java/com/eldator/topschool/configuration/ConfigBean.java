/*
 * Carries a configuration row between ConfigHelper and its callers. ConfigHelper matches rows on
 * property and propertyType together. A bean it returns for a key with no row has all three fields
 * null.
 */
package com.eldator.topschool.configuration;

/**
 * One row of the configuration table: a property, its value and the type it is looked up by.
 */
public class ConfigBean {
    private String property, value, propertyType;

    public String getProperty() { return property; }

    public void setProperty(String property) { this.property = property; }

    public String getValue() { return value; }

    public void setValue(String value) { this.value = value; }

    public String getPropertyType() { return propertyType; }

    public void setPropertyType(String propertyType) { this.propertyType = propertyType; }
}
