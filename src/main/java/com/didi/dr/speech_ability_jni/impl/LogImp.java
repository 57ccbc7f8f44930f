package com.didi.dr.speech_ability_jni.impl;

import com.didi.dr.speech_ability_jni.ability.ILogAbility;

public class LogImp implements ILogAbility {
    @Override
    public void logMsg(String tag, String message) {
        // The message is built but not written anywhere.
        StringBuilder sb = new StringBuilder();
        // The built text has the form "tag:<tag> value:<message>".
        sb.append("tag:");
        sb.append(tag);
        sb.append(" value:");
        sb.append(message);
    }
}
