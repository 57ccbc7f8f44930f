package com.brirara.android;

/**
 * The 3DS server's answer to an authentication request (read with Gson): the transaction's
 * status and, for a challenge, the ACS's ids and signed content.
 */
class AuthenticationResponse {
    String threeDSServerTransID;
    String acsTransID;
    String acsReferenceNumber;
    String acsSignedContent;
    String transStatus;

    public String getThreeDSServerTransID() {
        return threeDSServerTransID;
    }

    public String getAcsTransID() {
        return acsTransID;
    }

    public String getAcsReferenceNumber() {
        return acsReferenceNumber;
    }

    public String getAcsSignedContent() {
        return acsSignedContent;
    }

    public String getTransStatus() {
        return transStatus;
    }
}
