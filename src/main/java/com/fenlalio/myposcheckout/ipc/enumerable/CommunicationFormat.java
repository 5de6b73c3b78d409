package com.fenlalio.myposcheckout.ipc.enumerable;

/**
 * Enum for the supported communication formats used for the API requests and responses
 * 
 */

public enum CommunicationFormat {
	/**
	 * Extensible Markup Language
	 */
	XML("xml"),
	/**
	 * JavaScript Object Notation
	 */
	JSON("json"),
	/**
	* Parameters passed via POST
	*/	
	POST("post");
	
	/**
	 * The lowercase string that goes on the wire. This enum has no reverse lookup from string to
	 * member.
	 */
	private final String value;
	
	CommunicationFormat(String value) {
		this.value = value;
	}
		
    /**
     * Method to get the corresponding to the value API string representation
     *
     * @return API string value
     */
    public String getValue() {
        return value;
    }

}
