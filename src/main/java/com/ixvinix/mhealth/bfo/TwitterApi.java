/*
 * Signs Twitter API requests with OAuth 1.0 HMAC-SHA1 and checks whether the stored access token
 * is still accepted. request_params builds the oauth_ parameters in a LinkedHashMap, makes the
 * base string through to_base_string and mergerHeaderParam, signs it with both secrets and adds
 * oauth_signature. checkUser signs a GET for the account settings endpoint with the static
 * m_strOauthToken and m_strOauthTokenSecret, which must be set first. It sends the request with
 * Apache HttpClient. encode supplies the RFC 3986 percent-encoding used for the key, the base
 * string and the signature.
 */
package com.ixvinix.mhealth.bfo;

import android.annotation.SuppressLint;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Random;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Covers the locale-free toUpperCase call in bytesToHexString.
 */
@SuppressLint("DefaultLocale")
public class TwitterApi {
	/**
	 * Consumer credentials used by checkUser; the secret forms the first half of the signing key.
	 */
	public static final String TWITTER_CONSUMER_KEY = "YOUR_TWITTER_CONSUMER_KEY";
	public static final String TWITTER_CONSUMER_SECRET = "YOUR_TWITTER_CONSUMER_SECRET";
	private static final String ENCODING = "UTF-8";
	public static final String PREF = "TWITTER_API_PREF";
	public static final String PREF_OAUTH_TOKEN = "Oauth token";
	public static final String PREF_OAUTH_TOKEN_SECRET = "Oauth token secret";
    /**
     * Shared token pair read by checkUser; an empty token leaves oauth_token out of the signed
     * set.
     */
    public static String m_strOauthToken = "";
    public static String m_strOauthTokenSecret = "";

    /**
     * Holds a key and a value in package-private fields. As a non-static inner class, each
     * instance needs an enclosing TwitterApi instance.
     */
    public class key_value {
        String key;
        String value;
    }

    /**
     * Inserts only oauth_ parameters, in ascending key order, so the map order is the sorted order
     * the base string needs. oauth_token and oauth_verifier are added only when non-empty, and no
     * string argument may be null.
     */
    public static Map<String, String> request_params(String consumer_key, String consumer_secret, String oauth_token, String oauth_secret,  String request_url, String method, String verifier) throws InvalidKeyException, NoSuchAlgorithmException, UnsupportedEncodingException{
        String nonce = generateNonce(false);
        String timeStamp = generateTimeStamp();

        Map<String, String> linkmap = new LinkedHashMap<String, String>();

        linkmap.put("oauth_consumer_key", consumer_key);
        linkmap.put("oauth_nonce", nonce);
        linkmap.put("oauth_signature_method", "HMAC-SHA1");
        linkmap.put("oauth_timestamp", timeStamp);
         if (oauth_token.length() != 0)
        	linkmap.put("oauth_token", encode(oauth_token)); 
         if (verifier.length() != 0 )
        	linkmap.put("oauth_verifier", verifier); 

        linkmap.put("oauth_version", "1.0");
        
        String base_string = null;
        // Computed before oauth_signature is put, so the signature is excluded from the signed
        // text and becomes the map's last entry.
        base_string = to_base_string(method, request_url, linkmap);
        
        // For example, consumer secret "s" and token secret "t" give the key "s&t".
        String Key = encode(consumer_secret) + "&" + encode(oauth_secret);
        
        byte[] hashBytes = HMAC_SHA1.HmacSHA1Encrypt(base_string , Key);

        // Percent-encoded so the mergerHeaderParam output can go into a query without further
        // encoding.
        linkmap.put("oauth_signature", encode(Base64.encode(hashBytes))); 
     	return linkmap;
     }
    
    /**
     * After URLEncoder, '*' becomes %2A, '+' becomes %20 and %7E becomes '~', so "a b" gives
     * "a%20b". A null input gives "".
     */
    public static String encode(String source_string) {
    	if(source_string==null) return "";
    
    	String encoded = null;
        try {
            encoded = URLEncoder.encode(source_string, ENCODING);
        } catch (UnsupportedEncodingException ignore) {
        	throw new RuntimeException(ignore.getMessage(), ignore);
        }

        StringBuilder buf = new StringBuilder(encoded.length());
        char focus;
        for (int i = 0; i < encoded.length(); i++) {
            focus = encoded.charAt(i);
            if (focus == '*') {
                buf.append("%2A");
            } else if (focus == '+') {
                buf.append("%20");
            } else if (focus == '%' && (i + 1) < encoded.length() && (i + 2) < encoded.length()
                    && encoded.charAt(i + 1) == '7' && encoded.charAt(i + 2) == 'E') {
                buf.append('~');
                i += 2;
            } else {
                buf.append(focus);
            }
        }
        return buf.toString();
    }
    
