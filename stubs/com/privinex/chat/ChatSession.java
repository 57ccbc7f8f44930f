package com.privinex.chat;

/**
 * Stand-in for the chat SDK's session of the customer-service server, which can't be had here.
 * Its login handler records that the account logged in; nothing else reads the session.
 */
public final class ChatSession {
    private static final ChatSession INSTANCE = new ChatSession();
    private final LoginHandler loginHandler = new LoginHandler();

    private ChatSession() {
    }

    public static ChatSession getInstance() {
        return INSTANCE;
    }

    public LoginHandler getLoginHandler() {
        return loginHandler;
    }

    public static final class LoginHandler {
        volatile boolean loggedIn;

        public void onLoggedIn() {
            loggedIn = true;
        }
    }
}
