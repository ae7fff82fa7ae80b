/*
 * Runs one HTTP request over a single HttpURLConnection: a POST with a body, a GET whose text is
 * returned, or a download streamed into a file. Text responses are decoded with the charset from
 * the response Content-Type. The constructor opens the connection and applies the method and fixed
 * settings before any connect; doPost, doGet and doDownlaod then connect, read, close their
 * streams and disconnect. With the flag set, the constructor first replaces the process-wide HTTPS
 * defaults, which affects every HttpsURLConnection opened afterwards. Errors are swallowed:
 * callers get an empty string or no file instead of an exception.
 */
package com.solnonia.http;

import android.annotation.SuppressLint;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.MediaType;

@SuppressLint("TrulyRandom")
public class MyHttpUtility 
{
    /**
     * Both limits are in milliseconds, so connecting and each read wait at most 30 seconds.
     */
    private static final int HttpConnectionTimeOut = 30000;
    private static final int HttpReadTimeOut = 30000;      
    private HttpURLConnection m_conn = null;                //連接物件
    private URL m_url = null;                                  
    private String m_HttpType = "POST";                  //POST, GET
    private String m_PostParameter = "";                   //要POST的內容
    /**
     * Holds the result of the last doPost or doGet and is returned as is; "" marks a failure.
     */
    private String m_Response = "";                          //Response
    
    //建構
    public MyHttpUtility(String surl, String httpType, boolean isTrustAllHosts)
    {
    	//是否信任所有主機與憑證
    	if(isTrustAllHosts){
    		  // These setters change static defaults, and a new HttpsURLConnection takes them when
    		  // it is created, so they must run before openConnection below.
    		  HttpsURLConnection.setDefaultHostnameVerifier(
    				    MyHttpUtility.DO_NOT_VERIFY);
    		trustAllHosts();
    	}
        // A malformed URL or failed open is swallowed and leaves m_conn null; later request
        // methods then throw NullPointerException inside their own catch blocks and return "" or
        // write no file.
        try{
            m_url = new URL(surl);
            m_HttpType = httpType;
            m_conn = (HttpURLConnection) m_url.openConnection();
            setHttpType(httpType);
            setConectionSetting();
        }
        catch(Exception e)
        {            
        }
        
    }

    //設定Http Type
    private void setHttpType(String httpType)
    {
        m_HttpType = httpType;
        try
        {
            // Null or "" sends POST but stays stored in m_HttpType. An unknown method makes
            // setRequestMethod throw ProtocolException, which is swallowed, so the connection
            // keeps its GET default.
            if (httpType == null || httpType.equals(""))
            m_conn.setRequestMethod("POST");
            else
                m_conn.setRequestMethod(m_HttpType);
        } catch (ProtocolException e)
        {} 
    }

    //設定連接
    private void setConectionSetting()
    {
        // Request properties can only be set before connecting, so this runs while the connection
        // is still unconnected. The text/xml Content-Type is sent with GET requests too.
        m_conn.setAllowUserInteraction(false); 
        m_conn.setUseCaches(false);
        m_conn.setConnectTimeout(HttpConnectionTimeOut); 
        m_conn.setReadTimeout(HttpReadTimeOut);
        m_conn.setRequestProperty("Content-Type", "text/xml");
    }

    //取得目前之連接類型
    public String getHttpType()
    {
        // Maps only null to "POST"; an empty string is returned as "" even though setHttpType sent
        // POST for it.
        if (m_HttpType != null){
        	return m_HttpType;
        }
        else{
        	return "POST";
        }
    }

    /****************************
     * doPost
     * 
     * @return String 回應的內容
     ****************************/
    public String doPost()
    {
        InputStream is = null;
        ByteArrayOutputStream baos = null;
        DataOutputStream dos = null;
        String encoding;
        try
        {
            // Nothing enabled doOutput before this connect, and it cannot be enabled on a
            // connected object. If getOutputStream then throws, the catch below builds a new
            // connection.
            m_conn.connect();
            
            try
            {
                dos = new DataOutputStream(m_conn.getOutputStream());
            }
            catch (Exception e)
            {
            	//設定失效，需重新設定
                m_conn.disconnect();
                // The replacement starts with the GET default, so the stored method is applied
                // again. Output and input are enabled before getOutputStream, which connects
                // implicitly.
                m_conn = (HttpURLConnection) m_url.openConnection();
                setHttpType(m_HttpType);
                m_conn.setDoOutput(true);
                m_conn.setDoInput(true);
                setConectionSetting();
                dos = new DataOutputStream(m_conn.getOutputStream()); 
            }
            
            // getBytes() uses the platform default charset; with an empty m_PostParameter the
            // request body is empty.
            dos.write(m_PostParameter.getBytes());
            dos.flush();
            // Closing the stream completes the request body before the response is read. The later
            // close in cleanup acts on an already closed stream.
            dos.close(); 

            // Charset parameter of the Content-Type header, read before getInputStream. When it is
            // absent, the body is decoded with the platform default charset.
            encoding = getResponseCharset();
        
            is = m_conn.getInputStream();
            baos = new ByteArrayOutputStream();
            int ch;
            // Copies the body one byte at a time into memory until end of stream (-1).
            while ((ch = is.read()) != -1) 
            {
                baos.write(ch);
            }
            byte[] data = baos.toByteArray( );
            baos.close();
            if (encoding != null)
            {
                m_Response = new String(data, encoding);
            } 
            else
            {
                m_Response = new String(data);
            }

           
        } 
        catch (Exception e)
        {           
            // getInputStream throws for HTTP error statuses such as 404 or 500, so those also end
            // here and return "".
            m_Response = "";
        }
        try
        {
            if (dos != null) dos.close();
            if (is != null) is.close();
            if (baos != null) baos.close();
            m_conn.disconnect();
        } 
        catch (Exception ee)
        {
            
        }
        
        return m_Response;
    }

