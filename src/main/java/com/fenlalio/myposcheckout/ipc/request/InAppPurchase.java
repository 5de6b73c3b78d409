package com.fenlalio.myposcheckout.ipc.request;

import com.fenlalio.myposcheckout.ipc.Cart;
import com.fenlalio.myposcheckout.ipc.CartItem;
import com.fenlalio.myposcheckout.ipc.Config;
import com.fenlalio.myposcheckout.ipc.Helper;
import com.fenlalio.myposcheckout.ipc.IPCException;
import com.fenlalio.myposcheckout.ipc.enumerable.CardType;
import com.fenlalio.myposcheckout.ipc.enumerable.Currency;
import com.fenlalio.myposcheckout.ipc.response.BasicResponse;

/**
 * In-app card purchase. The request carries either full card data or a stored card token, chosen
 * only by whether cardToken is null. A token that is set means any card fields are ignored.
 */
public class InAppPurchase extends Request {
    /*
     * An order identifier chosen by the
     * merchant to identify the order.
     */
    private String orderId;

    /*
     * The ISO 4217 currency code.
     */
    private Currency currency;

    /*
     * The card's brand (VISA, MasterCard,
     * Maestro, Visa Electron).
     */
    private CardType cardType;

    /*
     * The card number
     */
    private String pan;

    /*
     * The cardholder's name as it is printed
     * on the card
     */
    private String cardholderName;

    /*
     * The card expiration date in format
     * mmyy.
     */
    private String expirationDate;

    /*
     * The card security code (3 or 4 digits).
     */
    private String cvc;

    /*
     * The 3D security electronic commerce
     * indicator for the transaction.
     */
    private Integer eci;

    /*
     * An alphanumeric cryptographic value
     * received as a result of a successful 3D
     * Authentication. If tne ECI equals 6, then
     * leave it as empty value.
     */
    private String avv;

    /*
     * An alphanumeric transaction identifier
     * received as a result of a successful 3D
     * Authentication. If tne ECI equals 6, then
     * leave it as empty value.
     */
    private String xid;

    /*
     * Identifier of an already stored card
     * (tokenized card)
     */
    private String cardToken;

    /*
     * An optional field for different settlement
     * account name. Empty for default account.
     */
    private String accountSettlement;

    /*
     * Custom text information (note) to be saved
     * in the mypos transaction log.
     */
    private String note;

    /*
     * Cart cartItems data for the payment
     */
    private Cart cart;

    public InAppPurchase(Config config) {
        this.config = config;
    }

    /**
     * Get order id
     * @return
     */
    public String getOrderId() {
        return orderId;
    }

    /**
     * Set order id
     * @param orderId
     */
    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * Get currency
     * @return
     */
    public Currency getCurrency() {
        return currency;
    }

    /**
     * Set currency
     * @param currency
     */
    public void setCurrency(Currency currency) {
        this.currency = currency;
    }

    /**
     * Get card type
     * @return
     */
    public CardType getCardType() {
        return cardType;
    }

    /**
     * Set card type
     * @param cardType
     */
    public void setCardType(CardType cardType) {
        this.cardType = cardType;
    }

    /**
     * Get PAN
     * @return
     */
    public String getPan() {
        return pan;
    }

    /**
     * Set PAN
     * @param pan
     */
    public void setPan(String pan) {
        this.pan = pan;
    }

    /**
     * Get cardholder name
     * @return
     */
    public String getCardholderName() {
        return cardholderName;
    }

    /**
     * Set cardholder name
     * @param cardholderName
     */
    public void setCardholderName(String cardholderName) {
        this.cardholderName = cardholderName;
    }

    /**
     * Get expiration date
     * @return
     */
    public String getExpirationDate() {
        return expirationDate;
    }

