/*
 * Provider passed to EidReader.setZKSn, which calls get and turns any exception from it into a
 * -13004 init failure.
 */
package com.veltefen.idocr.reader;

public class SnProvider {

    public  String get(){
        throw null;
    }
}
