package com.didi.dr.speech_ability_jni.ability;

/**
 * Receives one log message, with its tag, from the speech ability.
 */
public interface ILogAbility {
    void logMsg(String tag, String message);
}
