/*
 * Checks each enum's forCode lookup: a known code maps back to its constant, and a code with no
 * constant gives null instead of throwing.
 */
package com.fenlalio.myposcheckout.ipc.enumerable;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

class ForCodeTest {
    @Test
    void knownCodesMapBackAndUnknownOnesGiveNull() {
        // Goes through getValue(), so this holds whatever number UNDEFINED_ERROR uses.
        assertEquals(StatusCode.UNDEFINED_ERROR, StatusCode.forCode(StatusCode.UNDEFINED_ERROR.getValue()));
        assertNull(StatusCode.forCode(22));
        assertEquals(CardType.JCB, CardType.forCode(6));
        assertNull(CardType.forCode(0));
        assertEquals(CardVerification.REAL_AMOUNT_DEBIT, CardVerification.forCode(2));
        assertNull(CardVerification.forCode(3));
        assertEquals(MandateAction.CANCEL_MANDATE, MandateAction.forCode(2));
        assertNull(MandateAction.forCode(0));
        assertEquals(CardTokenRequest.DO_NOT_REQUEST_TOKEN, CardTokenRequest.forCode(0));
        assertNull(CardTokenRequest.forCode(3));
        assertEquals(PaymentParametersRequired.SIMPLIFIED_REQUEST_AND_PAYMENT_PAGE, PaymentParametersRequired.forCode(3));
        assertNull(PaymentParametersRequired.forCode(0));
    }
}
