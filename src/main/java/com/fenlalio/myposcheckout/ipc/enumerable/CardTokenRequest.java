package com.fenlalio.myposcheckout.ipc.enumerable;

import java.util.HashMap;
import java.util.Map;

/**
 * Enum for the supported by the myPOS API card token request options
 * 
 */
public enum CardTokenRequest {
	/**
	 * With this value you instruct the myPOS system not to ask for CardToken in order to be
	 * able use it later.
	 */
	DO_NOT_REQUEST_TOKEN(0),
	
	/**
	 * With this value will be created a new card token and will be returned in API answer. It
	 * can be used later for repetitive payments (without the necessity of repeating the card data
	 * again and again).
	 */
	STORE_AND_REQUEST_TOKEN(1),
	
	/**
	 * With this value besides charging the customer the card token will be stored.
	 */
	PAY_AND_REQUEST_TOKEN(2);
	
	private final int value;
	/**
	 * Reverse index from API code to member, filled once by the static block below. Codes must
	 * stay unique: a repeated code would make the later member overwrite the earlier one.
	 */
	private static final Map<Integer, CardTokenRequest> map = new HashMap<Integer, CardTokenRequest>();
	
	CardTokenRequest(int value) {
		this.value = value;
	}
	/**
	* Method to get the corresponding to the value API code
	*
	* @return API code
	*/
	public int getValue() {
		return value;
	}

	/**
	 * Static method to return corresponding CardTokenRequest enum member for given API code
	 * @param value code from the API endpoint
	 * @return CardTokenRequest enum member, or null if the code is unknown
	 */
	public static CardTokenRequest forCode(int value) {
		// Any code not defined above, such as 3 or -1, gives null, so callers must check before
		// using the result.
		return map.get(value);
	}
	
    static {
        // Runs once at class initialization, after all constants and the map exist.
        for (CardTokenRequest cardTokenRequest : CardTokenRequest.values()) {
            map.put(cardTokenRequest.getValue(), cardTokenRequest);
        }
    }
}
