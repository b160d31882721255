/*
 * OkHttp interceptor that adds to every request a t header with the Unix time in seconds and a
 * walkpay-agent header from WPApplication. When CoinStats reports a logged-in user, it also adds a
 * sign header. The sign is the lowercase hex MD5 of the user id, the same t value and a fixed
 * salt. Any exception, including one from proceeding down the chain, is rethrown unchanged.
 */
package app.net.api;

import app.support.CoinStats;
import app.support.UserInfo;

import com.priroto.walkerpal.WPApplication;

import java.security.MessageDigest;

import kotlin.text.Charsets;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class SignatureInterceptor implements Interceptor {
    public static final SignatureInterceptor INSTANCE = new SignatureInterceptor();

    @Override
    public final Response intercept(Interceptor.Chain chain) {
        try {
            // 秒级时间戳
            String currentTime = "" + System.currentTimeMillis() / 1000;
            Request originalRequest = chain.request();
            Request.Builder requestBuilder = originalRequest.newBuilder();
            // t: 时间戳
            requestBuilder.header("t",currentTime);
            if(CoinStats.LoginState.isLoggedIn()){
                // sign: md5(用户 id + t + 盐)
                UserInfo user = CoinStats.userInfo;
                // Concatenation order is id, then t, then salt; e.g. id 42 at t 1000 hashes the
                // string "421000" followed by the salt.
                String pureKey = new StringBuilder("")
                        .append(user == null?null:user.id)
                        .append(currentTime)
                        .append("<SIGN_SALT>").toString();
                String keyContent = pureKey;
                // 计算小写十六进制 md5
                MessageDigest md = MessageDigest.getInstance("MD5");
                byte[] result = md.digest(keyContent.getBytes(Charsets.UTF_8));
                StringBuilder buffer = new StringBuilder();
                for (byte b : result) {
                    // Masking with 0xFF stops sign extension, and single-digit chunks get a
                    // leading 0, so the sign is always 32 hex characters; e.g. byte -1 becomes ff
                    // and 10 becomes 0a.
                    String chunk = Integer.toHexString(b & 0xFF);
                    if (chunk.length() == 1) {
                        buffer.append("0");
                    }
                    buffer.append(chunk);
                }
                String sign = buffer.toString();
                requestBuilder.header("sign",sign);
            }
            // walkpay-agent 标识
            String agent = WPApplication.Companion.getAgent();
            requestBuilder.header("walkpay-agent",agent);
            Request newRequest = requestBuilder.build();
            return chain.proceed(newRequest);
        } catch (Exception e) {
            // sneakyThrow rethrows without wrapping, so the caller sees the original exception
            // type, checked or not.
            throw sneakyThrow(e);
        }
    }

    // 原样抛出受检异常，无需声明
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
