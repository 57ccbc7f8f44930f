/*
 * Plain holder for a manager response: a status code, a timestamp, and a Config holding a list of
 * entry strings and Stats counting sent and received bytes. Fields are public and also exposed
 * through getters. Nothing is validated, so a missing part stays null or zero.
 */
package com.brirara.android;

import java.util.List;

class UsdkManagerResponse {
    public int status;
    public long timestamp;
    public Config config;

    public UsdkManagerResponse() {
    }

    public Config getConfig() {
        return config;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getStatus() {
        return status;
    }

    public static class Config {
        public Stats stats;

        public List<String> entries;

        public Config() {
        }

        public List<String> getEntries() {
            return entries;
        }

        public Stats getStats() {
            return stats;
        }
    }

    public static class Stats {
        public long sentBytes;
        public long receivedBytes;

        public Stats() {
        }

        public long getReceivedBytes() {
            return receivedBytes;
        }

        public long getSentBytes() {
            return sentBytes;
        }
    }
}
