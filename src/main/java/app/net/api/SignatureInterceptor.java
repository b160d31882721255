package app.net.api;

import app.support.CoinStats;
import app.support.UserInfo;

import com.priroto.walkerpal.WPApplication;

import g.b0;
import g.e0;
import g.v;

import java.security.MessageDigest;

public final class SignatureInterceptor implements v {
    public static final SignatureInterceptor INSTANCE = new SignatureInterceptor();

    @Override
    public final e0 a(v.a_2 chain) {
        try {
            // 秒级时间戳
            String currentTime = "" + System.currentTimeMillis() / 1000;
            b0 originalRequest = ((g.k0.f.f_2) chain).f;
            b0.a_2 requestBuilder = originalRequest.c();
            // t: 时间戳
            requestBuilder.c.a("t",currentTime);
            if(CoinStats.LoginState.isLoggedIn()){
                // sign: md5(用户 id + t + 盐)
                UserInfo user = CoinStats.user;
                String pureKey = new StringBuilder("")
                        .append(user == null?null:user.id)
                        .append(currentTime)
                        .append("<SIGN_SALT>").toString();
                String keyContent = pureKey;
                // 计算小写十六进制 md5
                MessageDigest md = MessageDigest.getInstance("MD5");
                byte[] result = md.digest(keyContent.getBytes(f.r.a_2.a));
                StringBuilder buffer = new StringBuilder();
                for (byte b : result) {
                    // Masking with 0xFF keeps negative bytes positive, so -1 gives "ff" rather
                    // than "ffffffff". The zero padding below turns 0x0a into "0a", which keeps
                    // the sign at 32 characters.
                    String chunk = Integer.toHexString(b & 0xFF);
                    if (chunk.length() == 1) {
                        buffer.append("0");
                    }
                    buffer.append(chunk);
                }
                String sign = buffer.toString();
                requestBuilder.c.a("sign",sign);
            }
            // walkpay-agent 标识
            String agent = WPApplication.Companion.getAgent();
            requestBuilder.c.a("walkpay-agent",agent);
            b0 newRequest = requestBuilder.a();
            return ((g.k0.f.f_2) chain).a(newRequest, ((g.k0.f.f_2) chain).b, ((g.k0.f.f_2) chain).c, ((g.k0.f.f_2) chain).d);
        } catch (Exception e) {
            // Any failure, including checked ones from the chain, is rethrown unchanged.
            throw sneakyThrow(e);
        }
    }

    // 原样抛出受检异常，无需声明
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
