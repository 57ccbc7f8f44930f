package com.didi.beatles.im.net;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the IM message server, which can't be had here. It takes the messages a signed-in
 * user sends (keeping each under its session and giving it the next id on the cloud), and refuses
 * a send without a token. No peer is here, so nothing waits for a pull: each pull (and each ask
 * of a session's status, of the global config (guides and notification switch texts), the emoji list, the complaint types and fresh street view pictures) fails with an
 * IOException, as when the server is out of reach. Read reports, status reports, complaints, common words and helper notification switches are kept; no peer reads the
 * user's messages, so none of those is ever read.
 */
public final class IMServerStandIn {

    private static final Map<Long, List<String>> SENT = new HashMap<>();
    private static long lastCloudId;

    private IMServerStandIn() {
    }

    /** Takes a message of that type sent by that user to that session; gives its id on the cloud. */
    public static synchronized long send(int businessId, long uid, String token, long sessionId, int type,
                                         String content) throws IOException {
        if (uid <= 0 || token == null || token.isEmpty()) {
            throw new IOException("IM server refused the send: not signed in, business=" + businessId);
        }
        List<String> messages = SENT.get(sessionId);
        if (messages == null) {
            messages = new ArrayList<>();
            SENT.put(sessionId, messages);
        }
        messages.add(type + ":" + content);
        return ++lastCloudId;
    }

    /** Pulls the messages waiting for that user in that business; gives how many came in, by session id. */
    public static Map<Long, Integer> pull(int businessId, long uid, String token) throws IOException {
        throw new IOException("IM server not reachable: pull business=" + businessId);
    }

    /** Asks the status of that session (open, disabled, its extend info); the server is out of reach. */
    public static Map<String, Object> sessionStatus(int businessId, long uid, String token, long sessionId) throws IOException {
        throw new IOException("IM server not reachable: session status " + sessionId);
    }

    /** The bottom bar guides of the global config; the server is out of reach. */
    public static List<com.didi.beatles.im.protocol.model.IMBottomGuideConfig> bottomGuides(long uid, String token) throws IOException {
        throw new IOException("IM server not reachable: global config");
    }

    /** The complaint types of a chat; the server is out of reach. */
    public static String complainTypes(int businessId, long sessionId) throws IOException {
        throw new IOException("IM server not reachable: complaint types " + sessionId);
    }

    private static final List<String> COMPLAINTS = new ArrayList<>();

    /** Takes a signed-in user's complaint (the request's JSON) and answers that it went through. */
    public static synchronized String submitComplaint(long uid, String token, String request) throws IOException {
        if (uid <= 0 || token == null || token.isEmpty()) {
            throw new IOException("IM server refused the complaint: not signed in");
        }
        COMPLAINTS.add(request);
        return "{\"errno\":0,\"errmsg\":\"ok\"}";
    }

    private static final List<String> STATUS_REPORTS = new ArrayList<>();

    /** Takes a signed-in user's report of an operation on a plugin message, sent to that path. */
    public static synchronized void reportMessageStatus(long uid, String token, int productId, int pluginId, int optype,
                                                        String detail, String path) throws IOException {
        if (uid <= 0 || token == null || token.isEmpty()) {
            throw new IOException("IM server refused the status report: not signed in");
        }
        STATUS_REPORTS.add(path + " " + productId + "/" + pluginId + "/" + optype + " " + detail);
    }

    private static final Map<Long, java.util.Set<Long>> READ = new HashMap<>();

    /** Takes that the user read those messages of the session's peer. */
    public static synchronized void reportRead(long uid, String token, long sessionId, List<Long> mids) throws IOException {
        if (uid <= 0 || token == null || token.isEmpty()) {
            throw new IOException("IM server refused the read report: not signed in");
        }
        java.util.Set<Long> read = READ.get(sessionId);
        if (read == null) {
            read = new java.util.HashSet<>();
            READ.put(sessionId, read);
        }
        read.addAll(mids);
    }

    /** Which of those messages the user sent the peer has read: none, as no peer is here. */
    public static List<Long> readByPeer(long sessionId, List<Long> mids) {
        return new ArrayList<>();
    }

    /** The emoji list of a business; the server is out of reach. */
    public static ArrayList<com.didi.beatles.im.module.IMEmojiModule> emojiList(int businessId, String key) throws IOException {
        throw new IOException("IM server not reachable: emoji list " + businessId);
    }

    /** Fresh addresses of a session's street view pictures; the server is out of reach. */
    public static void refreshStreetImages(long sessionId) throws IOException {
        throw new IOException("IM server not reachable: street images " + sessionId);
    }

    /** The global config (the helper notification switch's texts); the server is out of reach. */
    public static com.didi.beatles.im.api.entity.IMConfigResponse globalConfig(long uid, String token) throws IOException {
        throw new IOException("IM server not reachable: global config");
    }

    private static final Map<Long, Boolean> HELPER_FORBID = new HashMap<>();

    /** Takes a signed-in user's switch of a helper session's notifications (off when forbid). */
    public static synchronized void modifyHelperForbid(long uid, String token, long sessionId, boolean forbid) throws IOException {
        if (uid <= 0 || token == null || token.isEmpty()) {
            throw new IOException("IM server refused the notification switch: not signed in");
        }
        HELPER_FORBID.put(sessionId, forbid);
    }

    private static final Map<Long, List<String>> COMMON_WORDS = new HashMap<>();

    /** Takes a signed-in user's own common word (kept by user) and answers that it went through. */
    public static synchronized String addCommonWord(long uid, String token, int businessId, String text) throws IOException {
        if (uid <= 0 || token == null || token.isEmpty()) {
            throw new IOException("IM server refused the common word: not signed in");
        }
        List<String> words = COMMON_WORDS.get(uid);
        if (words == null) {
            words = new ArrayList<>();
            COMMON_WORDS.put(uid, words);
        }
        words.add(businessId + ":" + text);
        return "{\"errno\":0,\"errmsg\":\"ok\"}";
    }

    /** The common words that user added, as business:text. */
    public static synchronized List<String> commonWords(long uid) {
        List<String> words = COMMON_WORDS.get(uid);
        return words == null ? new ArrayList<String>() : new ArrayList<>(words);
    }
}
