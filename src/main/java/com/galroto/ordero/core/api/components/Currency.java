/*
 * Holds currency details read from the short JSON keys given by @SerializedName. There are no
 * setters, so values arrive only through deserialization.
 */
package com.galroto.ordero.core.api.components;

import com.google.gson.annotations.SerializedName;

public class Currency {

    @SerializedName("cc")
    private String countryCode;
    @SerializedName("cuc")
    private String countryCurrency;
    @SerializedName("sy")
    private String symbol;
    @SerializedName("syn")
    private String symbolNative;

    public String getCountryCode() {
        return countryCode;
    }

    public String getCountryCurrency() {
        return countryCurrency;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getSymbolNative() {
        return symbolNative;
    }
}
