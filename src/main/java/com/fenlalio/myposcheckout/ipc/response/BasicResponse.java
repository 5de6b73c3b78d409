/*
 * Turns a raw reply into an ordered map of fields and accepts it only if its Signature field
 * verifies against the API public key over the other values, in the order they arrived. An XML
 * reply is read as the direct child elements of the root; any other format is read as a flat JSON
 * object of strings.
 */
package com.fenlalio.myposcheckout.ipc.response;

import com.fenlalio.myposcheckout.ipc.Helper;
import com.fenlalio.myposcheckout.ipc.IPCException;
import com.fenlalio.myposcheckout.ipc.enumerable.CommunicationFormat;
import com.fenlalio.myposcheckout.ipc.enumerable.StatusCode;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

import javax.xml.parsers.DocumentBuilderFactory;
import java.io.StringReader;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A response of the IPC API: its fields in order, with the signature verified
 */
public class BasicResponse {
    private final Map<String, String> data;

    /**
     * Parse the body and verify its signature
     * @param body the response body
     * @param format XML or JSON
     * @param apiPublicKey the API's public key (PEM)
     * @throws IPCException when the body can't be parsed or its signature does not verify
     */
    public BasicResponse(String body, CommunicationFormat format, String apiPublicKey) throws IPCException {
        Map<String, String> fields;
        try {
            if (format == CommunicationFormat.XML) {
                fields = new LinkedHashMap<String, String>();
                Node root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                        .parse(new InputSource(new StringReader(body))).getDocumentElement();
                // Only direct children of the root count; whitespace text between them is skipped,
                // and a child's text includes the text of any nested elements.
                for (Node node = root.getFirstChild(); node != null; node = node.getNextSibling()) {
                    if (node.getNodeType() == Node.ELEMENT_NODE) {
                        fields.put(node.getNodeName(), node.getTextContent());
                    }
                }
            } else {
                // A body that is just null makes Gson return null, and the check below turns that
                // into the same parse error.
                fields = new Gson().fromJson(body, new TypeToken<LinkedHashMap<String, String>>(){}.getType());
            }
        } catch (Exception e) {
            throw new IPCException("Response could not be parsed", e);
        }
        if (fields == null) {
            throw new IPCException("Response could not be parsed");
        }

        // The signature is removed before verifying, so the signed values are all the other fields
        // in their original order, and getData() no longer holds it.
        String signature = fields.remove("Signature");
        if (signature == null || !Helper.verify(fields.values(), signature, apiPublicKey)) {
            throw new IPCException("Response signature is not valid");
        }
        this.data = fields;
    }

    /**
     * Get status
     * @return
     */
    public StatusCode getStatus() {
        // An unknown code gives null, since forCode returns null for codes it does not know.
        return StatusCode.forCode(Integer.parseInt(data.get("Status")));
    }

    /**
     * Get status message
     * @return
     */
    public String getStatusMsg() {
        return data.get("StatusMsg");
    }

    /**
     * Get the response fields, without the signature
     * @return
     */
    public Map<String, String> getData() {
        return data;
    }
}
