/*
 * Stand-in for the country-picker library's list entry (lib.picker.country.model.Country), not served by any
 * registry: a name and the phone-book group label ("A".."Z", "#") the letter index groups entries by.
 */
package lib.picker.country.model;

public class Country {
    protected String name;
    protected String phonebookLabel;

    public String getName() {
        return name;
    }

    public String getPhonebookLabel() {
        return phonebookLabel;
    }

    public void setPhonebookLabel(String phonebookLabel) {
        this.phonebookLabel = phonebookLabel;
    }

    /** The letter the entry is indexed under: its phone-book group label. */
    public String getFirstLetter() {
        return phonebookLabel;
    }
}
