/*
 * Adds only the phone numbers to the inherited Country row, so the letter-indexed list can hold a
 * contact wherever it takes a Country. phoneNumbers stays null until setPhoneNumbers runs.
 */
package com.evrovan.maritime.bean;

import com.bigkoo.quicksidebardemo.model.Country;

import java.util.ArrayList;

/**
 * One address-book contact, a row of the letter-indexed contact list (id, display name in
 * countryName, index letter in firstLetter), with its phone numbers.
 */
public class Contact extends Country {
    private ArrayList<String> phoneNumbers;

    public ArrayList<String> getPhoneNumbers() {
        return phoneNumbers;
    }

    public void setPhoneNumbers(ArrayList<String> phoneNumbers) {
        this.phoneNumbers = phoneNumbers;
    }
}
