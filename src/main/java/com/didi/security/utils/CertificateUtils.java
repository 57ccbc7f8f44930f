/*
 * Formats an X509 certificate as a multi-line text block with two-space indents. It lists the
 * subject, issuer, serial number, validity window, SHA-256 fingerprint, key and signature
 * algorithms, and version, and returns an empty string for a null certificate.
 */
package com.didi.security.utils;

import java.security.cert.X509Certificate;

public class CertificateUtils {


    public static String getCertificateInfo(X509Certificate cert) {
        if (cert == null) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        sb.append("Certificate:\n");
        sb.append("  Subject: ").append(cert.getSubjectDN().getName()).append("\n");
        sb.append("  Issuer: ").append(cert.getIssuerDN().getName()).append("\n");
        sb.append("  Serial Number: ").append(cert.getSerialNumber()).append("\n");
        sb.append("  Valid From: ").append(cert.getNotBefore()).append("\n");
        sb.append("  Valid To: ").append(cert.getNotAfter()).append("\n");

        // The fingerprint comes from HttpUtils as colon-separated uppercase hex pairs. That helper
        // catches its own exceptions and gives an empty string, so a hashing or encoding failure
        // only blanks this one field.
        sb.append("  Fingerprint (SHA-256): ").append(HttpUtils.getSha256Fingerprint(cert)).append("\n");
        sb.append("  Public Key Algorithm: ").append(cert.getPublicKey().getAlgorithm()).append("\n");
        sb.append("  Signature Algorithm: ").append(cert.getSigAlgName()).append("\n");
        sb.append("  Version: ").append(cert.getVersion()).append("\n");

        return sb.toString();
    }
}
