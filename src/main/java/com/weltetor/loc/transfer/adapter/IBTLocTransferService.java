package com.weltetor.loc.transfer.adapter;

/**
 * The Bluetooth location transfer as a registered service.
 */
public interface IBTLocTransferService {
}
