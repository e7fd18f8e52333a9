/*
 * Builds an SSLSocketFactory whose trust decisions rest solely on one certificate embedded as PEM
 * text. The certificate is parsed into an empty in-memory KeyStore, a TrustManagerFactory is
 * initialised from that store, and a TLS SSLContext is set up with those trust managers and no
 * client keys. Any failure is printed and yields null, which HttpRequest treats as keeping the
 * default factory.
 */
package com.tortatix.activity.upload;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

public class SslUtils {
    /**
     * 用于https请求，http不加
     * @return 只信任内置证书的 SSLSocketFactory，失败时返回 null
     */
    public static SSLSocketFactory createSocketFactory() {
        try{
            // Each stream in this list becomes one trust entry, with its index as the alias.
            ArrayList<InputStream> certificates = new ArrayList<>();
            // PEM text of one X.509 certificate as UTF-8 bytes; CertificateFactory accepts the
            // BEGIN/END armoured form directly.
            InputStream stream = new ByteArrayInputStream(("-----BEGIN CERTIFICATE-----\n" +
                    "MIID3DCCAsSgAwIBAgIQahqr2Dr2wp5CA2a8YNonjzANBgkqhkiG9w0BAQsFADBn\n" +
                    "MSswKQYDVQQLDCJDcmVhdGVkIGJ5IGh0dHA6Ly93d3cuZmlkZGxlcjIuY29tMRUw\n" +
                    "EwYDVQQKDAxET19OT1RfVFJVU1QxITAfBgNVBAMMGERPX05PVF9UUlVTVF9GaWRk\n" +
                    "bGVyUm9vdDAeFw0xNzAzMjMxMDUwNTJaFw0yMzAzMjMxMDUwNTJaMGIxKzApBgNV\n" +
                    "BAsMIkNyZWF0ZWQgYnkgaHR0cDovL3d3dy5maWRkbGVyMi5jb20xFTATBgNVBAoM\n" +
                    "DERPX05PVF9UUlVTVDEcMBoGA1UEAwwTKi5vcGVuc3RyZWV0bWFwLm9yZzCCASIw\n" +
                    "DQYJKoZIhvcNAQEBBQADggEPADCCAQoCggEBANS46Gl3bNGYt7ayXKZkZ8fjZ988\n" +
                    "8sbR1ttzoe/mFHtIn228MKhOML/MbxL8KJH8RGTvfUWUtonEhmjlU1UtU+hrOiAi\n" +
                    "FemGQatVzRFpM0BKHbyfLWlvXoIfnSP60rptCvIWt+jtNzF3ndjk47+az2HF7BzY\n" +
                    "FFL42b9wC90EqvYJil9h9+9XQL9BmYQ9ypeH2UZXcNd3AARQtoe6zjxQ0Sepqw8N\n" +
                    "x3dtMwMfFGNw5IRTOva37o4Gy/KimHpaXFt5cRaK5mdTUS6cT677LbgmOvRrR42u\n" +
                    "sNXaUq1qiX49xUA5HgV3US33QoFjXx0AHkkqccb0VEIgwm+CiXV0XairEcUCAwEA\n" +
                    "AaOBiDCBhTAOBgNVHQ8BAf8EBAMCBLAwEwYDVR0lBAwwCgYIKwYBBQUHAwEwHgYD\n" +
                    "VR0RBBcwFYITKi5vcGVuc3RyZWV0bWFwLm9yZzAfBgNVHSMEGDAWgBQo1bT3BIOI\n" +
                    "VjIj9qtWBAr11blRjTAdBgNVHQ4EFgQUd0cafSKaEHdWofBXt4gs7J2t+BgwDQYJ\n" +
                    "KoZIhvcNAQELBQADggEBADhdNhtaE5lih80QAASRmZ8KPNQ/cLhyRHtyo1E90bgW\n" +
                    "CnHCYX4CNK5mcwNNTki3GD+fSzsiNr1tPIeSJgposkcEIjVAasqP7YwR0OUx9SsC\n" +
                    "lYfn7QEZUkrteIY8QaFsMU3h0FPBRGxLaFCvdg96rrJPJYfieHvwkUKtH8eglZji\n" +
                    "csapEbRB19Jwy/CzXssiOk50g3bed0BB/NrNXaN+ElogiBl5QS/tU5Mb1Z9KNfCL\n" +
                    "fP4QboPtxX+t9ECVFgE4SJuhIDm5Xmwx9LuJFYYe8E+45RI7aurAtrF5x6V0bgUG\n" +
                    "dSVpaQ0Fz8r4EZi+LtRViQFzyxwz8w8DTA6K0yGAxFo=\n" +
                    "-----END CERTIFICATE-----\n").getBytes("utf8"));
            certificates.add(stream);

            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // load(null) initialises an empty store; setCertificateEntry on an unloaded KeyStore
            // throws KeyStoreException.
            keyStore.load(null);
            int i = 0;
            for (InputStream certificate : certificates) {
                // Aliases are "0", "1" and so on in list order, so entries stay distinct.
                String certificateAlias = Integer.toString(i++);
                keyStore.setCertificateEntry(certificateAlias, certificateFactory.generateCertificate(certificate));
                try {
                    // A close failure is only printed; the parsed certificate is already in the
                    // store.
                    if (certificate != null)
                        certificate.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            SSLContext sslContext = SSLContext.getInstance("TLS");
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // The default-algorithm trust manager now validates server chains against this store
            // alone instead of the system CA set.
            trustManagerFactory.init(keyStore);
            // Null key managers mean no client certificate is presented; SecureRandom feeds the
            // TLS handshake.
            sslContext.init(null, trustManagerFactory.getTrustManagers(), new SecureRandom());
            // 返回只信任上述证书的 SocketFactory
            return sslContext.getSocketFactory();
        } catch (Exception e) {
            // Covers parse, keystore and context errors alike; the null return below is the only
            // failure signal callers get.
            e.printStackTrace();
        }
        return null;
    }

}
