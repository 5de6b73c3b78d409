package com.fenlalio.myposcheckout.ipc.enumerable;

import java.util.HashMap;
import java.util.Map;

/**
 * Enum for the card verification options offered by the myPOS API
 *
 */
public enum CardVerification {
	/**
	 * This value instructs the API to start zero amount debit transaction before
	 * tokenizing the card. It is the normal approach, by the card is tokenized 
	 * only if it passes some authorization.
	 */
	ZERO_AMOUNT_DEBIT(1),
	
	/**
	 * This value instructs the API to authorize and reverse the real amount and currency
	 */
	REAL_AMOUNT_DEBIT(2);
		
	private final int value;
	/**
	 * Filled by the static block from the two constants. A new member needs its own unused code,
	 * or it replaces an existing entry.
	 */
	private static final Map<Integer, CardVerification> map = new HashMap<Integer, CardVerification>();

	CardVerification(int value) {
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
	 * Static method to return corresponding CardVerification enum member for given API code
	 * @param value code from the API endpoint
	 * @return CardVerification enum member, or null if the code is unknown
	 */
	public static CardVerification forCode(int value) {
		// Only 1 and 2 resolve. Any other value, such as 0, yields null, which callers must
		// handle.
		return map.get(value);
	}
	
    static {
        // Indexes every constant once, when the enum class is first initialized.
        for (CardVerification cardVerification : CardVerification.values()) {
            map.put(cardVerification.getValue(), cardVerification);
        }
    }
}
