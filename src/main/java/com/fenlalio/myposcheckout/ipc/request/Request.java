/*
 * Base of every IPC request. A subclass adds its fields through addStandardParams and
 * addRequestParam, then calls processApiCall. That method signs the values in insertion order with
 * the merchant key, posts them as a form to the configured URL and wraps the reply in a
 * BasicResponse, which verifies the API's signature. The parameter map is the state these steps
 * share, and the body lists the fields in the same order that was signed.
 */
package com.fenlalio.myposcheckout.ipc.request;

import com.fenlalio.myposcheckout.ipc.Config;
import com.fenlalio.myposcheckout.ipc.Helper;
import com.fenlalio.myposcheckout.ipc.IPCException;
import com.fenlalio.myposcheckout.ipc.enumerable.CommunicationFormat;
import com.fenlalio.myposcheckout.ipc.response.BasicResponse;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Base of the IPC requests: collects the parameters in the order they are added, signs them and
 * sends them to the IPC URL of the configuration.
 */
public abstract class Request {
    protected Config config;

    /*
     * The format of the response
     */
    private CommunicationFormat outputFormat = CommunicationFormat.JSON;

    /**
     * A LinkedHashMap keeps insertion order; adding a name again replaces its value but keeps its
     * first position.
     */
    private final Map<String, String> params = new LinkedHashMap<String, String>();

    /**
     * Get config
     * @return
     */
    public Config getConfig() {
        return config;
    }

    /**
     * Get output format
     * @return
     */
    public CommunicationFormat getOutputFormat() {
        return outputFormat;
    }

    /**
     * Set output format
     * @param outputFormat
     */
    public void setOutputFormat(CommunicationFormat outputFormat) {
        this.outputFormat = outputFormat;
    }

    public abstract boolean validate() throws IPCException;

    public abstract BasicResponse process() throws IPCException;

    /**
     * Add the SID, wallet number and key index of the configuration
     */
    protected void addStandardParams() {
        // A null key index is stored as an empty string here rather than failing.
        addRequestParam("SID", getConfig().getSid());
        addRequestParam("WalletNumber", getConfig().getWalletNumber());
        addRequestParam("KeyIndex", getConfig().getKeyIndex());
    }

    /**
     * Add a parameter; null is sent as the empty string
     * @param name
     * @param value
     */
    protected void addRequestParam(String name, Object value) {
        params.put(name, value == null ? "" : value.toString());
    }

    /**
     * Sign the parameters, POST them to the IPC URL and return the verified response
     * @return
     * @throws IPCException
     */
    protected BasicResponse processApiCall() throws IPCException {
        // Signs the raw values before URL encoding; the signature goes only into the body, never
        // into params, so it is not part of what it signs.
        String signature = Helper.sign(params.values(), getConfig().getPrivateKey());
        try {
            StringBuilder body = new StringBuilder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                body.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(param.getValue(), "UTF-8")).append('&');
            }
            // The signature always comes last, so the trailing '&' left by the loop is always
            // followed by it.
            body.append("Signature=").append(URLEncoder.encode(signature, "UTF-8"));

            HttpURLConnection connection = (HttpURLConnection) new URL(getConfig().getIpcUrl()).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            // A refused connection or an error status of 400 or above makes these stream calls
            // throw IOException, which is rethrown as an IPCException that carries its message.
            try (BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))) {
                return new BasicResponse(in.lines().collect(Collectors.joining("\n")), getOutputFormat(), getConfig().getApiPublicKey());
            }
        } catch (IOException e) {
            throw new IPCException("IPC call failed: " + e.getMessage(), e);
        }
    }
}
