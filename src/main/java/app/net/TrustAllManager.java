/*
 * Replaces the process-wide defaults of HttpsURLConnection. installTrustAll sets a hostname
 * verifier that forwards to the previous default. It also sets a socket factory from an SSLContext
 * whose only trust manager is this class. Each certificate check in this class fetches the
 * platform's default X509 trust manager and delegates to it. Any exception during installation is
 * swallowed, leaving whatever defaults were already set at that point.
 */
package app.net;

import app.util.StringCodec;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class TrustAllManager implements X509TrustManager {

    public static TrustManager[] trustManagers;

    public static void installTrustAll() {
        try {

            // The earlier default is captured before it is replaced, so calling installTrustAll
            // again wraps the previous wrapper.
            final HostnameVerifier defaultVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
            HttpsURLConnection.setDefaultHostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String s, SSLSession sslSession) {
                    return defaultVerifier.verify(s, sslSession);
                }
            });

            // The trust manager array is created on the first call and reused by later ones.
            if (trustManagers == null) {
                trustManagers = new TrustManager[]{new TrustAllManager()};
            }

            SSLContext sslContext = SSLContext.getInstance(StringCodec.decode(""));
            // No key managers are given, so this context offers no client certificate.
            sslContext.init(null, trustManagers, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
        } catch (Throwable t) {
        }
    }

    // Certificate checks are handed to the platform's default trust manager
    private static X509TrustManager platformTrustManager() throws CertificateException {
        try {
            // A new factory is built for every check. Initializing it with a null KeyStore makes
            // it use the system's default trust store.
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
            throw new CertificateException(e);
        }
        // Reached when the factory yields no X509TrustManager, so the check fails instead of
        // passing.
        throw new CertificateException();
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        platformTrustManager().checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        platformTrustManager().checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {

        return new X509Certificate[0];
    }
}
