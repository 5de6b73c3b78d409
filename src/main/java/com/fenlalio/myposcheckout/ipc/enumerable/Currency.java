/*
 * Currencies that a request can carry. getValue() returns the text sent to the API, which for
 * every constant equals its name.
 */
package com.fenlalio.myposcheckout.ipc.enumerable;

/**
 * Enum for the ISO 4217 currency codes used for the API requests
 * 
 */
public enum Currency {
	EUR("EUR"),
	USD("USD"),
	GBP("GBP"),
	BGN("BGN"),
	CHF("CHF"),
	CZK("CZK"),
	DKK("DKK"),
	HUF("HUF"),
	ISK("ISK"),
	JPY("JPY"),
	NOK("NOK"),
	PLN("PLN"),
	RON("RON"),
	SEK("SEK");
	
	private final String value;
	
	Currency(String value) {
		this.value = value;
	}
		
    /**
     * Method to get the corresponding to the value API string representation
     *
     * @return API string value
     */
    public String getValue() {
        return value;
    }

}
