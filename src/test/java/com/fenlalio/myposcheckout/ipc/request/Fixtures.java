/*
 * Builds the settings and filled-in requests that both request test classes start from. config()
 * reads the SID, wallet number and key index from stubs/standin.properties and both PEM keys from
 * stubs/keys, for whatever URL the caller passes. Each builder sets one valid set of fields on a
 * new object, so a test can break a single field and expect that field's error.
 */
package com.fenlalio.myposcheckout.ipc.request;

import com.fenlalio.myposcheckout.ipc.Cart;
import com.fenlalio.myposcheckout.ipc.Config;
import com.fenlalio.myposcheckout.ipc.enumerable.CardType;
import com.fenlalio.myposcheckout.ipc.enumerable.CardVerification;
import com.fenlalio.myposcheckout.ipc.enumerable.Currency;
import com.fenlalio.myposcheckout.ipc.enumerable.MandateAction;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Properties;

/** Filled requests for the tests, with the stand-in's merchant from stubs/. */
final class Fixtures {
    static Config config(String ipcUrl) throws IOException {
        Properties settings = new Properties();
        try (InputStream in = new FileInputStream("stubs/standin.properties")) {
            settings.load(in);
        }
        Config config = new Config();
        config.setIpcUrl(ipcUrl);
        config.setSid(settings.getProperty("sid"));
        config.setWalletNumber(settings.getProperty("walletNumber"));
        // A missing or non-numeric keyIndex makes Integer.valueOf throw NumberFormatException, so
        // the caller fails during setup.
        config.setKeyIndex(Integer.valueOf(settings.getProperty("keyIndex")));
        config.setPrivateKey(read("stubs/keys/merchant_private.pem"));
        config.setApiPublicKey(read("stubs/keys/api_public.pem"));
        return config;
    }

    static String read(String file) throws IOException {
        // Decodes as UTF-8 so the PEM text does not depend on the platform charset.
        return new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8);
    }

    static InAppStoreCard storeCard(Config config) {
        InAppStoreCard request = new InAppStoreCard(config);
        request.setCardType(CardType.VISA);
        request.setPan("4111111111111111");
        request.setCardholderName("Jane Doe");
        request.setExpirationDate("1230");
        request.setCvc("123");
        request.setEci(6);
        // Zero-amount verification lets this request validate without an amount; ValidationTest
        // shows that REAL_AMOUNT_DEBIT then needs one.
        request.setCardVerificationMethod(CardVerification.ZERO_AMOUNT_DEBIT);
        return request;
    }

    static InAppStoredCardUpdate storedCardUpdate(Config config, String cardToken) {
        InAppStoredCardUpdate request = new InAppStoredCardUpdate(config);
        request.setCardType(CardType.MASTERCARD);
        request.setCardToken(cardToken);
        request.setCardholderName("Jane Doe");
        request.setExpirationDate("0131");
        request.setCvc("456");
        request.setEci(6);
        request.setCardVerificationMethod(CardVerification.REAL_AMOUNT_DEBIT);
        // REAL_AMOUNT_DEBIT is chosen, so this request validates only while both amount and
        // currency are set.
        request.setAmount(new BigDecimal("1.00"));
        request.setCurrency(Currency.EUR);
        return request;
    }

    /**
     * Carries both full card data and a cart totalling 24.75 (2 x 10.50 + 3 x 1.25); tests that
     * pay by token add a token on top.
     */
    static InAppPurchase purchase(Config config) {
        Cart cart = new Cart();
        cart.add("Mug", 2, new BigDecimal("10.50"));
        cart.add("Pen", 3, new BigDecimal("1.25"));
        InAppPurchase request = new InAppPurchase(config);
        request.setOrderId("order-1");
        request.setCurrency(Currency.EUR);
        request.setCart(cart);
        request.setCardType(CardType.VISA);
        request.setPan("4111111111111111");
        request.setCardholderName("Jane Doe");
        request.setExpirationDate("1230");
        request.setCvc("123");
        request.setEci(6);
        return request;
    }

    static MandateManagement mandate(Config config, MandateAction action) {
        MandateManagement request = new MandateManagement(config);
        // The reference is fixed, so ProcessTest can register and then cancel the same mandate.
        request.setMandateReference("mandate-1");
        request.setCustomerWalletNumber("61900000001");
        request.setAction(action);
        return request;
    }
}
