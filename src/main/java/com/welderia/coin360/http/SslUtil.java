/*
 * Builds TLS socket factories from certificate files in the app's assets and an optional BKS
 * client key store. installCertificates opens the named assets, adds each as a trusted X.509 entry
 * in an in-memory key store, and sets the resulting factory as the process-wide HttpsURLConnection
 * default. When no certificates can be read, the trust manager array is null and SSLContext falls
 * back to the platform's default trust. Without a key store and password there are no client keys.
 * Errors while reading certificates or keys are printed and swallowed, so a failure quietly yields
 * default behaviour.
 */
package com.welderia.coin360.http;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

public class SslUtil {
    public static void installCertificates(final Context context, final String... assetNames) {
        InputStream[] inputStreams = openCertStreams(context, assetNames);
        // Affects every HttpsURLConnection created afterwards in the process; bks and password are
        // null, so no client certificate is offered.
        HttpsURLConnection.setDefaultSSLSocketFactory(createSocketFactory(
                inputStreams, null, null));
    }

    public static InputStream[] openCertStreams(final Context context, final String... assetNames) {
        InputStream[] inputStreams = null;
        // A null context or null or empty names give null, not an empty array; if any one asset
        // fails to open, the result is null and none of the certificates is used.
        if (context != null && assetNames != null && assetNames.length > 0) {
            try {
                inputStreams = new InputStream[assetNames.length];
                for (int i = 0; i < assetNames.length; i++) {
                    inputStreams[i] = context.getAssets().open(assetNames[i]);
                }
            } catch (IOException e) {
                e.printStackTrace();
                inputStreams = null;
            }
        }
        return inputStreams;
    }

    /**
     * 创建新的socket工厂，没有证书时使用系统默认的信任配置
     *
     * @param certStreams    证书流
     * @param bks            https双向验证证书
     * @param bksPassword    https双向验证证书密码
     */
    public static SSLSocketFactory createSocketFactory(final InputStream[] certStreams,
                                                       final InputStream bks, final String bksPassword) {
        try {
            TrustManager[] trustManagers = createTrustManagers(certStreams);
            KeyManager[] managers = createKeyManagers(bks, bksPassword);
            SSLContext sc = SSLContext.getInstance("TLS");
            // An empty or null trust array is passed as null, so SSLContext uses the default trust
            // managers; null key managers mean no client authentication.
            sc.init(managers, (trustManagers != null && trustManagers.length > 0) ? trustManagers :
                    null, new SecureRandom());
            return sc.getSocketFactory();
        } catch (NoSuchAlgorithmException e) {
            // Both checked exceptions become AssertionError, an Error that catch (Exception)
            // blocks such as the one in HttpUtil.request do not catch.
            throw new AssertionError(e);
        } catch (KeyManagementException e) {
            throw new AssertionError(e);
        }

    }

    /**
     * 根据证书流初始化TrustManagers
     *
     * @param certStreams 证书流
     */
    private static TrustManager[] createTrustManagers(final InputStream... certStreams) {
        TrustManager[] managers = null;
        if (certStreams != null && certStreams.length > 0) {
            try {
                final CertificateFactory cf = CertificateFactory.getInstance("X.509");
                final KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
                // load(null) creates an empty store, which must happen before entries can be
                // added.
                keyStore.load(null);
                int index = 0;
                for (final InputStream in : certStreams) {
                    // Aliases are the stream position as text ("0", "1", ...), so each certificate
                    // gets its own entry.
                    String certificateAlias = Integer.toString(index++);
                    // A null stream or an unparsable certificate throws here and is caught below,
                    // leaving managers null so default trust is used.
                    keyStore.setCertificateEntry(certificateAlias, cf.generateCertificate(in));
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                        }
                    }
                }
                final TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                // The resulting managers trust exactly the certificates added above, not the
                // system root certificates.
                tmf.init(keyStore);
                managers = tmf.getTrustManagers();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return managers;
    }

    /**
     * 初始化KeyManagers
     *
     * @param bks         双向验证证书
     * @param bksPassword 双向验证证书密码
     */
    private static KeyManager[] createKeyManagers(final InputStream bks, final String bksPassword) {
        KeyManager[] keyManagers = null;
        // Both the store and its password are needed; if either is null, no client keys are built.
        if (bks != null && bksPassword != null) {
            try {
                // The same password unlocks both the BKS store and the keys inside it.
                KeyStore clientKeyStore = KeyStore.getInstance("BKS");
                clientKeyStore.load(bks, bksPassword.toCharArray());
                final KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                kmf.init(clientKeyStore, bksPassword.toCharArray());
                keyManagers = kmf.getKeyManagers();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return keyManagers;
    }

    /**
     * 返回系统默认的HostnameVerifier, 只信任证书所列的域名
     */
    public static HostnameVerifier createHostnameVerifier() {
        // Adds no custom check; it returns whatever verifier is currently set as the platform
        // default.
        return HttpsURLConnection.getDefaultHostnameVerifier();
    }

    /**
     * 信任所有域 host
     */
    private static class TrustAllHostnameVerifier implements HostnameVerifier {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            return true;
        }
    }
}
