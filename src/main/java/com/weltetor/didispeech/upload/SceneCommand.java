package com.weltetor.didispeech.upload;

/**
 * The voice command a recording belongs to: the scene it was said in and the command's text. The
 * written recording and its end report carry it.
 */
public class SceneCommand {
    public final String mId;
    public final String mCommand;

    public SceneCommand(String id, String command) {
        this.mId = id;
        this.mCommand = command;
    }
}
