/*
 * Builds an HTTP Basic header value by joining user name and password with a colon, encoding its
 * ISO-8859-1 bytes via Base64Encoder and prefixing "Basic ".
 */
package app.auth;

import java.io.UnsupportedEncodingException;

import encoding.Base64Encoder;

public abstract class BasicAuth {

    public static String basicAuthHeader(String userName, String password){

        try {
            String credstring = userName + ":" + password;
            return "Basic " + Base64Encoder.wrap(credstring.getBytes("ISO-8859-1")).encode();

        } catch (UnsupportedEncodingException e) {
            throw new AssertionError();
        }
    }

}
