package com.didi.map.assistant;

/**
 * 资源文件
 */

public final class R {
    private R () {

    }

}
