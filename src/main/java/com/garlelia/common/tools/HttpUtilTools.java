/*
 * Static helpers for request and response data: decoding backslash-u escapes, AES-encrypting text
 * to Base64, turning a string map into a JSONObject, gzip-packing a string into a Latin-1 string
 * and back, and resolving a host name off the calling thread. The methods share no state.
 * gzipCompress and gzipUncompress form a pair and must use the same ISO-8859-1 mapping.
 * getInetAddressByDomain hands its result to a listener from a pool thread.
 */
package com.garlelia.common.tools;

import android.text.TextUtils;
import android.util.Base64;

import com.garlelia.common.log.DebugLog;
import com.garlelia.common.threadpool.ThreadPoolManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.security.Key;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpUtilTools {

	private final static String TAG = HttpUtilTools.class.getSimpleName();

	/**
	 * Translate unicode format into Chinese
	 * 
	 * @param utfString
	 *            unicode string
	 * @return Chinese
	 */
	public static String convertUnicode2Chinese(String utfString) {
		StringBuilder sb = new StringBuilder();
		int i = -1;
		int pos = 0;
		// Each pass copies the text before the next escape marker and parses the four hex digits
		// after it as one char. For x, marker, 0041, y (length 8), i is 1, the digits sit at 3..6,
		// and pos moves to 7, so y is copied last. Non-hex digits throw NumberFormatException.
		while ((i = utfString.indexOf("\\u", pos)) != -1) {
			sb.append(utfString.substring(pos, i));
			// If fewer than four characters follow the marker, the loop stops and the tail from
			// pos, marker included, is copied unchanged.
			if (i + 5 < utfString.length()) {
				pos = i + 6;
				sb.append((char) Integer.parseInt(utfString.substring(i + 2, i + 6), 16));
			} else {
				break;
			}
		}
		sb.append(utfString.substring(pos));
		return sb.toString();
	}



	/**
	 * AES-encrypts the string and returns the result Base64-encoded
	 * */
	public static String encryptBase64(String rawStr) {
		// TextUtils.isEmpty is true for both null and "", so either one throws.
		if (TextUtils.isEmpty(rawStr)) {
			throw new RuntimeException("Original String to be encrypted is null");
		}
		try {
			String SALT = "AES_KEY_16_BYTES";
			Key aesKey = new SecretKeySpec(SALT.getBytes(), "AES");
			Cipher cipher = Cipher.getInstance("AES");
			cipher.init(Cipher.ENCRYPT_MODE, aesKey);
			byte[] encrypted = cipher.doFinal(rawStr.getBytes());
			// Base64.DEFAULT wraps lines, so the returned text ends with a newline.
			return new String(Base64.encodeToString(encrypted, Base64.DEFAULT));
		} catch (Exception e) {
			throw new RuntimeException("Error happened when encrypting String = "
					+ rawStr + " due to " + e.getMessage());
		}
	}

	/**
	 * convert map to json
	 * 
	 * @param contentMap
	 * @return
	 */
	public static JSONObject mapToJson(Map<String, String> contentMap) {
		// A null or empty map yields null rather than an empty object.
		if (contentMap == null || contentMap.isEmpty()) {
			return null;
		}
		JSONObject object = new JSONObject();
		Set<String> keySet = contentMap.keySet();
		for (String key : keySet) {
			// A key that JSONObject rejects is logged and skipped, and the remaining keys are
			// still added.
			try {
				object.put(key, contentMap.get(key));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return object;
	}

    //compress
    public static String gzipCompress(String rawContent) throws IOException {
        if (rawContent == null || rawContent.length() == 0) {
            return rawContent;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(out);
        gzip.write(rawContent.getBytes());
        // Closing the stream writes the gzip trailer, so the buffer is complete only after this
        // call.
        gzip.close();
        // ISO-8859-1 maps each byte 0..255 to exactly one char, so the compressed bytes survive
        // being held in a String.
        return out.toString("ISO-8859-1");
    }

    //Unzip
    public static String gzipUncompress(String rawContent) throws IOException {
        if (rawContent == null || rawContent.length() == 0) {
            return rawContent;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The same Latin-1 mapping as gzipCompress turns the string back into the exact compressed
        // bytes.
        ByteArrayInputStream in = new ByteArrayInputStream(rawContent.getBytes("ISO-8859-1"));
        GZIPInputStream gunzip = new GZIPInputStream(in);
        byte[] buffer = new byte[256];
        int n;
        while ((n = gunzip.read(buffer)) >= 0) {
            out.write(buffer, 0, n);
        }
        // The unpacked bytes are decoded with the platform default charset.
        return out.toString();
    }

    /**
     * get domain's internet address
     * @param domainName
     * @param listener
     */
    public static void getInetAddressByDomain(final String domainName, final OnInetAddressListener listener) {
        // The DNS lookup can block, so it runs on the shared pool, and the listener is called on
        // that worker thread.
        ThreadPoolManager.EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    InetAddress address = InetAddress.getByName(domainName);
                    if (null != listener) {
                        listener.onGetInetAddress(address);
                    }
                } catch (Exception e) {
                    DebugLog.w(TAG, "", e);
                    if (null != listener) {
                        listener.onGetInetAddress(null);
                    }
                }
            }
        });
    }

    public interface OnInetAddressListener {
        void onGetInetAddress(InetAddress inetAddress);
    }
}