    /****************************
     * doGet
     * 
     * @return String 回應的內容
     ****************************/
    public String doGet()
    {
        String encoding;
        InputStream is = null;
        // Cleared first, so any failure below returns "" rather than an earlier result.
        m_Response = "";
        ByteArrayOutputStream baos = null;
        
        try
        {
            // Connects with whatever method the constructor set; doGet does not switch the request
            // to GET.
            m_conn.connect();            
            encoding = getResponseCharset();
        
            is = m_conn.getInputStream();
            baos = new ByteArrayOutputStream();
            int ch;
            while ((ch = is.read()) != -1)
            {
                baos.write(ch);
            }
            byte[] data = baos.toByteArray( );
            baos.close();
            
            if (encoding != null)
            {                 
                m_Response = new String(data, encoding);
               
            } else {
                m_Response = new String(data);
            } 
        }
        catch (Exception e) 
        {   
        }
        try
        {
            if (is != null) is.close();
            if (baos != null) baos.close();
            m_conn.disconnect();
        } 
        catch (Exception ee) 
        {
            
        }
        
        // A failed GET returns an empty string.
        return m_Response;
    }

    /****************************
     * doDownlaod
     * 
     * 下載內容並存成 filePath + fileName (已存在則先刪除)
     ****************************/
    public void doDownlaod(String filePath, String fileName)
    {
        FileOutputStream fos = null;
        InputStream is = null;
        File file = null;
        
        try
        {
            m_conn.connect();           
                        
            is = m_conn.getInputStream();
            
            // The two strings are joined without a separator, so filePath must end with one; for
            // example "/data/dl/" + "a.zip". The old file is deleted only after getInputStream
            // succeeds, so an HTTP error leaves it untouched.
            file = new File(filePath + fileName);
            if(file.exists())
            {
                file.delete();
            }             
            
            fos = new FileOutputStream(file);
            
            // Streams the body in 1024-byte chunks, so the whole file is never held in memory.
            byte[] buffer = new byte[1024];  
            
            int len = 0;  
            // A read or write failure part way through deletes the partial file (see the catch).
            // The exception is swallowed and the method returns normally.
            while((len = is.read(buffer)) != -1) {  
                fos.write(buffer, 0, len);  
            }  
            
            fos.flush();  
        }
        catch (Exception e) 
        {   
            // once the file was opened, a failure leaves no file, so the caller downloads it again
            if (fos != null) file.delete();
        }
        finally
        {
            
            try
            {
                // The file stream is closed before the connection is released. A close that throws
                // skips the steps after it.
                if (fos != null) fos.close();
                if (is != null) is.close();
                m_conn.disconnect();
            } 
            catch (Exception ee) 
            {
                
            }
        }
    }

    //取得回應之字元集 (Content-Type 的 charset 參數)
    private String getResponseCharset()
    {
        // Uses OkHttp's MediaType.parse. For example, "text/xml; charset=utf-8" gives "UTF-8". A
        // missing header, a header that does not parse, or one with no charset gives null, and the
        // caller then decodes with the platform default.
        MediaType type = m_conn.getContentType() == null ? null : MediaType.parse(m_conn.getContentType());
        return type == null || type.charset() == null ? null : type.charset().name();
    }

    /**
     * Static initialization fills this before any constructor can install DO_NOT_VERIFY as the
     * default. DO_NOT_VERIFY therefore delegates to the platform verifier and never to itself.
     */
    private static final HostnameVerifier PLATFORM_HOSTNAME_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

	// verify host names with the platform's default verifier
    final static HostnameVerifier DO_NOT_VERIFY = new HostnameVerifier() {
        public boolean verify(String hostname, SSLSession session) {
                return PLATFORM_HOSTNAME_VERIFIER.verify(hostname, session);
        }
    };
    /**
     * Check server certificates with the platform's default trust managers
     */
    @SuppressLint("TrulyRandom")
	private static void trustAllHosts() { 
            // Install the platform's default trust managers, which validate
            // certificate chains 
            try { 
                    TrustManagerFactory tmf = TrustManagerFactory.getInstance(
                                    TrustManagerFactory.getDefaultAlgorithm());
                    // A null KeyStore makes the factory load the platform's default trusted
                    // certificates.
                    tmf.init((KeyStore) null);
                    final TrustManager[] defaultTrustManagers = tmf.getTrustManagers();
                    SSLContext sc = SSLContext.getInstance("TLS"); 
                    // Null key managers mean no client certificate is offered. A new context is
                    // built on each call, that is, on each constructor call with the flag set.
                    sc.init(null, defaultTrustManagers, new java.security.SecureRandom()); 
                    // Replaces the process-wide default socket factory. If any step above throws,
                    // the exception is swallowed and the previous default stays.
                    HttpsURLConnection
                                    .setDefaultSSLSocketFactory(sc.getSocketFactory());
            } catch (Exception e) {
            } 
    }      
}
