package didinet;

/**
 * The networking library's process-wide settings: the remote switches it reads through the
 * ApolloAPI the app hands in (none until then: every switch is off).
 */
public class NetEngine {

    private static final NetEngine INSTANCE = new NetEngine();

    private ApolloAPI apolloAPI;

    public static NetEngine i() {
        return INSTANCE;
    }

    public void A(ApolloAPI apolloAPI) {
        this.apolloAPI = apolloAPI;
    }

    /** The switch of that name, off when no ApolloAPI is set. */
    public ApolloAPI.Toggle toggle(String name) {
        ApolloAPI api = apolloAPI;
        ApolloAPI.Toggle toggle = api == null ? null : api.b(name);
        return toggle == null ? ApolloAPI.Toggle.a : toggle;
    }
}
