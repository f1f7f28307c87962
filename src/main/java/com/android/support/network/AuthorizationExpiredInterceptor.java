/*
 * Retries an OkHttp call once after a 401 or 403 response, letting a subclass rewrite the request
 * through its authorization hook. The retry is sent only when that hook returns true; otherwise
 * the failed response is returned.
 */
package com.android.support.network;

import java.io.IOException;
import java.net.HttpURLConnection;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;

public abstract class AuthorizationExpiredInterceptor implements Interceptor {

    /**
     * Synchronized on the interceptor, so concurrent calls that all got an expired response run
     * the subclass hook one at a time. The chain argument is not used.
     */
    private final synchronized boolean updateAuthorization(Chain chain, Request.Builder builder) {
        return authorization(builder);
    }

    public abstract boolean authorization(@NotNull Request.Builder builder);

    public boolean isExpired(@NotNull Response response) {
        switch (response.code()) {
            case HttpURLConnection.HTTP_UNAUTHORIZED:
            case HttpURLConnection.HTTP_FORBIDDEN:
                return true;
        }
        return false;
    }

    @NotNull
    @Override
    public Response intercept(@NotNull Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);

        if (isExpired(response)) {

            // The rejected response is closed before the retry so its body does not keep the
            // connection held.
            response.close();
            Request.Builder builder = request.newBuilder();

            // Retry once if the authorization could be refreshed
            if (updateAuthorization(chain, builder)) {
                response = chain.proceed(builder.build());
            }
        }
        return response;
    }
}
