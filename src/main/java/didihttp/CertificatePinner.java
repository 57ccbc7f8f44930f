package didihttp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The certificate pins of a client, kept as they were given: each entry a host pattern followed
 * by its pins ("sha256/...").
 */
public final class CertificatePinner {
    public final List<List<String>> initArgs;

    public CertificatePinner(List<List<String>> initArgs) {
        this.initArgs = Collections.unmodifiableList(new ArrayList<>(initArgs));
    }
}
