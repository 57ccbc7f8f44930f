/*
 * Service contract for reading typed experiment parameters by experiment id and key, refreshing
 * them, and notifying registered observers when they change.
 */
package com.didi.bike.services.experiment;

import com.didi.bike.services.Service;

public interface ExperimentService extends Service {
    void init();
    void update();
    void addObserver(ExperimentObserver observer);
    void removeObserver(ExperimentObserver observer);
    boolean getBoolean(String id, String key);
    int getInt(String id, String key);
    float getFloat(String id, String key);
    String getString(String id, String key);
    boolean hasExperiment(String id);

    /**
     * The callback carries no data, so observers must read again any values they need.
     */
    interface ExperimentObserver {
        void onChanged();
    }
}
