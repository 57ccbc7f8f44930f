package com.didi.hummer2.bridge;

/**
 * Stand-in for the Hummer2 engine's handle on a script function (the engine is a native library
 * that can't be had here). There is no interpreter: the function's body is a Java Body given by
 * whoever plays the engine (the start command, a test), and call runs it with the arguments as
 * native code passes them.
 */
public class JsiFunction implements JsiValue {

    public interface Body {
        Object run(Object... args);
    }

    private final Body body;

    public JsiFunction(Body body) {
        this.body = body;
    }

    public Object call(Object... args) {
        return body.run(args);
    }
}
