package com.fenlalio.myposcheckout.ipc.response;

import com.fenlalio.myposcheckout.ipc.Helper;
import com.fenlalio.myposcheckout.ipc.IPCException;
import com.fenlalio.myposcheckout.ipc.enumerable.CommunicationFormat;
import com.fenlalio.myposcheckout.ipc.enumerable.StatusCode;
import org.junit.jupiter.api.Test;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

class BasicResponseTest {
    private static String key(String file) throws Exception {
        return new String(Files.readAllBytes(Paths.get("stubs/keys/" + file)), StandardCharsets.UTF_8);
    }

    @Test
    void acceptsSignedFieldsAndRejectsChangedOnes() throws Exception {
        String publicKey = key("api_public.pem");
        String signature = Helper.sign(Arrays.asList("9", "Wrong amount", "12.50"), key("api_private.pem"));
        String json = "{\"Status\":\"9\",\"StatusMsg\":\"Wrong amount\",\"Amount\":\"12.50\",\"Signature\":\"" + signature + "\"}";
        String xml = "<IPCResponse><Status>9</Status><StatusMsg>Wrong amount</StatusMsg><Amount>12.50</Amount>"
                + "<Signature>" + signature + "</Signature></IPCResponse>";

        for (BasicResponse response : Arrays.asList(new BasicResponse(json, CommunicationFormat.JSON, publicKey),
                new BasicResponse(xml, CommunicationFormat.XML, publicKey))) {
            assertEquals(StatusCode.WRONG_AMOUNT, response.getStatus());
            assertEquals("Wrong amount", response.getStatusMsg());
            assertEquals("12.50", response.getData().get("Amount"));
        }

        assertThrows(IPCException.class, () -> new BasicResponse(json.replace("12.50", "1.00"), CommunicationFormat.JSON, publicKey));
        assertThrows(IPCException.class, () -> new BasicResponse(xml.replace("12.50", "1.00"), CommunicationFormat.XML, publicKey));
        assertThrows(IPCException.class, () -> new BasicResponse(json, CommunicationFormat.XML, publicKey));
        assertThrows(IPCException.class, () -> new BasicResponse(xml, CommunicationFormat.JSON, publicKey));
    }
}
