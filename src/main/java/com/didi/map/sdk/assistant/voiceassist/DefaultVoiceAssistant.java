/*
 * Implements IVoiceAssistant with every operation doing nothing; DidiVoiceAssistant extends it and
 * overrides each operation.
 */
package com.didi.map.sdk.assistant.voiceassist;

import java.util.Map;

public class DefaultVoiceAssistant implements IVoiceAssistant {
    @Override
    public void cancelVA() {

    }

    @Override
    public void startVA(Map params) {

    }

    @Override
    public void stopVA() {

    }

    @Override
    public void unInitVA() {

    }

    @Override
    public void wakeUpVA(Map params) {

    }
}
