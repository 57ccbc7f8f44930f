package com.weltetor.loc.transfer.adapter.service;

import com.weltetor.loc.transfer.adapter.IBTLocTransferService;

public class BTLocTransferServiceImpl implements IBTLocTransferService {
}
