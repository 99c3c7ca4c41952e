/*
 * Each implementation receives a chain already positioned after itself and must return a non-null
 * response.
 */
package app.http;

import com.huawei.location.lite.common.http.exception.AuthException;

public interface Interceptor {
   InterceptorResponse intercept(InterceptorChain chain) throws AuthException;
}
