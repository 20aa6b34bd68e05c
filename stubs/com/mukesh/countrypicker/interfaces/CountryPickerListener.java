package com.mukesh.countrypicker.interfaces;

/*
 * Stand-in for the CountryPicker library (com.mukesh.countrypicker). Written from the app's callers.
 */

/**
 * Told which country was tapped in a CountryPicker.
 */
public interface CountryPickerListener {

    /**
     * @param name              the country's display name
     * @param code              its ISO 3166 two-letter code
     * @param dialCode          its dialling code ("" here: the JDK does not know them)
     * @param flagDrawableResID its flag drawable (0 here: no flags are shipped)
     */
    void onSelectCountry(String name, String code, String dialCode, int flagDrawableResID);
}
