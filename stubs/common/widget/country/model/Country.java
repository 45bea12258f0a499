/*
 * Stand-in for the country-picker widget library's entry (common.widget.country.model, not served by any registry):
 * the tree's com.bigkoo.quicksidebardemo.model.Country (name and first letter) with the country's dialling code.
 */
package common.widget.country.model;

public class Country extends com.bigkoo.quicksidebardemo.model.Country {
    private String countryNumber;

    public String getCountryNumber() {
        return countryNumber;
    }
}
