package didinet;

import didihttp.internal.connection.IFastConnection;

/**
 * The networking library's process-wide settings: the remote switches it reads through the
 * ApolloAPI the app hands in (none until then: every switch is off), and the fast-connection
 * racer the app registers.
 */
public class NetEngine {

    private static final NetEngine INSTANCE = new NetEngine();

    private ApolloAPI apolloAPI;

    private volatile IFastConnection fastConnection;

    public static NetEngine i() {
        return INSTANCE;
    }

    public void A(ApolloAPI apolloAPI) {
        this.apolloAPI = apolloAPI;
    }

    /** Hands in the racing connector the HTTP stack asks before it connects a route. */
    public void C(IFastConnection fastConnection) {
        this.fastConnection = fastConnection;
    }

    /** The racing connector handed in, or null when none is. */
    public IFastConnection fastConnection() {
        return fastConnection;
    }

    /** The switch of that name, off when no ApolloAPI is set. */
    public ApolloAPI.Toggle toggle(String name) {
        ApolloAPI api = apolloAPI;
        ApolloAPI.Toggle toggle = api == null ? null : api.b(name);
        return toggle == null ? ApolloAPI.Toggle.a : toggle;
    }
}
