/*
 * Builds OAuth 1.0 HMAC-SHA1 signed parameter sets for Plurk requests and uses them to check
 * whether the stored access token is still accepted. request_params gathers the request and oauth_
 * parameters in a LinkedHashMap and has to_base_string join them with mergerHeaderParam into a
 * signature base string. It then signs that string with a key made from both secrets and appends
 * oauth_signature. checkUser reads the static m_strOauthToken and m_strOauthTokenSecret, so they
 * must be filled before it is called, and it sends the signed map as a query string. encode
 * supplies the percent-encoding that the signing and the query both rely on.
 */
package com.ixvinix.mhealth.bfo;

import android.annotation.SuppressLint;
import android.content.Context;

import com.solnonia.datamodel.Util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Random;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

/**
 * Silences the lint warning for locale-dependent case changes, such as the toUpperCase call in
 * bytesToHexString.
 */
@SuppressLint("DefaultLocale")
public class PlurkApi {
	/**
	 * Consumer credentials that checkUser passes to request_params; the secret becomes the first
	 * half of the signing key.
	 */
	public static final String PLURK_CONSUMER_KEY = "YOUR_PLURK_CONSUMER_KEY";
	public static final String PLURK_CONSUMER_SECRET = "YOUR_PLURK_CONSUMER_SECRET";
	private static final String ENCODING = "UTF-8";
	/**
	 * Preference file name and the keys under which the access token and its secret can be saved.
	 */
	public static final String PREF = "PLURK_API_PREF";
	public static final String PREF_OAUTH_TOKEN = "Oauth token";
	public static final String PREF_OAUTH_TOKEN_SECRET = "Oauth token secret";
    /**
     * Shared token pair read by checkUser. Both start empty: an empty token leaves oauth_token out
     * of the signed set, and an empty secret gives a key ending in '&'.
     */
    public static String m_strOauthToken = "";
    public static String m_strOauthTokenSecret = "";
    /**
     * The characters RFC 3986 leaves unencoded: ASCII letters, digits and -_.~.
     */
    private static String unreservedChars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789-_.~";

    /**
     * Adds content, lang and qualifier, percent-encoded, only when they are non-empty. No string
     * argument may be null, since length() is called on it. Keys are inserted in ascending order
     * because the base string lists them in map order, and OAuth signing expects sorted
     * parameters.
     */
    public static Map<String, String> request_params(String consumer_key, String consumer_secret, String oauth_token, String oauth_secret,  String request_url, String method, String verifier, String content, String qualifier, String lang) throws InvalidKeyException, NoSuchAlgorithmException, UnsupportedEncodingException{
        String nonce = generateNonce(false);
        String timeStamp = generateTimeStamp();

        Map<String, String> linkmap = new LinkedHashMap<String, String>();
        if (content.length() > 0)
        	linkmap.put("content",  encode(content)); 
        
        if (lang.length() > 0)
        	linkmap.put("lang",  encode(lang));
        
        linkmap.put("oauth_consumer_key", consumer_key);
        linkmap.put("oauth_nonce", nonce);
        linkmap.put("oauth_signature_method", "HMAC-SHA1");
        linkmap.put("oauth_timestamp", timeStamp);
         if (oauth_token.length() != 0)
        	linkmap.put("oauth_token", encode(oauth_token)); 
        if (verifier.length() != 0 )
            linkmap.put("oauth_verifier", verifier);
        linkmap.put("oauth_version", "1.0");
        if (qualifier.length() > 0)
        	linkmap.put("qualifier", encode(qualifier));
        
        // The base string is built before oauth_signature is added, so the signature is not part
        // of the signed text and ends up as the map's last entry.
        String base_string = to_base_string(method, request_url, linkmap);
        
        // Both secrets are percent-encoded and joined by '&'; for example, secret "a b" with token
        // secret "x" gives "a%20b&x".
        String Key = encode(consumer_secret) + "&" + encode(oauth_secret);
        
        byte[] hashBytes = HMAC_SHA1.HmacSHA1Encrypt(base_string , Key);

        // The signature is percent-encoded here so the map values can be joined straight into a
        // query string.
        linkmap.put("oauth_signature", encode(Base64.encode(hashBytes))); 
     	return linkmap;
     }
    
