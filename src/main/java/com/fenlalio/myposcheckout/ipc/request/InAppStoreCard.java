package com.fenlalio.myposcheckout.ipc.request;

import com.fenlalio.myposcheckout.ipc.Config;
import com.fenlalio.myposcheckout.ipc.Helper;
import com.fenlalio.myposcheckout.ipc.IPCException;
import com.fenlalio.myposcheckout.ipc.enumerable.CardType;
import com.fenlalio.myposcheckout.ipc.enumerable.CardVerification;
import com.fenlalio.myposcheckout.ipc.enumerable.Currency;
import com.fenlalio.myposcheckout.ipc.response.BasicResponse;

import java.math.BigDecimal;

/**
 * Stores a new card from full card data. No order id or token is involved. Amount and currency
 * matter only for real-amount verification.
 */
public class InAppStoreCard extends Request {
    /*
     * The card’s brand (Mastercard, VISA,
     * Maestro, MSCD, VPAY)
     */
    private CardType cardType;

    /*
     * The card number.
     */
    private String pan;

    /*
     * The cardholder’s name as it is printed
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
     * The tokenization method used:
     * 1 - zero amount debit
     * 2 - real amount debit
     */
    private CardVerification cardVerificationMethod;

    /*
     * Amount to be charged if the value for the
     * field CardVerification is 2.
     */
    private BigDecimal amount;

    /*
     * Currency of the amount to be charged if
     * the value for CardVerification is 2.
     */
    private Currency currency;

    public InAppStoreCard(Config config) {
        this.config = config;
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
     * Get card verification method
     * @return
     */
    public CardVerification getCardVerificationMethod() {
        return cardVerificationMethod;
    }

    /**
     * Set card verification method
     * @param cardVerificationMethod
     */
    public void setCardVerificationMethod(CardVerification cardVerificationMethod) {
        this.cardVerificationMethod = cardVerificationMethod;
    }

    /**
     * Get amount
     * @return
     */
    public BigDecimal getAmount() {
        return amount;
    }

    /**
     * Set amount
     * @param amount
     */
    public void setAmount(BigDecimal amount) {
        this.amount = amount;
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


    @Override
    public boolean validate() throws IPCException {
        // Config errors take priority over missing card fields.
        getConfig().validate();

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

        // AVV and XID stay optional here, as the field notes allow for ECI 6.
        if (getEci() == null) {
            throw new IPCException("ECI is not set");
        }

        if (getCardVerificationMethod() == null) {
            throw new IPCException("Card verification method is not set");
        }

        // Amount and currency are required only for REAL_AMOUNT_DEBIT. With ZERO_AMOUNT_DEBIT they
        // may both be null.
        if (getCardVerificationMethod() == CardVerification.REAL_AMOUNT_DEBIT) {
            if (getAmount() == null) {
                throw new IPCException("Amount is not set");
            }

            if (getCurrency() == null) {
                throw new IPCException("Currency is not set");
            }
        }

        if (!Helper.isValidOutputFormat(getOutputFormat())) {
            throw new IPCException("Invalid output communication format");
        }

        return true;
    }

    @Override
    public BasicResponse process() throws IPCException {
    	// Guarantees card type, ECI and verification method are non-null before the getValue() and
    	// intValue() calls below.
    	validate();

    	addStandardParams();

    	addRequestParam("IPCmethod", "IPCIAStoreCard");
    	addRequestParam("CardType", getCardType().getValue());
    	addRequestParam("PAN", getPan());
    	addRequestParam("CardholderName", getCardholderName());
    	addRequestParam("ExpDate", getExpirationDate());
    	addRequestParam("CVC", getCvc());
    	addRequestParam("ECI", getEci().intValue());
    	addRequestParam("AVV", getAvv());
    	addRequestParam("XID", getXid());
    	addRequestParam("CardVerification", getCardVerificationMethod().getValue());
    	// Amount is always added, so with zero amount debit it may be sent as null.
    	addRequestParam("Amount", getAmount());
    	// Currency is added only when set, unlike Amount above, because getValue() would fail on a
    	// null currency.
    	if (getCurrency() != null) {
    		addRequestParam("Currency", getCurrency().getValue());
    	}
        // The output format was checked in validate, so this value is an accepted one.
        addRequestParam("OutputFormat", getOutputFormat().getValue());

        return processApiCall();
    }
}
