package com.didichuxing.security.hmverify.slider;

/**
 * How a slider check ended: its code and message and, when passed, the ticket and random string
 * that the business's server verifies.
 */
public class HMSliderVerifyData {
    private final int code;
    private final String message;
    private final String ticket;
    private final String randstr;

    private HMSliderVerifyData(Builder builder) {
        this.code = builder.code;
        this.message = builder.message;
        this.ticket = builder.ticket;
        this.randstr = builder.randstr;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getTicket() {
        return ticket;
    }

    public String getRandstr() {
        return randstr;
    }

    public static class Builder {
        private int code;
        private String message;
        private String ticket;
        private String randstr;

        public Builder setCode(int code) {
            this.code = code;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setTicket(String ticket) {
            this.ticket = ticket;
            return this;
        }

        public Builder setRandstr(String randstr) {
            this.randstr = randstr;
            return this;
        }

        public HMSliderVerifyData build() {
            return new HMSliderVerifyData(this);
        }
    }
}
