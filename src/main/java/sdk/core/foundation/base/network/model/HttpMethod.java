package sdk.core.foundation.base.network.model;

/** The HTTP verbs the cashier's requests use. */
public enum HttpMethod {
    GET,
    POST
}