    /**
     * Percent-encodes with URLEncoder in UTF-8, then rewrites its form-style output to RFC 3986
     * style: '*' becomes %2A, '+' (a space) becomes %20, and %7E turns back into '~'. For example,
     * "a b*~" gives URLEncoder output "a+b*%7E" and the result "a%20b%2A~". A null input returns
     * "".
     */
    public static String encode(String source_string) {
    	if(source_string==null) return "";
    	
    	String encoded = null;
    	try {
            encoded = URLEncoder.encode(source_string, ENCODING);
        } catch (UnsupportedEncodingException ignore) {
        	// UTF-8 support is guaranteed by the Java platform, so this is rethrown unchecked
        	// rather than declared.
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
     * Gives two upper-case hex digits per byte, so {0x0A, 0xFF} gives "0AFF". A null or empty
     * array gives null, and a last byte of zero is left out, so {0x41, 0x00} gives "41".
     */
    public static String bytesToHexString(byte[] src){   
        StringBuilder stringBuilder = new StringBuilder("");    
        if (src == null || src.length <= 0) {    
            return null;    
        }    
        for (int i = 0; i < src.length; i++) {    
            // Masking with 0xFF turns a negative byte such as -1 into 255 before formatting.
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
  	 * Picks a random integer from 123400 to 9999998, since nextInt(9876599) returns 0 to 9876598
  	 * before the offset is added. With is32, the MD5 digest of that decimal string replaces it as
  	 * 32 lowercase hex characters, and the decimal form is kept if MD5 is unavailable.
  	 * request_params passes false.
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
  					// A byte such as -16 is shifted to 240 so toHexString never prints a
  					// sign-extended value.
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
     * Seconds since the Unix epoch, the unit OAuth timestamps use.
     */
    private static String generateTimeStamp() {
   		return String.valueOf(System.currentTimeMillis()/1000L);
    }
    
    private static String to_base_string(String method, String request_url, Map<String, String> param) {
        String base_string = null;
        String param_string =  mergerHeaderParam(param, false);
  
        base_string = method + "&" + encode(request_url) + "&" + encode(param_string);
        return base_string;
    }
    
    /**
     * Joins entries in map order. When bHeader is true it builds an Authorization-header list of
     * key="value" separated by ", ", and otherwise key=value pairs separated by '&'. {a=1, b=2}
     * gives a="1", b="2" or a=1&b=2, and an empty map gives "". Values are not encoded here.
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
     * Chooses the code from the locale's country rather than its language: TW gives "tr_ch", CN
     * gives "cn", and any other country, including an empty one, gives "en".
     */
    public static String systemLanguage(Context context){
        String strLanguage = "en";
    	String setSystemLanguage = context.getResources().getConfiguration().locale.getCountry();
        if ( setSystemLanguage.equals("TW"))
          strLanguage = "tr_ch";
        else
   		    if ( setSystemLanguage.equals("CN"))
          	  strLanguage = "cn";
        return strLanguage;
    }
    
    /**
     * Sends a signed GET with every OAuth parameter in the query. It returns true only when the
     * response body does not contain the text "error", and any caught signing or I/O exception
     * yields false. This is a blocking network call, with connect and read timeouts of 70 seconds
     * each.
     */
    public static boolean checkUser(){
		boolean bOK = false;
		String httpurl = "http://www.plurk.com/APP/checkToken";
        try {
			
        		String strValue="";
    			Map<String, String> linkMap = PlurkApi.request_params(PlurkApi.PLURK_CONSUMER_KEY, 
						PlurkApi.PLURK_CONSUMER_SECRET,
						m_strOauthToken, 
						m_strOauthTokenSecret,
						httpurl, "GET", "", "", "", "");
    			strValue += PlurkApi.mergerHeaderParam(linkMap, false);

        		URL url = new URL(httpurl + "?" + strValue);
        		// The query carries the OAuth token and signature, so only the base URL is logged
        		Util.cls_showLog(Thread.currentThread().getStackTrace()[2], "Plurk Message url: "+ httpurl, Util.LogBlue, false);
        		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        		conn.setRequestMethod("GET");
        		conn.setAllowUserInteraction(false);
        		conn.setUseCaches(false);
        		conn.setDoInput(true);
        		conn.setConnectTimeout(70000);
        		conn.setReadTimeout(70000);
        		conn.connect();

        		String encoding = conn.getContentEncoding();
        		InputStream ins;
        		// Inflater(true) reads raw deflate data without a zlib header; any other encoding,
        		// or none, uses the plain stream.
        		if (encoding != null && encoding.equalsIgnoreCase("deflate"))
        			ins = new InflaterInputStream(conn.getInputStream(), new Inflater(true));
        		else
        			ins = conn.getInputStream();

        		InputStreamReader in = new InputStreamReader(ins);
        		BufferedReader buffer = new BufferedReader(in);
        		String inputLine = null;
        		String resultData = "";
        		try {
        		// Each line is kept with a newline appended, so the whole body is searched for
        		// "error".
        		while (((inputLine = buffer.readLine()) != null)) {
        			resultData += inputLine + "\n";
        			}
        		} finally {
        		// Closing in finally releases the stream and connection even when reading fails.
        		buffer.close();
        		ins.close();
        		in.close();
        		conn.disconnect();
        		}

        		if ( resultData.indexOf("error") < 0 ){
        			bOK = true;
        			}
        }
        catch (InvalidKeyException ignore){}
        catch (NoSuchAlgorithmException ignore){}
        catch (UnsupportedEncodingException ignore){}
		catch (IOException e){}
        
        return bOK;
    }

}
