// Stands in for RetrofitUrlManager of RetrofitUrlManager (me.jessyan.retrofiturlmanager), with only
// the members this app calls. Instead of the library's runtime base-URL switching, it redirects
// every request to the base URL named by the system property "fastin.api.url" when that is set.
package me.jessyan.retrofiturlmanager;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds an interceptor that, when the system property {@value #BASE_URL_PROPERTY} holds a URL
 * (e.g. {@code http://127.0.0.1:8089/}), rewrites each request's scheme, host and port to it and
 * puts that URL's path in front of the request's path. Unset, requests go where they were sent.
 * The property is read for every request.
 */
public class RetrofitUrlManager {

    public static final String BASE_URL_PROPERTY = "fastin.api.url";

    private static final RetrofitUrlManager INSTANCE = new RetrofitUrlManager();

    public static RetrofitUrlManager getInstance() {
        return INSTANCE;
    }

    public OkHttpClient.Builder with(OkHttpClient.Builder builder) {
        return builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                String setting = System.getProperty(BASE_URL_PROPERTY);
                HttpUrl base = setting == null || setting.isEmpty() ? null : HttpUrl.parse(setting);
                if (base == null) {
                    return chain.proceed(request);
                }
                String prefix = base.encodedPath();
                if (prefix.endsWith("/")) {
                    prefix = prefix.substring(0, prefix.length() - 1);
                }
                HttpUrl url = request.url().newBuilder()
                        .scheme(base.scheme())
                        .host(base.host())
                        .port(base.port())
                        .encodedPath(prefix + request.url().encodedPath())
                        .build();
                return chain.proceed(request.newBuilder().url(url).build());
            }
        });
    }
}
