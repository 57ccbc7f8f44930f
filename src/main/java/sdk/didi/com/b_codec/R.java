package sdk.didi.com.b_codec;

public final class R {

    public static final class string {
        public static final int app_name = 2131886320;
    }
}
