/*
 * Hostname verifier whose verify accepts every hostname and never looks at the session.
 */
package wings.net.http;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

class AllowAllHostnameVerifier implements HostnameVerifier
{

	@Override
	public boolean verify(String hostname, SSLSession session)
	{
		return true;
	}
	
}
