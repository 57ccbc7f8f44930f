/*
 * Hands out OkHttp interceptors in four lists (application, network, pre and post) plus one retry
 * interceptor. DEFAULT builds a new empty list on every call, so a caller may add to a returned
 * list without touching any other caller's list.
 */
package com.didiglobal.rabbit.bridge;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;

public interface LoaderInterceptor {
    LoaderInterceptor DEFAULT = new LoaderInterceptor() {

        @Override
        public Interceptor getRetryInterceptor() {
            // Returns null rather than a do-nothing interceptor, so any use of this value needs a
            // null check.
            return null;
        }

        @Override
        public List<Interceptor> getPreInterceptors() {
            return new ArrayList<>();
        }

        @Override
        public List<Interceptor> getPostInterceptors() {
            return new ArrayList<>();
        }

        @Override
        public List<Interceptor> getApplicationInterceptors() {
            return new ArrayList<>();
        }

        @Override
        public List<Interceptor> getNetworkInterceptors() {
            return new ArrayList<>();
        }
    };

    List<Interceptor> getApplicationInterceptors();

    List<Interceptor> getNetworkInterceptors();

    Interceptor getRetryInterceptor();

    List<Interceptor> getPreInterceptors();

    List<Interceptor> getPostInterceptors();


}
