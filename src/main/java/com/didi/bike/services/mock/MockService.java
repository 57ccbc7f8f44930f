/*
 * Service to toggle and query mock mode and fetch typed mock data per API.
 */
package com.didi.bike.services.mock;

import com.didi.bike.services.Service;

public interface MockService extends Service {
    int MOCK_PORT = 10001;
    void enableMock();
    void disableMock();

    boolean isMockEnabled();

    <T> T getMockData(String api, Class<T> tClass);
}
