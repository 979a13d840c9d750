/*
 * Volley string request that posts a map of form fields. Each time Volley asks for headers, it
 * computes signing headers: an app key, a random nonce, a timestamp and a hex SHA-1 signature.
 */
package com.belnovia.cube.api;

import com.belnovia.cube.auth.CubeUtils;
import com.android.volley.AuthFailureError;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

final class SignedFormRequest extends com.android.volley.toolbox.StringRequest {
    /**
     * Returned as is by getParams, so Volley form-encodes these fields as the body.
     */
    final Map params;

    SignedFormRequest(int method, String url, com.android.volley.Response.Listener<String> listener, com.android.volley.Response.ErrorListener errorlistener, Map params) {
        super(method, url, listener, errorlistener);
        this.params = params;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Content-Type", "application/x-www-form-urlencoded");


        try {
            SecureRandom random = new SecureRandom();
            // A random integer from 0 to 99999, sent as decimal text in the Nonce header.
            String nonce = random.nextInt(100000) + "";
            // Whole seconds since the epoch; integer division drops the milliseconds, so 5999 ms
            // gives 5.
            String timeStamp = System.currentTimeMillis() / 1000 + "";
            MessageDigest md = MessageDigest.getInstance("Sha1");
            // signature is SHA-1 over secret + nonce + timestamp
            String source = "YOUR_APP_SECRET" + nonce + timeStamp;
            md.update(source.getBytes());
            // The digest bytes become hex text through CubeUtils.bytesToHex; the Nonce and
            // Timestamp headers carry the same strings that were hashed.
            String signature = CubeUtils.bytesToHex(md.digest());
            headers.put("App-Key", "YOUR_APP_KEY");
            headers.put("Nonce", nonce);
            headers.put("Timestamp", timeStamp);
            headers.put("Signature", signature);
        } catch (NoSuchAlgorithmException e) {
            // If the digest algorithm is unavailable, only the Content-Type header is returned,
            // without any signing headers.
            e.printStackTrace();
        }

        return headers;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return params;
    }
}
