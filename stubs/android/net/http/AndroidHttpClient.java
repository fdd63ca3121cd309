// Stand-in for android.net.http.AndroidHttpClient (the Apache HTTP legacy library, in no served
// jar): hands each request on to an Apache HttpClient 4 client with the given user agent, no
// automatic redirects and 60 s timeouts, as the Android one had. TLS goes through the platform's
// SSLSocketFactory, because the platform's own org.apache.http.conn.ssl classes hide HttpClient 4's.
package android.net.http;

import android.content.Context;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.LayeredConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.conn.ssl.DefaultHostnameVerifier;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.protocol.HttpContext;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public final class AndroidHttpClient {
    private static final int TIMEOUT = 60 * 1000;
    private final CloseableHttpClient delegate;

    private AndroidHttpClient(String userAgent) {
        RequestConfig config = RequestConfig.custom()
                .setConnectTimeout(TIMEOUT)
                .setSocketTimeout(TIMEOUT)
                .setRedirectsEnabled(false)
                .build();
        PoolingHttpClientConnectionManager connections = new PoolingHttpClientConnectionManager(
                RegistryBuilder.<ConnectionSocketFactory>create()
                        .register("http", PlainConnectionSocketFactory.getSocketFactory())
                        .register("https", new TlsSocketFactory())
                        .build());
        // HttpClientBuilder leaves content compression on by default, so requests go out with an
        // Accept-Encoding header and gzip or deflate answers are unpacked before the caller sees
        // them; Android's AndroidHttpClient asked for gzip only when
        // modifyRequestToAcceptGzipResponse was used.
        delegate = HttpClientBuilder.create()
                .setUserAgent(userAgent)
                .setDefaultRequestConfig(config)
                .setConnectionManager(connections)
                .build();
    }

    /**
     * The context is ignored here; Android's newInstance used it for an SSL session cache.
     */
    public static AndroidHttpClient newInstance(String userAgent, Context context) {
        return new AndroidHttpClient(userAgent);
    }

    public HttpResponse execute(HttpUriRequest request) throws IOException {
        return delegate.execute(request);
    }

    private static final class TlsSocketFactory implements LayeredConnectionSocketFactory {
        private final DefaultHostnameVerifier verifier = new DefaultHostnameVerifier();

        @Override
        public Socket createSocket(HttpContext context) {
            return new Socket();
        }

        @Override
        public Socket connectSocket(int connectTimeout, Socket socket, HttpHost host, InetSocketAddress remoteAddress,
                                    InetSocketAddress localAddress, HttpContext context) throws IOException {
            Socket plain = socket != null ? socket : createSocket(context);
            if (localAddress != null) {
                plain.bind(localAddress);
            }
            if (connectTimeout > 0 && plain.getSoTimeout() == 0) {
                plain.setSoTimeout(connectTimeout);
            }
            plain.connect(remoteAddress, connectTimeout);
            return createLayeredSocket(plain, host.getHostName(), remoteAddress.getPort(), context);
        }

        @Override
        public Socket createLayeredSocket(Socket socket, String target, int port, HttpContext context) throws IOException {
            SSLSocket ssl = (SSLSocket) ((SSLSocketFactory) SSLSocketFactory.getDefault()).createSocket(socket, target, port, true);
            ssl.startHandshake();
            if (!verifier.verify(target, ssl.getSession())) {
                ssl.close();
                throw new SSLPeerUnverifiedException("Certificate does not match " + target);
            }
            return ssl;
        }
    }
}