    /**
     * Two upper-case hex digits per byte, so {0x01, 0xAB} gives "01AB". A null or empty array
     * gives null, and a last byte of zero is dropped.
     */
    public static String bytesToHexString(byte[] src){   
        StringBuilder stringBuilder = new StringBuilder("");    
        if (src == null || src.length <= 0) {    
            return null;    
        }    
        for (int i = 0; i < src.length; i++) {    
            int v = src[i] & 0xFF;    
            if (v == 0 && i == src.length - 1) break;
            
            String hv = Integer.toHexString(v);    
            if (hv.length() < 2) {    
                stringBuilder.append(0);    
            }    
            stringBuilder.append(hv.toUpperCase());    
        }    
        return stringBuilder.toString();    
    }    
    
  	/**
  	 * Returns a decimal number from 123400 to 9999998. With is32 it is replaced by its
  	 * 32-character lowercase MD5 hex, and the decimal form is kept if MD5 is unavailable.
  	 */
  	private static String generateNonce(boolean is32) {
  		String result = String.valueOf(new Random().nextInt((9999999)-123400)+123400);
  		try{
  		    if( is32 ) {
  		    	MessageDigest md  = MessageDigest.getInstance("MD5");
  		    	md.update(result.getBytes());
  		    	byte[] b = md.digest();
  		    	
  				int i;
  				StringBuffer buf = new StringBuffer("");
  				for (int offset = 0; offset < b.length; offset++) {
  					i = b[offset];
  					if (i < 0)
  						i += 256;
  					if (i < 16)
  						buf.append("0");
  					buf.append(Integer.toHexString(i));
  				}

  	  			result = buf.toString(); 
  		    }
		}
		catch (NoSuchAlgorithmException ignore){}
  		
  		return result;

  	}
  	
  	/**
  	 * Seconds since the Unix epoch.
  	 */
  	private static String generateTimeStamp() {
  		return String.valueOf(System.currentTimeMillis()/1000L);
    }
  	
    /**
     * For example, GET on the settings URL in checkUser starts
     * "GET&https%3A%2F%2Fapi.twitter.com%2F1.1%2Faccount%2Fsettings.json&", followed by the
     * encoded parameter string.
     */
    private static String to_base_string(String method, String request_url, Map<String, String> param) {
        String base_string = null;
        String param_string = mergerHeaderParam(param, false);
  
        base_string = method + "&" + encode(request_url) + "&" + encode(param_string);
        return base_string;
    }
  	
    /**
     * When bHeader is true it joins key="value" pairs with ", " for an Authorization header, and
     * otherwise key=value pairs with '&'. Entries follow map order, and values are used as given.
     */
    public static String mergerHeaderParam(Map<String, String> linkmap, boolean bHeader){
    	String strValue = "";
    	Iterator<Entry<String, String>> it = linkmap.entrySet().iterator();  
        while (it.hasNext()) {  
            Map.Entry<String, String> entry= it.next();
            if ( bHeader ){
            	if ( strValue.length() > 0 )
            		strValue += ", ";
            	strValue += entry.getKey() + "=\"" + entry.getValue() + "\"";
            }
            else{
                if ( strValue.length() > 0 )
                	strValue += "&";
                strValue += entry.getKey() + "=" + entry.getValue();
            }
        }
        return strValue;
    }
    
    /**
     * Returns true only when the response body lacks the text "error". Every caught exception,
     * including protocol and I/O failures, leaves the result false. This is a blocking network
     * call.
     */
    public static boolean checkUser(){
		boolean bOK = false;
		String httpURL = "https://api.twitter.com/1.1/account/settings.json";
		HttpClient client = new DefaultHttpClient();
	
		try {
			Map<String, String> linkMap = TwitterApi.request_params( TwitterApi.TWITTER_CONSUMER_KEY, 
					TwitterApi.TWITTER_CONSUMER_SECRET,
					TwitterApi.m_strOauthToken, 
					TwitterApi.m_strOauthTokenSecret,
					httpURL, "GET", "");
			String strVlaue="";
			strVlaue += TwitterApi.mergerHeaderParam(linkMap, false);
			// All OAuth parameters, including the signature, travel in the query string rather
			// than in an Authorization header.
			HttpGet request = new HttpGet(httpURL + "?" + strVlaue);
			HttpResponse response = client.execute(request);
			String strResponse = EntityUtils.toString(response.getEntity());
			if ( strResponse.indexOf("error") < 0 )
				bOK = true;
		} catch (InvalidKeyException e) {
		} catch (NoSuchAlgorithmException e) {
		} catch (UnsupportedEncodingException e) {
		} catch (ClientProtocolException e) {
		} catch (IOException e) {
		}finally {
			// Runs on every path, so the client's connections are released whether or not the
			// request succeeded.
			client.getConnectionManager().shutdown(); 
		}
        
        return bOK;
    }

}
