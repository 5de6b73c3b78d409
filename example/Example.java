/*
 * Runs two IPC calls in order against the URL given as the first argument: it stores a card, then
 * pays a two-item cart with the card token that the first response returned. The merchant's SID,
 * wallet number, key index and both PEM keys are loaded from files under stubs/ into one Config,
 * and both requests use it. Each response is printed as its status and its fields, and any
 * IPCException ends the run.
 */
import com.fenlalio.myposcheckout.ipc.Cart;
import com.fenlalio.myposcheckout.ipc.Config;
import com.fenlalio.myposcheckout.ipc.enumerable.CardType;
import com.fenlalio.myposcheckout.ipc.enumerable.CardVerification;
import com.fenlalio.myposcheckout.ipc.enumerable.Currency;
import com.fenlalio.myposcheckout.ipc.request.InAppPurchase;
import com.fenlalio.myposcheckout.ipc.request.InAppStoreCard;
import com.fenlalio.myposcheckout.ipc.response.BasicResponse;

import java.io.FileInputStream;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Properties;

/**
 * Stores a card, then pays a two-item cart with the returned token. Takes the IPC URL as its argument;
 * the merchant's values and keys are the IPC stand-in's, from stubs/.
 */
public class Example {
    public static void main(String[] args) throws Exception {
        Properties merchant = new Properties();
        merchant.load(new FileInputStream("stubs/standin.properties"));
        Config config = new Config();
        // args[0] must be present; without an argument the run stops here with
        // ArrayIndexOutOfBoundsException.
        config.setIpcUrl(args[0]);
        config.setSid(merchant.getProperty("sid"));
        config.setWalletNumber(merchant.getProperty("walletNumber"));
        config.setKeyIndex(Integer.valueOf(merchant.getProperty("keyIndex")));
        config.setPrivateKey(new String(Files.readAllBytes(Paths.get("stubs/keys/merchant_private.pem"))));
        config.setApiPublicKey(new String(Files.readAllBytes(Paths.get("stubs/keys/api_public.pem"))));

        InAppStoreCard storeCard = new InAppStoreCard(config);
        storeCard.setCardType(CardType.VISA);
        storeCard.setPan("4111111111111111");
        storeCard.setCardholderName("Jane Doe");
        storeCard.setExpirationDate("1230");
        storeCard.setCvc("123");
        storeCard.setEci(6);
        storeCard.setCardVerificationMethod(CardVerification.ZERO_AMOUNT_DEBIT);
        BasicResponse stored = storeCard.process();
        print("IPCIAStoreCard", stored);

        Cart cart = new Cart();
        cart.add("Mug", 2, new BigDecimal("10.50"));
        cart.add("Pen", 3, new BigDecimal("1.25"));
        InAppPurchase purchase = new InAppPurchase(config);
        // The millisecond suffix gives each run a different order id.
        purchase.setOrderId("order-" + System.currentTimeMillis());
        purchase.setCurrency(Currency.EUR);
        purchase.setCart(cart);
        // Pays by token, so no card data is set on the purchase; the cart totals 2 x 10.50 + 3 x
        // 1.25 = 24.75.
        purchase.setCardToken(stored.getData().get("CardToken"));
        print("IPCIAPurchase", purchase.process());
    }

    private static void print(String method, BasicResponse response) {
        System.out.println(method + ": " + response.getStatus() + " " + response.getData());
    }
}
