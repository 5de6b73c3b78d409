package com.fenlalio.myposcheckout.ipc.enumerable;

import java.util.HashMap;
import java.util.Map;

/**
 * Enum for the supported card types by the myPOS API.
 *
 */
public enum CardType {
	/**
	 * Card brand - MasterCard. 
	 */
	MASTERCARD(1),
	
	/**
	 * Card brand - Maestro. 
	 */
	MAESTRO(2),
	
	/**
	 * Card brand - VISA. 
	 */
	VISA(3),
	
	/**
	 * Card brand - VISA Electron. 
	 */
	VISA_ELECTRON(4),
	
	/**
	 * Card brand - V Pay. 
	 */
	VPAY(5),
	
	/**
	 * Card brand - JCB. 
	 */
	JCB(6);
	
	private final int value;
	/**
	 * Index from API code to card type. Codes 1 to 6 are distinct, so every member can be found by
	 * forCode.
	 */
	private static final Map<Integer, CardType> map = new HashMap<Integer, CardType>();

	CardType(int value) {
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
	 * Static method to return corresponding CardType enum member for given API code
	 * @param value code from the API endpoint
	 * @return CardType enum member, or null if the code is unknown
	 */
	public static CardType forCode(int value) {
		// Codes outside 1 to 6, including 0, give null rather than an exception.
		return map.get(value);
	}
	
    static {
        for (CardType cardType : CardType.values()) {
            map.put(cardType.getValue(), cardType);
        }
    }
}
