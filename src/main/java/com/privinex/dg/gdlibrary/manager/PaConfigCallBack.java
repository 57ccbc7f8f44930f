package com.privinex.dg.gdlibrary.manager;

/**
 * Asked by PaHelper whether the alarm is in the Guangdong police mode; outside it no police number
 * is asked for.
 */
public interface PaConfigCallBack {

    boolean isGuangDong();
}
