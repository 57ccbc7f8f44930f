/*
 * Resolves a host name on its own thread, stores the address in ReaderConfig.ip and reports init
 * success to EidReader, or init failure -13010 if the lookup throws.
 */
package com.veltefen.idocr.reader;

import java.net.InetAddress;

public class InetLookupThread extends Thread {
    public String str;

    public InetLookupThread(String str) {
        this.str = str;
    }

    @Override
    public void run() {
        super.run();

        try {
            LogUtil.log("InetThread str:" + this.str, LogUtil.LEVEL_INFO);
            ReaderConfig.ip = InetAddress.getByName(this.str).getHostAddress();
            EidReader.getInstance().onInitSuccess();
        } catch (Exception e) {
            EidReader.getInstance().onInitFailed(-13010);
            LogUtil.error(e);
        }

    }
}
