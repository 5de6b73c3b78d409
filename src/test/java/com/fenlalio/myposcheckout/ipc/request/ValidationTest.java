/*
 * Checks validate() of the cart, the config and each request without any network, and matches
 * exact error messages, so changing a message text breaks these tests. Each case starts from a
 * valid fixture and breaks one field, or a few in a chosen order. This shows which check runs
 * first and which fields are needed only in some modes, such as card data when no token is given
 * or an amount with real-amount verification.
 */
package com.fenlalio.myposcheckout.ipc.request;

import com.fenlalio.myposcheckout.ipc.Cart;
import com.fenlalio.myposcheckout.ipc.Config;
import com.fenlalio.myposcheckout.ipc.IPCException;
import com.fenlalio.myposcheckout.ipc.enumerable.CardVerification;
import com.fenlalio.myposcheckout.ipc.enumerable.CommunicationFormat;
import com.fenlalio.myposcheckout.ipc.enumerable.MandateAction;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

import java.math.BigDecimal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ValidationTest {
    private static void assertFails(String message, Executable executable) {
        assertEquals(message, assertThrows(IPCException.class, executable).getMessage());
    }

    private static Cart cart(String articleName, int quantity, BigDecimal price) {
        Cart cart = new Cart();
        // A valid first item means only the second item can cause a failure, which proves that
        // every item is checked, not just the first.
        cart.add("Mug", 1, BigDecimal.ONE);
        cart.add(articleName, quantity, price);
        return cart;
    }

    @Test
    void cartRules() throws Exception {
        Cart cart = cart("Pen", 3, new BigDecimal("1.25"));
        assertTrue(cart.validate());
        assertEquals(2, cart.getItemsCount());
        // 1 x 1 plus 3 x 1.25 gives 4.75; equals also compares scale, and this total has scale 2,
        // matching "4.75".
        assertEquals(new BigDecimal("4.75"), cart.getTotal());

        assertFails("Cart items are not set", new Cart()::validate);
        assertFails("Article name is not set", cart(null, 1, BigDecimal.ONE)::validate);
        assertFails("Quantity is not valid", cart("Pen", 0, BigDecimal.ONE)::validate);
        assertFails("Price is not set", cart("Pen", 1, null)::validate);
    }

    @Test
    void configRules() throws Exception {
        Config config = Fixtures.config("http://127.0.0.1:8088/");
        assertTrue(config.validate());

        // With only the API key missing, its message comes out; once the URL is also broken, the
        // URL error is reported because Config checks the URL first.
        config.setApiPublicKey(null);
        assertFails("API public key is not set", config::validate);
        config.setIpcUrl("not a url");
        assertFails("IPC URL is not valid", config::validate);
        assertFails("IPC URL is not set", new Config()::validate);
    }

    @Test
    void requestsReportTheFirstFieldNotSet() throws Exception {
        Config config = Fixtures.config("http://127.0.0.1:8088/");

        InAppPurchase purchase = Fixtures.purchase(config);
        purchase.setOrderId(" ");
        assertFails("Order id is not set or valid", purchase::validate);
        purchase = Fixtures.purchase(config);
        purchase.setCart(null);
        assertFails("Cart data is not set", purchase::validate);
        purchase = Fixtures.purchase(config);
        purchase.setPan(null);
        assertFails("PAN is not set", purchase::validate);
        // Once a token is set, the missing PAN is no longer reported, and the POST output format
        // is reported instead.
        purchase.setOutputFormat(CommunicationFormat.POST);
        purchase.setCardToken("token");
        assertFails("Invalid output communication format", purchase::validate);

        InAppStoreCard storeCard = Fixtures.storeCard(config);
        storeCard.setCardholderName(null);
        assertFails("Cardholder name is not set", storeCard::validate);

        InAppStoredCardUpdate update = Fixtures.storedCardUpdate(config, null);
        assertFails("Card token is not set", update::validate);

        MandateManagement mandate = Fixtures.mandate(config, null);
        assertFails("Action is not set", mandate::validate);
        mandate.setAction(MandateAction.CANCEL_MANDATE);
        // With the action set, clearing the SID in the request's config makes the config check
        // report next.
        mandate.getConfig().setSid(null);
        assertFails("SID is not set", mandate::validate);
    }

    @Test
    void cardDataAndAmountAreRequiredOnlyWhereTheyAreUsed() throws Exception {
        Config config = Fixtures.config("http://127.0.0.1:8088/");

        InAppPurchase purchase = Fixtures.purchase(config);
        purchase.setCardType(null);
        purchase.setPan(null);
        purchase.setEci(null);
        // With a token set, card type, PAN and ECI can all be null and the purchase still
        // validates.
        purchase.setCardToken("token");
        assertTrue(purchase.validate());

        InAppStoreCard storeCard = Fixtures.storeCard(config);
        assertTrue(storeCard.validate());
        storeCard.setCardVerificationMethod(CardVerification.REAL_AMOUNT_DEBIT);
        assertFails("Amount is not set", storeCard::validate);

        InAppStoredCardUpdate update = Fixtures.storedCardUpdate(config, "token");
        update.setCurrency(null);
        assertFails("Currency is not set", update::validate);
    }
}
