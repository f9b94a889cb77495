/*
 * Downloads a per-package policy over the network, checks it against a separately downloaded
 * signature, decrypts it and stores its XML entries through PolicySP. Load builds the shared
 * policy and signature URLs from a callback-supplied or default prefix plus a package name.
 * startPolicyUpdate then resets the result and either runs CopyAsyncTask in the background or,
 * with no network, records code 1 and notifies at once. The task runs parseDownloadedPolicy, which
 * chains fetchPolicyText, verifySignature (with decryptPayload, hexToBytes and loadPublicKey) and
 * an XML loop. Each failure records a numeric code through setResult, where the first code of a
 * run wins and getPolicyResult reads it.
 */
package net.melvivio.droidx3.common;

import android.content.Context;
import android.util.Base64;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import net.melvivio.d3o.scan.PayloadDecryptor;
import net.melvivio.droidx3.engine.RootingResult;
import net.melvivio.droidx3.engine.ScanResult;
import net.melvivio.droidx3.moduleinterface.ServiceCallbackController;
import net.melvivio.droidx3.sharedpreferences.PolicySP;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class Policy
{
    private final String logTag = "";

    public static final int BASED_UPDATED_DATE = 20220222;

    public static final int PREFIX_PORT = 443;

    public static final String PREFIX_URL_HTTP = ScanResult.IIIiiiIIiI("");
    public static final String PREFIX_URL = RootingResult.IIIiiiIIiI("");

    private static final String reservedRootText = RootingResult.IIIiiiIIiI("");
    private static final String reservedRootLabel = RootingResult.IIIiiiIIiI("");
    private static final String reservedScanText = ScanResult.IIIiiiIIiI("");
    private static final String reservedScanLabel = ScanResult.IIIiiiIIiI("");

    /**
     * Set by Load and read by fetchPolicyText and verifySignature. Being static, they are shared
     * by every Policy instance, so the latest Load on any instance decides what a later download
     * uses.
     */
    private static String policyUrl = null;
    private static String signatureUrl = null;

    private PolicySP policySP = null;

    /**
     * Static like the URLs. Load() overwrites it only when a context exists, so otherwise it keeps
     * its initial constant or the value from an earlier Load on any instance.
     */
    private static String packageName = RootingResult.IIIiiiIIiI("");
    private final String reservedScanValue = ScanResult.IIIiiiIIiI("");
    private final String reservedRootValue = RootingResult.IIIiiiIIiI("");

    private Context context = null;

    /**
     * Key material handed to PayloadDecryptor by decryptPayload for both the policy and the
     * signature, encoded with the platform default charset.
     */
    private byte[] keyBytes = ScanResult.IIIiiiIIiI("").getBytes();

    /**
     * The context serves the package name, the network check, private file I/O and the certificate
     * asset; PolicySP is built from the same context.
     */
    public Policy(Context context)
    {
        this.context = context;
        this.policySP = new PolicySP(context);
    }

    public void Load()
    {
        if (context != null)
            packageName = context.getPackageName();
        
        // The callback's prefix is used only when a callback is registered and returns non-null;
        // otherwise a constant default applies.
        String prefixUrl = RootingResult.IIIiiiIIiI("");
        if (ServiceCallbackController.getServiceCallback() != null)
            prefixUrl = ServiceCallbackController.getServiceCallback().onPolicyLoadGetUrlPrefixValue();

        if (prefixUrl == null)
            prefixUrl = ScanResult.IIIiiiIIiI("");
        
        // Both URLs share the prefix and package name and differ only in the constant pieces
        // around them.
        policyUrl = prefixUrl + RootingResult.IIIiiiIIiI("") + packageName + ScanResult.IIIiiiIIiI("");
        signatureUrl = prefixUrl + RootingResult.IIIiiiIIiI("") + packageName + ScanResult.IIIiiiIIiI("");

        startPolicyUpdate(packageName);
    }

    /**
     * Same flow as Load(), except that the caller chooses the package and the stored update result
     * for it is reset before downloading.
     */
    public void Load(String pkgName)
    {
        // When the argument starts with the constant marker, the stored packageName becomes the
        // app's own package while the URLs use the argument minus exactly one leading character.
        // Otherwise both use the argument unchanged.
        if (pkgName.startsWith(RootingResult.IIIiiiIIiI("")))
        {
            packageName = context.getPackageName();
            pkgName = pkgName.substring(1);
        }
        else
        {
            packageName = pkgName;
        }

        // Records the default update-result value (any input other than 4) for the package just
        // chosen, before any download starts.
        setPolicyResultFromUpdate(0);

        String prefixUrl = null;
        if (ServiceCallbackController.getServiceCallback() != null)
        {
            prefixUrl = ServiceCallbackController.getServiceCallback().onPolicyLoadGetUrlPrefixValue();
        }

        if (prefixUrl == null)
        {
            prefixUrl = ScanResult.IIIiiiIIiI("");
        }

        policyUrl = prefixUrl + RootingResult.IIIiiiIIiI("") + pkgName + ScanResult.IIIiiiIIiI("");
        signatureUrl = prefixUrl + RootingResult.IIIiiiIIiI("") + pkgName + ScanResult.IIIiiiIIiI("");

        // Passes the stored packageName, not the trimmed argument, so the completion callback
        // reports the name kept in the static field.
        startPolicyUpdate(packageName);
    }

    /**
     * Update Policy Start
     */
    private void startPolicyUpdate(String pkgName)
    {
        // Clears the first-wins latch so this run can record its own code; a run that records no
        // failure leaves the result at 0.
        this.resultSet = false;
        this.result = 0;

        CopyAsyncTask copyAsyncTask = null;
        // With network, the callback later arrives from the background task; without it, code 1 is
        // set and the callback runs synchronously on the caller's thread.
        if (Util.isNetworkConnected(context))
        {
            copyAsyncTask = new CopyAsyncTask(Policy.this);

            copyAsyncTask.executeOnExecutor(UsableAsyncTask.THREAD_POOL_EXECUTOR,
                                                new String[] { pkgName });
        }
        else
        {
            DXLog.LOGE(logTag, ScanResult.IIIiiiIIiI(""));

            setResult(0x1);
            notifyUpdateComplete(pkgName);
        }
    }

    /**
     * Policy Expired Value Get
     * @return policyExpiredValue
     */
    public boolean getPolicyExpired(String policyName)
    {
        // Pure delegations to PolicySP, which holds the values that parsed policy entries were
        // written into.
        return policySP.getPolicyExpired(policyName);
    }

    /**
     * Policy Expired Value Get For Local Policy
     * @return lgcPolicyExpiredValue
     */
    public boolean getPolicyExpired()
    {
        return policySP.getPolicyExpired();
    }

    /**
     * Policy Engine Update Value Get
     * @return policyEngineUpdateValue
     */
    public boolean getPolicyEngineUpdate()
    {
        return policySP.getPolicyEngineUpdate();
    }

    /**
     * Policy Update Result Get
     * @return policyUpdateResult
     */
    public int getPolicyResult()
    {
        // Reads 0 while a run is still in progress, after success, and after failures that record
        // no code, such as an unknown host.
        return result;
    }


    /**
     * Background worker whose single parameter is the package name reported on completion.
     */
    static class CopyAsyncTask extends UsableAsyncTask<String, Void, Void>
    {
        public WeakReference<Policy> policyRef;

        public CopyAsyncTask(Policy policy)
        {
            // The weak reference does not keep the Policy alive while the task waits; if it has
            // been collected, doInBackground does nothing, including no callback.
            this.policyRef = new WeakReference<>(policy);
        }

        @Override
        public Void doInBackground(String... params)
        {
            Policy policy = policyRef.get();
            if (policy != null &&
                params != null && params.length > 0)
            {
                // parseDownloadedPolicy returns true on every path that does not throw, so the
                // callback follows success and handled failure alike; listeners tell them apart
                // through getPolicyResult.
                if (Policy.parsePolicy(policy))
                    Policy.dispatchUpdateComplete(policy, params[0]);
            }

            return null;
        }
    }

    /**
     * The order is fixed: fetch, reject an empty body, verify the signature over the
     * still-encrypted text, decrypt, write to a private file, parse it into PolicySP, then delete
     * a file.
     */
    private boolean parseDownloadedPolicy()
    {
        String policyStr = null;
        XmlPullParser xpp = null;
        String key = "";
        InputStream fis = null;

        try
        {
            StringBuilder result = fetchPolicyText();

            // An empty or whitespace-only body records code 3; the thrown Exception only reaches
            // the generic catch, which logs, so 3 stays.
            if (result.toString().trim().length() == 0)
            {
                DXLog.LOGE(RootingResult.IIIiiiIIiI(""), ScanResult.IIIiiiIIiI(""));

                setResult(0x3);
                throw new Exception(RootingResult.IIIiiiIIiI(""));
            }

            // verifySignature normally records 6 itself before returning false, so this call only
            // matters if nothing was recorded yet.
            if(!verifySignature(result.toString()))
            {
                setResult(0x6);
                throw new Exception(ScanResult.IIIiiiIIiI(""));
            }

            // These inner catches map decode failures to code 3; without them, an
            // UnsupportedEncodingException would reach the outer handler and record 2.
            try
            {
                policyStr = decryptPayload(result.toString());
            }
            catch (UnsupportedEncodingException e)
            {
                DXLog.LOGE(logTag, RootingResult.IIIiiiIIiI("") + e.getMessage());

                setResult(0x3);
                throw new Exception(ScanResult.IIIiiiIIiI(""));
            }
            catch (IllegalArgumentException e)
            {
                DXLog.LOGE(logTag, RootingResult.IIIiiiIIiI("") + e.getMessage());

                setResult(0x3);
                throw new Exception(ScanResult.IIIiiiIIiI(""));
            }

            if (policyStr == null || policyStr.trim().length() == 0)
            {
                setResult(0x3);
                throw new Exception(RootingResult.IIIiiiIIiI(""));
            }


            // MODE_PRIVATE without append replaces any earlier contents. The text is written in
            // the default charset, then a private file is reopened and parsed from disk; that
            // stream is closed in finally.
            FileOutputStream fos = context.openFileOutput(ScanResult.IIIiiiIIiI(""), Context.MODE_PRIVATE);
            fos.write(policyStr.getBytes());
            fos.close();

            fis = new BufferedInputStream(context.openFileInput(RootingResult.IIIiiiIIiI("")));

            xpp = XmlPullParserFactory.newInstance().newPullParser();
            xpp.setInput(fis, ScanResult.IIIiiiIIiI(""));

            int eventType = xpp.getEventType();

            String value = "";
            key = "";
            String tag = "";

            // tag holds the name of the most recently opened element, not of the element being
            // closed, so END_TAG tests the last START_TAG seen.
            while (eventType != XmlPullParser.END_DOCUMENT)
            {
                switch (eventType)
                {
                    case XmlPullParser.START_DOCUMENT:
                        break;

                    case XmlPullParser.START_TAG:

                        tag = xpp.getName();

                        // remember the key (and value) attributes of the entry just opened
                        if (tag.equals(RootingResult.IIIiiiIIiI("")))
                        {
                            key = xpp.getAttributeValue(null, ScanResult.IIIiiiIIiI(""));
                        }
                        else if (tag.equals(ScanResult.IIIiiiIIiI(""))
                                || tag.equals(RootingResult.IIIiiiIIiI("")))
                        {
                            key = xpp.getAttributeValue(null, RootingResult.IIIiiiIIiI(""));
                            value = xpp.getAttributeValue(null, ScanResult.IIIiiiIIiI(""));
                        }
                        break;

                    case XmlPullParser.TEXT:
                    {
                        // Only for this tag kind does the value come from the element body. Any
                        // later text event while the tag is still current overwrites it.
                        if (tag.equals(RootingResult.IIIiiiIIiI("")))
                        {
                            value = xpp.getText();
                        }
                        break;
                    }
                    case XmlPullParser.END_TAG:
                    {
                        // Example: a childless attribute-carrying entry sets tag, key and value on
                        // START_TAG; its END_TAG stores them and clears all three, so the parent's
                        // END_TAG sees an empty tag and stores nothing.
                        if (tag.equals(ScanResult.IIIiiiIIiI(""))
                                || tag.equals(RootingResult.IIIiiiIIiI(""))
                                || tag.equals(ScanResult.IIIiiiIIiI("")))
                        {
                            // getAttributeValue returns null for a missing attribute, so an entry
                            // lacking one is stored with a null key or value.
                            policySP.setPolicySP(tag, key, value);

                            value = "";
                            key = "";
                            tag = "";
                        }
                        break;
                    }
                }
                eventType = xpp.next();
            }

            // A failed delete becomes an IOException with a non-null constant message, handled by
            // the IOException branch below.
            if ((new File(context.getFilesDir(), RootingResult.IIIiiiIIiI(""))).exists())
            {
                boolean isSuccess = (new File(context.getFilesDir(), RootingResult.IIIiiiIIiI(""))).delete();
                if (!isSuccess)
                {
                    throw new IOException(ScanResult.IIIiiiIIiI(""));
                }
            }
        }
        catch (UnsupportedEncodingException e)
        {
            // Encoding, URL and XML errors record code 2.
            DXLog.LOGE(logTag, RootingResult.IIIiiiIIiI("") + e.getMessage());

            setResult(0x2);
        }
        catch (MalformedURLException e)
        {
            DXLog.LOGE(logTag, ScanResult.IIIiiiIIiI("") + e.getMessage());

            setResult(0x2);
        }
        catch (org.xmlpull.v1.XmlPullParserException e)
        {
            DXLog.LOGE(logTag, RootingResult.IIIiiiIIiI("") + e.getMessage());

            setResult(0x2);
        }
        catch (java.io.FileNotFoundException e)
        {
            // Caught before the general IOException branch, so a missing file records 4 rather
            // than falling into the message checks.
            DXLog.LOGE(logTag, ScanResult.IIIiiiIIiI("") + e.getMessage());

            setResult(0x4);
        }
        catch (SocketTimeoutException e)
        {
            // Connect or read timeouts from either download record 8.
            DXLog.LOGE(logTag, RootingResult.IIIiiiIIiI("") + e.getMessage());

            setResult(0x8);
        }
        catch (UnknownHostException e)
        {
            // Records nothing, so unless an earlier step recorded a code, getPolicyResult stays 0.
            DXLog.LOGE(logTag, ScanResult.IIIiiiIIiI("") + e.getMessage());
        }
        catch (java.io.IOException e)
        {
            // Example: an empty signature body makes verifySignature record 6 and throw with a
            // constant message. Here the message is non-null, so 5 is skipped, and a later
            // setResult(8) is ignored because 6 came first.
            String eMsg = e.getMessage();

            DXLog.LOGE(logTag, RootingResult.IIIiiiIIiI("") + eMsg);

            if (eMsg == null)
            {
                eMsg = ScanResult.IIIiiiIIiI("");
                setResult(0x5);
            }

            if (eMsg.contains(RootingResult.IIIiiiIIiI("")))
            {
                setResult(0x8);
            }
        }
        catch (IndexOutOfBoundsException e)
        {
            // Records 5; all other unexpected exceptions only get logged below, and the explicit
            // throws above record their code before throwing.
            DXLog.LOGE(logTag, ScanResult.IIIiiiIIiI("") + e.getMessage());

            setResult(0x5);
        }
        catch (Exception e)
        {
            DXLog.LOGE(logTag, RootingResult.IIIiiiIIiI("") + e.getMessage());
        }
        finally
        {
            try
            {
                if (fis != null)
                    fis.close();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        return true;
    }


    /**
     * Reads the whole body at policyUrl into one buffer, decoded with a constant charset, and
     * rethrows failures so parseDownloadedPolicy can map them to codes.
     */
    private StringBuilder fetchPolicyText() throws RuntimeException, MalformedURLException, IOException
    {
        StringBuilder result = new StringBuilder();
        URL url = null;
        URLConnection urlConn = null;
        InputStream is = null;
        InputStreamReader isr = null;
        BufferedReader reader = null;

        try
        {
            url = new URL(policyUrl);

            urlConn = url.openConnection();
            // The connect timeout is 1200 ms; the read timeout is half the global maximum, e.g.
            // 10000 gives 5000 ms for each blocking read.
            urlConn.setConnectTimeout(1200);
            urlConn.setReadTimeout(GlobalValues.getUpdateMaxTime() / 2);

            is = urlConn.getInputStream();
            isr = new InputStreamReader(is, RootingResult.IIIiiiIIiI(""));
            reader = new BufferedReader(isr);

            char[] read = new char[1024];
            int ret;
            while ( (ret = reader.read(read)) != -1 )
            {
                // Appending only ret characters keeps a short final chunk from adding stale
                // characters left in the 1024-character buffer.
                result.append(read, 0, ret);
            }

        }
        catch (java.net.MalformedURLException e)
        {
            DXLog.LOGE(logTag, ScanResult.IIIiiiIIiI("") + e.getMessage());

            throw e;
        }
        catch (java.io.IOException e)
        {
            DXLog.LOGE(logTag, RootingResult.IIIiiiIIiI("") + e.getMessage());

            throw e;
        }
        finally
        {
            // Closing the underlying stream releases the reader chain that wraps it; a close
            // failure is ignored so the text already read is still returned.
            if (is != null)
            {
                try
                {
                    is.close();
                }
                catch(IOException e)
                {

                }
            }
        }

        return result;
    }

    /**
     * Verify Signature
     */
    private boolean verifySignature(String plain) throws IOException, IllegalArgumentException
    {
        URL url = null;
        URLConnection urlConn = null;
        InputStream is = null;
        InputStreamReader isr = null;
        BufferedReader reader = null;
        StringBuilder result = new StringBuilder();

        // URL creation and openConnection sit outside the try, so their failures propagate without
        // code 6 and are mapped by the caller instead.
        url = new URL(signatureUrl);

        urlConn = url.openConnection();
        urlConn.setConnectTimeout(1200);
        urlConn.setReadTimeout(GlobalValues.getUpdateMaxTime() / 2);

        try
        {
            is = urlConn.getInputStream();
            isr = new InputStreamReader(is, StandardCharsets.UTF_8);
            reader = new BufferedReader(isr);

            char[] read = new char[1024];
            int ret;
            while ( (ret = reader.read(read)) != -1 )
            {
                result.append(read, 0, ret);
            }
        }
        catch (IOException e)
        {
            // Recording 6 before rethrowing makes the caller's own mapping of this IOException a
            // no-op.
            setResult(0x6);
            DXLog.LOGE(ScanResult.IIIiiiIIiI(""), RootingResult.IIIiiiIIiI(""));
            throw e;
        }
        finally
        {
            if (is != null)
                is.close();
        }

        // A blank signature body counts as a signature failure, not as a missing policy.
        if (result.toString().trim().length() == 0)
        {
            DXLog.LOGE(ScanResult.IIIiiiIIiI(""),
                        RootingResult.IIIiiiIIiI(""));
            setResult(0x6);
            throw new IOException(ScanResult.IIIiiiIIiI(""));
        }

        boolean verifyResult = false;

        try
        {
            String sign = decryptPayload(result.toString());
            if (sign == null)
            {
                verifyResult = false;
            }
            else
            {
                PublicKey publicKey = loadPublicKey();
                if (publicKey == null)
                {
                    verifyResult = false;
                }
                else
                {
                    try
                    {
                        Signature verifier = Signature.getInstance(RootingResult.IIIiiiIIiI(""));
                        verifier.initVerify(publicKey);
                        // The signature must cover the downloaded text encoded in the platform
                        // default charset, the same bytes parseDownloadedPolicy later decrypts.
                        verifier.update(plain.getBytes());
                        // A non-hex digit makes hexToBytes throw NumberFormatException, an
                        // IllegalArgumentException, which the catch above turns into false.
                        verifyResult = verifier.verify(hexToBytes(sign));
                    }
                    catch (NoSuchAlgorithmException | InvalidKeyException | SignatureException | IllegalArgumentException e)
                    {
                        DXLog.LOGE(logTag, ScanResult.IIIiiiIIiI("") + e.getMessage());
                        verifyResult = false;
                    }
                }
                if (!verifyResult)
                    setResult(0x6);
            }
        }
        catch (IOException e)
        {
            // decryptPayload's UnsupportedEncodingException lands here and a malformed Base64 body
            // in the next catch. Both record 6 and rethrow; in parseDownloadedPolicy the
            // IllegalArgumentException reaches the generic handler, so 6 stands.
            setResult(0x6);
            throw e;
        }
        catch (IllegalArgumentException e)
        {
            setResult(0x6);
            throw e;
        }

        DXLog.LOGD(logTag, RootingResult.IIIiiiIIiI("") + verifyResult);

        return verifyResult;
    }

    /**
     * Turns each pair of hex digits into one byte. For example, "0aff" has length 4, giving 2
     * bytes: "0a" becomes 10 and "ff" becomes 255, stored as -1. Null returns null, and an odd
     * length throws.
     */
    private byte[] hexToBytes(String hex) throws IllegalArgumentException
    {
        if (hex == null)
            return null;

        int length = hex.length();

        if (length % 2 == 1)
            throw new IllegalArgumentException(ScanResult.IIIiiiIIiI("") + hex + RootingResult.IIIiiiIIiI(""));

        length /= 2;

        byte[] output = new byte[length];

        String hexByte;
        for (int i = 0; i < length; i++)
        {
            hexByte = hex.substring(i * 2, (i * 2) + 2);

            output[i] = (byte) (Short.parseShort(hexByte, 16) & 0xff);
        }

        return output;
    }

    /**
     * Parses an X.509 certificate from an app asset and returns its public key. Any failure is
     * logged and yields null, which verifySignature treats as unverified.
     */
    private PublicKey loadPublicKey()
    {
        if (context == null)
            return null;

        InputStream in = null;
        PublicKey publicKey = null;

        try
        {
            in = context.getAssets().open(ScanResult.IIIiiiIIiI(""));

            CertificateFactory cf = CertificateFactory.getInstance(RootingResult.IIIiiiIIiI(""));
            java.security.cert.X509Certificate x509cert = (X509Certificate) cf.generateCertificate(in);
            publicKey = x509cert.getPublicKey();
        }
        catch (Exception e)
        {
            DXLog.LOGE(logTag, RootingResult.IIIiiiIIiI("") + e.getMessage());
        }
        finally
        {
            if (in != null)
            {
                try
                {
                    in.close();
                }
                catch (IOException e)
                {
                    DXLog.LOGE(logTag, ScanResult.IIIiiiIIiI("") + e.getMessage());

                    // A failure while closing the asset discards a key that was already parsed.
                    return null;
                }
            }
        }
        return publicKey;
    }

    /**
     * Update Policy Complete Callback with notifying event to application
     */
    private void notifyUpdateComplete(String pkgName)
    {
        if (ServiceCallbackController.getServiceCallback() != null)
        {
            ServiceCallbackController.getServiceCallback().onPolicyUpdatePolicyComplete(pkgName);
        }
    }

    /**
     * Input 4 selects the alternative stored value; every other number stores the default. The
     * entry is keyed by the static packageName under a constant tag.
     */
    public void setPolicyResultFromUpdate(final int policyResult)
    {
        String updateResultValue = RootingResult.IIIiiiIIiI("");

        if (policyResult == 4)
        {
            updateResultValue = ScanResult.IIIiiiIIiI("");
        }

        policySP.setPolicySP(RootingResult.IIIiiiIIiI(""),
                                packageName,
                                updateResultValue);

    }

    private int result = 0;
    private boolean resultSet = false;

    /**
     * First call wins: later codes in the same run are ignored until startPolicyUpdate clears
     * resultSet. This keeps the earliest, most specific failure.
     */
    private void setResult(int result)
    {
        if (!resultSet)
        {
            DXLog.LOGD(logTag, ScanResult.IIIiiiIIiI("") + String.valueOf(result));

            this.result = result;
            this.resultSet = true;
        }
    }

    /**
     * Base64-decodes the text, which throws IllegalArgumentException on bad input, then decrypts
     * it with keyBytes and a constant parameter.
     */
    private String decryptPayload(String target) throws UnsupportedEncodingException, IllegalArgumentException
    {
        byte[] decodedPolicy = null;
        decodedPolicy = Base64.decode(target, Base64.DEFAULT);

        return new PayloadDecryptor().decrypt(decodedPolicy, keyBytes, ScanResult.IIIiiiIIiI(""));
    }

    /**
     * Static bridges let the nested static task reach private instance methods through the Policy
     * it holds.
     */
    public static boolean parsePolicy(Policy policy)
    {
        return policy.parseDownloadedPolicy();
    }

    public static void dispatchUpdateComplete(Policy policy, String pkgName) {
        policy.notifyUpdateComplete(pkgName);
    }
}
