package com.didi.map.sdk.assistant.orangeproxy;

/**
 * The host-side copy of an action the voice assistant's server answered: the action's name, its
 * JSON properties, the texts to speak on success, failure or skip, and the multi-turn session
 * data. executResult holds what the host's executor made of it.
 */
public class ActionResultProxy {

    public String sessionId;

    public String action;

    /**
     * The action's parameters as JSON text, parsed by the executor into the action's bean.
     */
    public String action_Property;

    public String actionSuccTts;

    public String actionFailTts;

    public String actionSkipTts;

    /**
     * 1 when the assistant keeps listening for another turn.
     */
    public int keep_listen;

    public String keepListenTip;

    public String session_info;

    public ActionExecResultProxy executResult;
}
