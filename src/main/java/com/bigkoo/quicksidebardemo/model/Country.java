/*
 * A data holder of three strings with getters and setters; nothing is checked or derived, so each
 * field stays null until it is set.
 */
package com.bigkoo.quicksidebardemo.model;

/**
 * One row of the letter-indexed list: an id, the name shown, and the first letter it is grouped
 * under.
 */
public class Country {
    private String id;
    private String countryName;
    /**
     * Set separately from countryName; nothing here derives one from the other.
     */
    private String firstLetter;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }
}
