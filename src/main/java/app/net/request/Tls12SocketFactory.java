/*
 * SSLSocketFactory that wraps the default TLS context's factory. It passes every socket it creates
 * through enforceTls, which restricts the enabled protocols to TLSv1.1 and TLSv1.2. Cipher-suite
 * queries go unchanged to the wrapped factory. RequestManager plugs this into HurlStack on older
 * Android versions.
 */
package app.net.request;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class Tls12SocketFactory extends SSLSocketFactory {

    /**
     * Built once in the constructor from a TLS context initialized with default key managers,
     * trust managers and randomness.
     */
    public SSLSocketFactory delegate;

    public Tls12SocketFactory() throws KeyManagementException, NoSuchAlgorithmException {
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, null, null);
        delegate = context.getSocketFactory();
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        Socket ss = delegate.createSocket(s, host, port, autoClose);
        enforceTls(ss);
        return ss;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        Socket ss = delegate.createSocket(host, port);
        enforceTls(ss);
        return ss;
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localAddress, int localPort) throws IOException {
        Socket ss = delegate.createSocket(host, port, localAddress, localPort);
        enforceTls(ss);
        return ss;
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        Socket ss = delegate.createSocket(host, port);
        enforceTls(ss);
        return ss;
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        Socket ss = delegate.createSocket(address, port, localAddress, localPort);
        enforceTls(ss);
        return ss;
    }

    /**
     * A socket that is not an SSLSocket, or a null one, is returned unchanged; otherwise exactly
     * TLSv1.1 and TLSv1.2 stay enabled.
     */
    public final Socket enforceTls(Socket ss) {
        if (ss != null && ss instanceof javax.net.ssl.SSLSocket) {
            ((SSLSocket) ss).setEnabledProtocols(new String[]{"TLSv1.1", "TLSv1.2"});
        }
        return ss;
    }
}
