/*
 * Stand-in for com.selvetra.ks.KSCertificateLoader of the certificate vendor's library (can't be had):
 * lists the certificates stored in the app's folder <dataDir>/<label>/, one sub-folder per certificate
 * holding signCert.der and signPri.key (KSCertificateManager writes them), and filters out expired ones.
 */
package com.selvetra.ks;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Vector;

public class KSCertificateLoader {
	static final String CERT_FILE = "signCert.der";
	static final String KEY_FILE = "signPri.key";

	public static Iterable<KSCertificate> getCertificateListfromAppWithGpki(Context context, String label) throws KSException, IOException {
		Vector<KSCertificate> list = new Vector<>();
		File[] folders = new File(context.getApplicationInfo().dataDir, label).listFiles();
		if (folders == null)
			return list;
		Arrays.sort(folders);
		for (File folder : folders) {
			File certFile = new File(folder, CERT_FILE);
			if (certFile.isFile() && new File(folder, KEY_FILE).isFile())
				list.add(load(certFile.getPath()));
		}
		return list;
	}

	/** Reads the certificate at certPath and the key file beside it. */
	static KSCertificate load(String certPath) throws KSException, IOException {
		File certFile = new File(certPath);
		byte[] cert = Files.readAllBytes(certFile.toPath());
		byte[] key = Files.readAllBytes(new File(certFile.getParentFile(), KEY_FILE).toPath());
		return new KSCertificate(cert, key, certPath);
	}

	public static Vector<KSCertificate> IterableToVector(Iterable<KSCertificate> certificates) {
		Vector<KSCertificate> vector = new Vector<>();
		for (KSCertificate certificate : certificates)
			vector.add(certificate);
		return vector;
	}

	/** The certificates that have not expired. */
	public static Vector<KSCertificate> FilterByExpiredTime(Vector<KSCertificate> certificates) {
		Vector<KSCertificate> valid = new Vector<>();
		for (KSCertificate certificate : certificates) {
			if (!certificate.isExpired())
				valid.add(certificate);
		}
		return valid;
	}
}
