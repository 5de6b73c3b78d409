package com.fenlalio.myposcheckout.ipc.enumerable;

import java.util.HashMap;
import java.util.Map;

/**
 * Enum for the status codes for the returned status of APi operations
 * 
 *
 */

public enum StatusCode {
	/**
	 * Operation is completed successfully
	 */
	SUCCESS(0),
	
	/**
	 * One or more mandatory parameters are missing
	 */
	MISSING_REQ_PARAMS(1),
	
	/**
	 * Signature check failed
	 */
	SIGNATURE_FAILED(2),
	
	/**
	 * Undefined error while using Overlay
	 */
	IPC_ERROR(3),
	
	/**
	 * Invalid SID
	 */
	INVALID_SID(4),
	
	/**
	 * Inconsistent or invalid parameters (wrong order id)
	 */
	INVALID_PARAMS(5),
	
	/**
	 * Invalid referrer for Checkout
	 */
	INVALID_REFERER(6),
	
	/**
	 * Payment tries exceeded for current order
	 */
	PAYMENT_TRIES(7),
	
	/**
	 * Transaction authorization fail
	 */
	TRANSACTION_AUTH_FAIL(8),
	
	/**
	 * Wrong Amount
	 */
	WRONG_AMOUNT(9),
	
	/**
	 * Unsupported call
	 */
	UNSUPPORTED_CALL(10),
	
	/**
	 * Inactive mandate reference
	 */
	INACTIVE_MANDATE_REFERENCE(11),
	
	/**
	 * Invalid mandate reference
	 */
	INVALID_MANDATE_REFERENCE(12),
	
	/**
	 * Insufficient funds on the source account
	 */
	NOT_SUFFICIENT_FUNDS(13),
	
	/**
	 * Transaction not permitted
	 */
	TRANSACTION_NOT_PERMITTED(14),
	
	/**
	 * Limit exceeded
	 */
	EXCEEDED_LIMIT(15),
	
	/**
	 * Mandate already registered
	 */
	MANDATE_ALREADY_REGISTERED(16),
	
	/**
	 * Inactive account identifier
	 */
	INACTIVE_ACOUNTIDENTIFIER(17),
	
	/**
	 * Invalid account identifier
	 */
	INVALID_ACOUNTIDENTIFIER(18),
	
	/**
	 * Exceeded account limits
	 */
	EXEEDED_ACCOUNT_LIMITS(19),
	
	/**
	 * Duplicate transmission
	 */
	DUPLICATE_TRANSMISSION(20),
	
	/**
	 * Transaction declined
	 */
	TRANSACTION_DECLINED(21),
	
	/**
	 * Undefined error
	 */
	UNDEFINED_ERROR(99);
	
	private final int value;
	/**
	 * Codes run 0 to 21 and then jump to 99. Indexing values() by code would break on that gap,
	 * while the map handles it.
	 */
	private static final Map<Integer, StatusCode> map = new HashMap<Integer, StatusCode>();
	
	StatusCode(int value) {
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
	 * Static method to return corresponding StatusCode enum member for given API code
	 * @param value code from the API endpoint
	 * @return StatusCode enum member, or null if the code is unknown
	 */
	public static StatusCode forCode(int value) {
		// Codes 22 to 98 and any negative code return null. Only a code of exactly 0 maps to
		// SUCCESS, so a null result must not be read as success.
		return map.get(value);
	}
	
    static {
        // Each code appears once. Reusing a code for a new member would hide the earlier member
        // from forCode.
        for (StatusCode statusCode : StatusCode.values()) {
            map.put(statusCode.getValue(), statusCode);
        }
    }
}
