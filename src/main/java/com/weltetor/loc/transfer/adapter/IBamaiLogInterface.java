package com.weltetor.loc.transfer.adapter;

/**
 * Where the transfer writes its log lines.
 */
public interface IBamaiLogInterface {

    void log(String msg);

    void info(String msg);
}
