package com.fenlalio.myposcheckout.ipc.enumerable;

import java.util.HashMap;
import java.util.Map;

/**
 * Enum for the mandate actions supported by myPOS API
 * 
 */
public enum MandateAction {
	/**
	 * Value for mandate registration via IPC Overlay system
	 */
	REGISTER_MANDATE(1),
	
	/**
	 * Value for cancelling a mandate via IPC Overlay system
	 */
	CANCEL_MANDATE(2);
	
	private final int value;
	/**
	 * Code-to-action index built by the static block. Register is 1 and cancel is 2, matching the
	 * request field notes.
	 */
	private static final Map<Integer, MandateAction> map = new HashMap<Integer, MandateAction>();
	
	MandateAction(int value) {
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
	 * Static method to return corresponding MandateAction enum member for given API code
	 * @param value code from the API endpoint
	 * @return MandateAction enum member, or null if the code is unknown
	 */
	public static MandateAction forCode(int value) {
		// Codes other than 1 or 2 return null.
		return map.get(value);
	}
	
    static {
        for (MandateAction mandateAction : MandateAction.values()) {
            map.put(mandateAction.getValue(), mandateAction);
        }
    }
}
