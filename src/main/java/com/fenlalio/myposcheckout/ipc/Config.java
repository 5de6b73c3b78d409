/*
 * Holds the settings that every request reads: the IPC URL, SID, wallet number and key index, plus
 * two PEM keys, the merchant's private key for signing requests and the API's public key for
 * verifying responses. The setters store values without checks. validate() checks all fields in a
 * fixed order and throws at the first one that is missing or bad.
 */
package com.fenlalio.myposcheckout.ipc;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * The merchant's settings for the IPC calls
 */
public class Config {
    /*
     * The URL of the IPC API
     */
    private String ipcUrl;

    /*
     * The store ID
     */
    private String sid;

    /*
     * The merchant's wallet number
     */
    private String walletNumber;

    /*
     * The index of the merchant's key pair
     */
    private Integer keyIndex;

    /*
     * The merchant's private key (PEM), which signs the requests
     */
    private String privateKey;

    /*
     * The API's public key (PEM), which verifies the responses
     */
    private String apiPublicKey;

    /**
     * Get IPC URL
     * @return
     */
    public String getIpcUrl() {
        return ipcUrl;
    }

    /**
     * Set IPC URL
     * @param ipcUrl
     */
    public void setIpcUrl(String ipcUrl) {
        this.ipcUrl = ipcUrl;
    }

    /**
     * Get SID
     * @return
     */
    public String getSid() {
        return sid;
    }

    /**
     * Set SID
     * @param sid
     */
    public void setSid(String sid) {
        this.sid = sid;
    }

    /**
     * Get wallet number
     * @return
     */
    public String getWalletNumber() {
        return walletNumber;
    }

    /**
     * Set wallet number
     * @param walletNumber
     */
    public void setWalletNumber(String walletNumber) {
        this.walletNumber = walletNumber;
    }

    /**
     * Get key index
     * @return
     */
    public Integer getKeyIndex() {
        return keyIndex;
    }

    /**
     * Set key index
     * @param keyIndex
     */
    public void setKeyIndex(Integer keyIndex) {
        this.keyIndex = keyIndex;
    }

    /**
     * Get private key
     * @return
     */
    public String getPrivateKey() {
        return privateKey;
    }

    /**
     * Set private key
     * @param privateKey
     */
    public void setPrivateKey(String privateKey) {
        this.privateKey = privateKey;
    }

    /**
     * Get API public key
     * @return
     */
    public String getApiPublicKey() {
        return apiPublicKey;
    }

    /**
     * Set API public key
     * @param apiPublicKey
     */
    public void setApiPublicKey(String apiPublicKey) {
        this.apiPublicKey = apiPublicKey;
    }

    /**
     * Validate the configuration
     * @return
     * @throws IPCException
     */
    public boolean validate() throws IPCException {
        // Order decides the message: with both the URL bad and the API key null, only the URL
        // error is thrown.
        if (getIpcUrl() == null) {
            throw new IPCException("IPC URL is not set");
        }

        try {
            // The URL object is built only to test the text and is then dropped; text with no
            // known protocol, such as "not a url", throws MalformedURLException, which is rethrown
            // as IPCException with that cause.
            new URL(getIpcUrl());
        } catch (MalformedURLException e) {
            throw new IPCException("IPC URL is not valid", e);
        }

        if (getSid() == null) {
            throw new IPCException("SID is not set");
        }

        if (getWalletNumber() == null) {
            throw new IPCException("Wallet number is not set");
        }

        // An Integer lets an unset index stay null, so it can be told apart from index 0.
        if (getKeyIndex() == null) {
            throw new IPCException("Key index is not set");
        }

        if (getPrivateKey() == null) {
            throw new IPCException("Private key is not set");
        }

        if (getApiPublicKey() == null) {
            throw new IPCException("API public key is not set");
        }

        // Never returns false; every failure is an exception.
        return true;
    }
}
