/*
 * Builds a TLS socket factory whose certificate checks go to the platform's default
 * X509TrustManager. It also provides a hostname verifier that defers to the HttpsURLConnection
 * default. Neither wrapper adds rules of its own; both only forward calls.
 */
package network;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * 使用系统默认校验的证书
 */
public class SystemTrustSsl {
	public static class SystemTrustManager implements X509TrustManager {
		/**
		 * Resolved once per instance at construction; if no default manager is found, construction
		 * throws IllegalStateException.
		 */
		private final X509TrustManager delegate = defaultTrustManager();

		@Override
		public X509Certificate[] getAcceptedIssuers() {
			return delegate.getAcceptedIssuers();
		}

		@Override
		public void checkServerTrusted(X509Certificate[] certs, String authType) {
			try {
				delegate.checkServerTrusted(certs, authType);
			} catch (CertificateException e) {
				// The override declares no checked exceptions, so rethrow passes the original
				// CertificateException up unchanged rather than wrapping it.
				SystemTrustSsl.<RuntimeException>rethrow(e);
			}
		}

		@Override
		public void checkClientTrusted(X509Certificate[] certs, String authType) {
			try {
				delegate.checkClientTrusted(certs, authType);
			} catch (CertificateException e) {
				SystemTrustSsl.<RuntimeException>rethrow(e);
			}
		}
	}

	public static class SystemHostnameVerifier implements HostnameVerifier {
		/**
		 * Captured once when the class initializes, so a default verifier set afterwards is not
		 * seen.
		 */
		private static final HostnameVerifier DEFAULT_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

		@Override
		public boolean verify(String hostname, SSLSession session) {
			return DEFAULT_VERIFIER.verify(hostname, session);
		}
	}

	private static X509TrustManager defaultTrustManager() {
		try {
			TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// A null KeyStore makes the factory use the platform's default trust store.
			tmf.init((KeyStore) null);
			for (TrustManager tm : tmf.getTrustManagers()) {
				if (tm instanceof X509TrustManager) {
					return (X509TrustManager) tm;
				}
			}
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
		throw new IllegalStateException("No X509TrustManager available");
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> void rethrow(Throwable t) throws T {
		throw (T) t;
	}

	public static SSLSocketFactory createSystemTrustSocketFactory() {
		try {
			SSLContext context = SSLContext.getInstance("TLS");
			// No key managers are given, so no client certificate is offered.
			context.init(null, new TrustManager[] { new SystemTrustManager() },
					new SecureRandom());
			return context.getSocketFactory();
		} catch (Exception e) {
			return null;
		}
	}
}
