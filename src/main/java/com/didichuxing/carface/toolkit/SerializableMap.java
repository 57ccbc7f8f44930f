/*
 * Wraps a map from string keys to File values in a Serializable object, reached only through a
 * plain getter and setter.
 */
package com.didichuxing.carface.toolkit;

import java.io.File;
import java.io.Serializable;
import java.util.Map;

public class SerializableMap implements Serializable {

    private Map<String, File> map;

    public Map<String, File> getMap(){
        return map;
    }

    public void setMap(Map<String, File> map){
        this.map = map;
    }
}
