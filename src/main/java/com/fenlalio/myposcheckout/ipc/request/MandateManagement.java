package com.fenlalio.myposcheckout.ipc.request;

import com.fenlalio.myposcheckout.ipc.Config;
import com.fenlalio.myposcheckout.ipc.Helper;
import com.fenlalio.myposcheckout.ipc.IPCException;
import com.fenlalio.myposcheckout.ipc.enumerable.MandateAction;
import com.fenlalio.myposcheckout.ipc.response.BasicResponse;

/**
 * Registers or cancels a mandate for a customer wallet, depending on action. The mandate text is
 * the only optional field.
 */
public class MandateManagement extends Request {
    /*
     * A mandate reference number.
     */
    private String mandateReference;

    /*
     * Customer’s wallet number (for example a
     * mobile phone number).
     */
    private String customerWalletNumber;

    /*
     * The requested action:
     * 1 - register
     * 2 - cancel
     */
    private MandateAction action;

    /*
     * Text to be passed to the customer.
     */
    private String mandateText;

    public MandateManagement(Config config) {
        this.config = config;
    }

    /**
     * Get mandate reference
     * @return
     */
    public String getMandateReference() {
        return mandateReference;
    }

    /**
     * Set mandate reference
     * @param mandateReference
     */
    public void setMandateReference(String mandateReference) {
        this.mandateReference = mandateReference;
    }

    /**
     * Get customer wallet number
     * @return
     */
    public String getCustomerWalletNumber() {
        return customerWalletNumber;
    }

    /**
     * Set customer wallet number
     * @param customerWalletNumber
     */
    public void setCustomerWalletNumber(String customerWalletNumber) {
        this.customerWalletNumber = customerWalletNumber;
    }

    /**
     * Get action
     * @return
     */
    public MandateAction getAction() {
        return this.action;
    }

    /**
     * Set action
     * @param action
     */
    public void setAction(MandateAction action) {
        this.action = action;
    }

    /**
     * Get mandate text
     * @return
     */
    public String getMandateText() {
        return mandateText;
    }

    /**
     * Set mandate text
     * @param mandateText
     */
    public void setMandateText(String mandateText) {
        this.mandateText = mandateText;
    }

    @Override
    public boolean validate() throws IPCException {
        // Config problems are reported before missing mandate fields.
        getConfig().validate();

        if (getMandateReference() == null) {
            throw new IPCException("Mandate reference is not set");
        }

        if (getCustomerWalletNumber() == null) {
            throw new IPCException("Customer wallet number is not set");
        }

        // Action must be set for getValue() in process. Mandate text is not checked and may be
        // sent as null.
        if (getAction() == null) {
            throw new IPCException("Action is not set");
        }

        if (!Helper.isValidOutputFormat(getOutputFormat())) {
            throw new IPCException("Invalid output communication format");
        }

        return true;
    }

    @Override
    public BasicResponse process() throws IPCException {
    	// Validation runs first, so a non-null action is guaranteed for the getValue() call below.
    	validate();

        addStandardParams();

        addRequestParam("IPCmethod", "IPCMandateManagement");
        addRequestParam("MandateReference", getMandateReference());
        addRequestParam("CustomerWalletNumber", getCustomerWalletNumber());
    	addRequestParam("Action", getAction().getValue());
    	addRequestParam("MandateText", getMandateText());
        addRequestParam("OutputFormat", getOutputFormat().getValue());

        // All parameters must be added before this call sends the request.
        return processApiCall();
    }
}
