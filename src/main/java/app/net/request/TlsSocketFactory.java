/*
 * Apache HttpClient socket factory for the https scheme that HttpClientStack registers on port
 * 443. getSslContext builds and caches one TLS context per instance. In production mode the
 * context comes from a PKCS12 raw resource; otherwise it uses platform defaults. Both createSocket
 * methods and connectSocket draw their sockets from that context. connectSocket also applies the
 * connect and read timeouts taken from the HttpParams.
 */
package app.net.request;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.AppController;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

import org.apache.http.conn.scheme.LayeredSocketFactory;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class TlsSocketFactory implements LayeredSocketFactory
{

    /**
     * Cached after the first successful build; a failed build throws IOException and leaves this
     * null, so the next call retries.
     */
    public SSLContext sslContext = null;
    public boolean production;

    public TlsSocketFactory(boolean p_) {
        production = p_;
    }

    public final SSLContext getSslContext() throws IOException {
        if (sslContext != null) {
            return sslContext;
        }
        if (production) {
            SSLContext context;
            // The same raw resource is opened twice, once as the client keystore and once as the
            // truststore, both unlocked with one password.
            try (InputStream in = AppController.getInstance().getResources().openRawResource(R.raw.prod)) {
                char[] pass = "XXXXXXXXXXXXX".toCharArray();

                // Client keystore
                KeyStore keystore = KeyStore.getInstance("PKCS12");
                keystore.load(in, pass);

                KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                kmf.init(keystore, pass);

                // Truststore; errors while loading it are ignored
                KeyStore truststore = KeyStore.getInstance("PKCS12");
                try (InputStream datastore = AppController.getInstance().getResources().openRawResource(R.raw.prod)) {
                    truststore.load(datastore, pass);
                } catch (Exception e) {

                }

                // If the truststore load failed above, the factory is initialized with that
                // unloaded keystore object.
                TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                tmf.init(truststore);

                context = SSLContext.getInstance("TLS");
                context.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);

            } catch (Exception ex) {
                throw new IOException(ex.toString());
            }
            sslContext = context;
        } else {
            SSLContext context;
            try {
                context = SSLContext.getInstance("TLS");
                context.init(null, null, null);
            } catch (Exception ex) {
                throw new IOException(ex.toString());
            }
            sslContext = context;
        }
        return sslContext;
    }

    @Override
    public Socket createSocket() throws IOException {
        return getSslContext().getSocketFactory().createSocket();
    }

    /**
     * All instances compare equal and share one hash, whatever their production flag.
     */
    @Override
    public boolean equals(Object other) {
        return (other != null) && (other.getClass().equals(TlsSocketFactory.class));
    }

    @Override
    public int hashCode() {
        return TlsSocketFactory.class.hashCode();
    }

    @Override
    public boolean isSecure(Socket socket) throws IllegalArgumentException {
        return true;
    }

    @Override
    public Socket connectSocket(Socket sock, String remoteAddress, int remotePort, InetAddress localAddress, int localPort, HttpParams params) throws IOException {
        int connTimeout = HttpConnectionParams.getConnectionTimeout(params);
        int soTimeout = HttpConnectionParams.getSoTimeout(params);

        InetSocketAddress remoteAddr = new InetSocketAddress(remoteAddress, remotePort);
        // A caller-supplied socket is cast to SSLSocket; when none is given, an unconnected socket
        // comes from the cached context.
        SSLSocket sslsock = (SSLSocket) ((sock != null) ? sock : getSslContext().getSocketFactory().createSocket());

        // Binding happens only when a local address or a positive port is given; for example, a
        // null address with port -1 skips the bind.
        if ((localAddress != null) || (localPort > 0)) {
            // a negative local port means any port
            if (localPort < 0)
                localPort = 0;

            InetSocketAddress isa = new InetSocketAddress(localAddress, localPort);
            sslsock.bind(isa);
        }

        // connTimeout bounds the connect; soTimeout is set afterward, so it limits reads but not
        // connecting.
        sslsock.connect(remoteAddr, connTimeout);
        sslsock.setSoTimeout(soTimeout);
        return sslsock;
    }

    /**
     * Layers TLS over an existing socket; autoClose decides whether closing the TLS socket also
     * closes the underlying one.
     */
    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        return getSslContext().getSocketFactory().createSocket(s, host, port, autoClose);
    }
}
