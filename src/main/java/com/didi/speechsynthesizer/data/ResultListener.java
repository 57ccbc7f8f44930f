package com.didi.speechsynthesizer.data;

/** Told when a session's online synthesis fails (RequestDispatcher: the code and the session's text). */
public interface ResultListener {
    void onError(SynthesisSession session, int code, String text);
}
