/*
 * Static helpers that requests and responses share: two input checks, plus SHA256withRSA signing
 * and verifying over values joined with "-". sign() and verify() both decode a PEM key, build a
 * Signature through the same private method and feed it the same joined bytes. A signature made by
 * one therefore checks out with the other only when the values come in the same order.
 */
package com.fenlalio.myposcheckout.ipc;

import com.fenlalio.myposcheckout.ipc.enumerable.CommunicationFormat;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.Collection;

/**
 * Checks and signatures shared by the requests and the responses
 */
public class Helper {
    /**
     * An order id is valid when it is not blank
     * @param orderId
     * @return
     */
    public static boolean isValidOrderId(String orderId) {
        // Ids made only of whitespace, such as " ", trim to empty and are rejected.
        return !orderId.trim().isEmpty();
    }

    /**
     * An output format is valid when a response can come in it: XML or JSON
     * @param outputFormat
     * @return
     */
    public static boolean isValidOutputFormat(CommunicationFormat outputFormat) {
        return outputFormat == CommunicationFormat.XML || outputFormat == CommunicationFormat.JSON;
    }

    /**
     * Sign the values, joined with "-", with SHA256withRSA
     * @param values
     * @param privateKey PKCS#8 private key (PEM)
     * @return Base64 signature
     * @throws IPCException
     */
    public static String sign(Collection<String> values, String privateKey) throws IPCException {
        try {
            // A bad key, an unknown algorithm or undecodable Base64 (IllegalArgumentException) are
            // all rethrown as one IPCException, with the cause kept.
            PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(pem(privateKey)));
            return Base64.getEncoder().encodeToString(signature(values, key).sign());
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            throw new IPCException("Signature could not be made", e);
        }
    }

    /**
     * Verify a signature made as sign() makes it
     * @param values
     * @param signature Base64 signature
     * @param publicKey X.509 public key (PEM)
     * @return
     * @throws IPCException
     */
    public static boolean verify(Collection<String> values, String signature, String publicKey) throws IPCException {
        try {
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(pem(publicKey)));
            // A signature that decodes but does not match returns false; only decoding, key and
            // signature-format errors throw.
            return signature(values, key).verify(Base64.getDecoder().decode(signature));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            throw new IPCException("Signature could not be verified", e);
        }
    }

    private static Signature signature(Collection<String> values, Key key) throws GeneralSecurityException {
        Signature signature = Signature.getInstance("SHA256withRSA");
        if (key instanceof PrivateKey) {
            signature.initSign((PrivateKey) key);
        } else {
            signature.initVerify((PublicKey) key);
        }
        // The values "a", "" and "1" become the UTF-8 bytes of "a--1", so the order of the
        // collection decides the signed text.
        signature.update(String.join("-", values).getBytes(StandardCharsets.UTF_8));
        return signature;
    }

    private static byte[] pem(String key) {
        // Removes the armor lines such as the BEGIN and END markers; the MIME decoder then skips
        // the line breaks left in the Base64 body.
        return Base64.getMimeDecoder().decode(key.replaceAll("-----[A-Z ]+-----", ""));
    }
}
