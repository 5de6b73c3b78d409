/*
 * Sends each request type over HTTP to a local IpcStandIn server, so signing, form posting and
 * response verification all run. All tests share one server and one Config, started once on a free
 * port and stopped at the end. assertSuccess is the common check: it runs process() and requires
 * StatusCode.SUCCESS, and shows the status message when that fails.
 */
package com.fenlalio.myposcheckout.ipc.request;

import com.fenlalio.myposcheckout.ipc.Config;
import com.fenlalio.myposcheckout.ipc.IPCException;
import com.fenlalio.myposcheckout.ipc.enumerable.CommunicationFormat;
import com.fenlalio.myposcheckout.ipc.enumerable.MandateAction;
import com.fenlalio.myposcheckout.ipc.enumerable.StatusCode;
import com.fenlalio.myposcheckout.ipc.response.BasicResponse;
import com.sun.net.httpserver.HttpServer;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.IpcStandIn;

import java.math.BigDecimal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

/** Each request through processApiCall() over HTTP to the IPC stand-in in stubs/. */
class ProcessTest {
    private static HttpServer server;
    private static Config config;

    @BeforeAll
    static void startStandIn() throws Exception {
        // Port 0 lets the system pick a free port, and the URL is built from the port the server
        // actually bound.
        server = new IpcStandIn().start(0);
        config = Fixtures.config("http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    @AfterAll
    static void stopStandIn() {
        server.stop(0);
    }

    private static BasicResponse assertSuccess(Request request) throws IPCException {
        BasicResponse response = request.process();
        assertEquals(StatusCode.SUCCESS, response.getStatus(), response.getStatusMsg());
        return response;
    }

    private static String storeCard() throws IPCException {
        // Each caller gets a token from a fresh store call, so the tests do not depend on the
        // order they run in.
        String cardToken = assertSuccess(Fixtures.storeCard(config)).getData().get("CardToken");
        assertNotNull(cardToken);
        return cardToken;
    }

    @Test
    void storeCardReturnsAToken() throws Exception {
        storeCard();
    }

    @Test
    void storedCardUpdateInXml() throws Exception {
        String cardToken = storeCard();
        InAppStoredCardUpdate update = Fixtures.storedCardUpdate(config, cardToken);
        update.setOutputFormat(CommunicationFormat.XML);
        assertEquals(cardToken, assertSuccess(update).getData().get("CardToken"));
    }

    @Test
    void purchaseByCardData() throws Exception {
        BasicResponse response = assertSuccess(Fixtures.purchase(config));
        // compareTo ignores scale, so an Amount of 24.75 or 24.750 both pass.
        assertEquals(0, new BigDecimal("24.75").compareTo(new BigDecimal(response.getData().get("Amount"))));
    }

    @Test
    void purchaseByToken() throws Exception {
        InAppPurchase purchase = Fixtures.purchase(config);
        purchase.setCardToken(storeCard());
        BasicResponse response = assertSuccess(purchase);
        // Unlike compareTo above, equals also compares scale: the cart total is 24.75 with scale
        // 2, so the reply must carry exactly two decimals.
        assertEquals(purchase.getCart().getTotal(), new BigDecimal(response.getData().get("Amount")));
    }

    @Test
    void mandateRegisterThenCancel() throws Exception {
        assertSuccess(Fixtures.mandate(config, MandateAction.REGISTER_MANDATE));
        assertEquals("mandate-1", assertSuccess(Fixtures.mandate(config, MandateAction.CANCEL_MANDATE)).getData().get("MandateReference"));
    }

    @Test
    void wrongApiKeyOrNoServerThrows() throws Exception {
        Config wrongKey = Fixtures.config(config.getIpcUrl());
        // Verifying API replies with the merchant's own public key makes the signature check fail,
        // and that must come out as IPCException.
        wrongKey.setApiPublicKey(Fixtures.read("stubs/keys/merchant_public.pem"));
        assertThrows(IPCException.class, () -> Fixtures.storeCard(wrongKey).process());

        // Starting a server and stopping it at once leaves a port with nothing listening, so the
        // call fails with a connection error that is rethrown as IPCException.
        HttpServer stopped = new IpcStandIn().start(0);
        stopped.stop(0);
        Config noServer = Fixtures.config("http://127.0.0.1:" + stopped.getAddress().getPort() + "/");
        assertThrows(IPCException.class, () -> Fixtures.storeCard(noServer).process());
    }
}
