package com.didichuxing.foundation.net.rpc.http;

/**
 * RPC打包信息类，记录了RPC实现的组件信息。
 */
public final class Build {

    /**
     * RPC框架的GroupId。
     */
    public static final String GROUP_ID = "com.didichuxing.foundation";

    /**
     * RPC框架的ArtifactId。
     */
    public static final String ARTIFACT_ID = "http";

    /**
     * RPC框架的版本号。
     */
    public static final String VERSION = "3.0.3-TO-RABBIT";

}
