/*
 * Checks SslUtil.createSocketFactory against service.example: a factory given the backend's
 * certificate completes a request, one given an unrelated certificate fails the handshake, and
 * unreadable certificate and key input still connects. It also checks that SslUtil's hostname
 * verifier rejects a host name the session was not for.
 */
package com.welderia.coin360.http;

import com.welderia.coin360.AppTestBase;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.security.KeyStore;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSocketFactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

public class SslUtilTest extends AppTestBase {

    /**
     * Loads a keystore file with its password and returns the encoded certificate of its first
     * alias.
     */
    private static byte[] certificate(String file, String password) throws Exception {
        KeyStore store = KeyStore.getInstance(KeyStore.getDefaultType());
        try (InputStream in = new FileInputStream(file)) {
            store.load(in, password.toCharArray());
        }
        return store.getCertificate(store.aliases().nextElement()).getEncoded();
    }

    /**
     * Any response code, here 404 for a missing path, means the handshake and the HTTP exchange
     * both completed.
     */
    private static int status(SSLSocketFactory factory) throws Exception {
        HttpsURLConnection connection = (HttpsURLConnection) new URL("https://service.example/none").openConnection();
        connection.setSSLSocketFactory(factory);
        return connection.getResponseCode();
    }

    @Test
    public void factoryTrustsTheGivenCertificatesOrFallsBackToDefaults() throws Exception {
        // The backend's keystore path comes from the backend.keystore system property.
        byte[] backend = certificate(System.getProperty("backend.keystore"), "changeit");
        assertEquals(404, status(SslUtil.createSocketFactory(
                new InputStream[]{new ByteArrayInputStream(backend)}, null, null)));

        // The first certificate in the JDK's cacerts is not the backend's, so trusting only it
        // must end in an SSLException.
        byte[] other = certificate(System.getProperty("java.home") + "/lib/security/cacerts", "changeit");
        try {
            status(SslUtil.createSocketFactory(new InputStream[]{new ByteArrayInputStream(other)}, null, null));
            fail("a server outside the given certificates was trusted");
        } catch (SSLException expected) {
        }

        // Three bytes are no certificate and two bytes are no keystore, yet the request still
        // reaches the server.
        InputStream bad = new ByteArrayInputStream(new byte[]{1, 2, 3});
        assertEquals(404, status(SslUtil.createSocketFactory(new InputStream[]{bad},
                new ByteArrayInputStream(new byte[]{4, 5}), "secret")));
        HttpsURLConnection connection = (HttpsURLConnection) new URL("https://service.example/none").openConnection();
        HostnameVerifier verifier = SslUtil.createHostnameVerifier();
        connection.setHostnameVerifier(verifier);
        connection.connect();
        // The connection to service.example succeeded, but the verifier must reject that session
        // for another host.
        assertFalse(verifier.verify("other.example", connection.getSSLSession().get()));
        assertEquals(404, connection.getResponseCode());
    }
}