    /**
     * Set expiration date
     * @param expirationDate
     */
    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }

    /**
     * Get CVC
     * @return
     */
    public String getCvc() {
        return cvc;
    }

    /**
     * Set CVC
     * @param cvc
     */
    public void setCvc(String cvc) {
        this.cvc = cvc;
    }

    /**
     * Get ECI
     * @return
     */
    public Integer getEci() {
        return eci;
    }

    /**
     * Set ECI
     * @param eci
     */
    public void setEci(Integer eci) {
        this.eci = eci;
    }

    /**
     * Get AVV
     * @return
     */
    public String getAvv() {
        return avv;
    }

    /**
     * Set AVV
     * @param avv
     */
    public void setAvv(String avv) {
        this.avv = avv;
    }

    /**
     * Get XID
     * @return
     */
    public String getXid() {
        return xid;
    }

    /**
     * Set XID
     * @param xid
     */
    public void setXid(String xid) {
        this.xid = xid;
    }

    /**
     * Get card token
     * @return
     */
    public String getCardToken() {
        return cardToken;
    }

    /**
     * Set card token
     * @param cardToken
     */
    public void setCardToken(String cardToken) {
        this.cardToken = cardToken;
    }

    /**
     * Get account settlement
     * @return
     */
    public String getAccountSettlement() {
        return accountSettlement;
    }

    /**
     * Set account settlement
     * @param accountSettlement
     */
    public void setAccountSettlement(String accountSettlement) {
        this.accountSettlement = accountSettlement;
    }

    /**
     * Get note
     * @return
     */
    public String getNote() {
        return note;
    }

    /**
     * Set note
     * @param note
     */
    public void setNote(String note) {
        this.note = note;
    }

    /**
     * Get cart
     * @return
     */
    public Cart getCart() {
        return cart;
    }

    /**
     * Set cart
     * @param cart
     */
    public void setCart(Cart cart) {
        this.cart = cart;
    }

    @Override
    public boolean validate() throws IPCException {
        // Configuration is checked before any request field, so a bad config is reported first.
        getConfig().validate();

        // The null test comes first so that null is never passed to isValidOrderId.
        if (getOrderId() == null || !Helper.isValidOrderId(getOrderId())) {
            throw new IPCException("Order id is not set or valid");
        }

        if (getCurrency() == null) {
            throw new IPCException("Currency is not set");
        }

        // A cart is mandatory. Its own validation runs before the card checks, so cart errors
        // surface earlier.
        if (getCart() != null) {
            getCart().validate();
        } else {
            throw new IPCException("Cart data is not set");
        }

        // Card data is only required when no stored card token is used
        if (getCardToken() == null) {
            // AVV and XID are not checked and may stay null, which the field notes allow when ECI
            // is 6.
            if (getCardType() == null) {
                throw new IPCException("Card type is not set");
            }

            if (getPan() == null) {
                throw new IPCException("PAN is not set");
            }

            if (getCardholderName() == null) {
                throw new IPCException("Cardholder name is not set");
            }

            if (getExpirationDate() == null) {
                throw new IPCException("Expiration date is not set");
            }

            if (getCvc() == null) {
                throw new IPCException("CVC is not set");
            }

            if (getEci() == null) {
                throw new IPCException("ECI is not set");
            }
        }

        // The output format is checked last, after all payment data.
        if (!Helper.isValidOutputFormat(getOutputFormat())) {
            throw new IPCException("Invalid output communication format");
        }

        return true;
    }

    @Override
    public BasicResponse process() throws IPCException {
        // After validation, currency and cart are non-null. Without a token, card type and ECI are
        // non-null too, so getValue() and intValue() below cannot hit a null.
        validate();

        addStandardParams();

        addRequestParam("IPCmethod", "IPCIAPurchase");
        // Read once and reused as Currency_n for every cart item, so each item is sent in the
        // order currency.
        String currency = getCurrency().getValue();
        addRequestParam("Currency", currency);
        addRequestParam("OrderID", getOrderId());
        // Same null test as in validate, so the branch sent always matches the branch that was
        // validated.
        if (getCardToken() == null) {
            addRequestParam("CardType", getCardType().getValue());
            addRequestParam("PAN", getPan());
            addRequestParam("CardholderName", getCardholderName());
            addRequestParam("ExpDate", getExpirationDate());
            addRequestParam("CVC", getCvc());
            // Unboxing is only reached when ECI was checked non-null.
            addRequestParam("ECI", getEci().intValue());
            addRequestParam("AVV", getAvv());
            addRequestParam("XID", getXid());
        } else {
            addRequestParam("CardToken", getCardToken());
        }
        // Optional fields, passed as they are, even when null.
        addRequestParam("AccountSettlement", getAccountSettlement());
        addRequestParam("Note", getNote());

        // Amount is the cart total and CartItems is the item count. Both come from the cart, so
        // they stay consistent with the numbered fields below.
        addRequestParam("Amount", getCart().getTotal());
        addRequestParam("CartItems", getCart().getItemsCount());
        // Item fields are numbered from 1. Two items give Article_1 and Article_2, and the highest
        // suffix equals the CartItems count.
        int j = 1;
        for (CartItem item : getCart().getCartItems()) {
            addRequestParam("Article_"+j, item.getArticleName());
            addRequestParam("Quantity_"+j, item.getQuantity());
            addRequestParam("Price_"+j, item.getPrice());
            addRequestParam("Amount_"+j, item.getTotal());
            addRequestParam("Currency_"+j, currency);

            j++;
        }

        addRequestParam("OutputFormat", getOutputFormat().getValue());

        // Parameters must all be added before this call sends the request.
        return processApiCall();
    }
}
