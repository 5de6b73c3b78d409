package com.fenlalio.myposcheckout.ipc.enumerable;

import java.util.HashMap;
import java.util.Map;

/**
 * Enum for the counts of parameters expected by myPOS API
 * <p>
 * Indicates the number of parameters expected by
 * your System.
 *
 */
public enum PaymentParametersRequired {
    /**
     * Each code is given explicitly, so reordering these constants does not change what getValue
     * returns.
     */
    FULL_REQUEST(1),
    SIMPLIFIED_REQUEST(2),
    SIMPLIFIED_REQUEST_AND_PAYMENT_PAGE(3);

    private final int value;
    /**
     * Reverse index from codes 1 to 3, filled once by the static block below.
     */
    private static final Map<Integer, PaymentParametersRequired> map = new HashMap<Integer, PaymentParametersRequired>();

    PaymentParametersRequired(int value) {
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
     * Static method to return corresponding PaymentParametersRequired enum member for given API code
     * @param value code from the API endpoint
     * @return PaymentParametersRequired enum member, or null if the code is unknown
     */
    public static PaymentParametersRequired forCode(int value) {
        // Unknown codes, including 0, return null instead of failing.
        return map.get(value);
    }

    static {
        for (PaymentParametersRequired paymentParametersRequired : PaymentParametersRequired.values()) {
            map.put(paymentParametersRequired.getValue(), paymentParametersRequired);
        }
    }
}
