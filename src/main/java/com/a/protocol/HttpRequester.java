/*
 * Sends signed POST requests and returns the raw or decrypted response body, reporting status
 * through a caller-supplied int array. The public senders join host and parameters, append
 * signatures computed over the URL path, parameters, body and a key, then call sendRequest (with a
 * body) or sendGet (without one). Both obtain connections from openConnection, which sets timeouts
 * and the shared cookies. On HTTP 200, storeCookies merges Set-Cookie values back, so cookies from
 * one response go out with every later request.
 */
package com.a.protocol;

import android.util.Log;

import com.app.crypto.AesEcbCipher;
import com.app.crypto.Md5Util;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

final class HttpRequester{
	static TrustManager[] trustManagers = (new TrustAllManager[] { new TrustAllManager() } );
	/**
	 * Raw Set-Cookie header from the latest 200 response, or null when it had none.
	 */
	static String lastSetCookie = "";
	/**
	 * Process-wide cookie jar, filled by storeCookies and sent by applyCookies; a later cookie
	 * with the same name replaces the earlier one.
	 */
	static Map cookies = new HashMap();
    final static String[] trustedDomains={"brightcorp.example","northgate.example","shopfront.example","amazonaws.com","cloudpanel.example"};
    /**
     * Platform default verifier, captured when the class loads and set on every HTTPS connection.
     */
    static HostnameVerifier hv =  HttpsURLConnection.getDefaultHostnameVerifier();  
    private static HashMap reservedMap = new HashMap();
    
    /**
     * Http Post signature
     */
    public static byte[] getSigned(String host, String param,String txtbdy, String skey,String aeskey,int[] result,String postcontent) {
    	// Signing is skipped for a null or empty skey. param is expected to already hold a query
    	// string, because the signature is appended with "&".
    	if( skey!=null && skey.length()>0 ){
	        String spath=getPath(host);
	        String s= Md5Util.md5Concat( spath+param, txtbdy, skey );
	        param= param+"&sign="+ s;
    	}
        String sendquery =host+param;
		// result[1] is optional and is written only when the array has a second slot.
		result[0] = 0;
		if( result.length>1 )
			result[1]=0;
    	// An empty text body becomes null, so sendRequest sends a POST with no payload and no
    	// Content-Type header.
    	byte[] b= txtbdy.length()>0 ? txtbdy.getBytes():null;
        return sendRequest( sendquery, aeskey, b, 0, b==null?0:b.length, false, result, postcontent, 0);
    }
    /**
     * Signs whenever skey is non-null, even when it is empty, and covers only the first nlen
     * bytes. Because bsign is true, the server's X-Smart-Result header ends up in result[0].
     */
    public static byte[] postSignedBytes(String host,String param, String skey, String aeskey,byte[] bytes,int nlen,int[] result,String posttype,int timeout){
    	String sendquery =host+param;
    	//使用该格式数据签名
    	if( skey!=null ){
	        String spath=getPath(host);
	    	String s=Md5Util.md5WithKey(spath+param, bytes,0,nlen, skey);
	    	sendquery= sendquery+"&sign="+s;
    	}
    	return sendRequest( sendquery, aeskey, bytes, 0, nlen, true, result,  posttype,0);
    }
    
    /**
     * Sends two signatures over the same path and parameters, one for each key. The server's
     * X-Smart-Sign header is appended to retcode.
     */
    public static byte[] getSignedWithHeader(String host, String param, String skey,String skey1,int[] result,StringBuilder retcode) {
     
        String spath=getPath(host);
        String s= Md5Util.md5PairHex(spath+param, skey);
        String s1=Md5Util.md5PairHex( spath+param, skey1);
        param= param+"&sign="+ s+"&sign1="+s1;
        String sendquery =host+param;
		result[0] = 0;
		if( result.length>1 )
			result[1]=0;
        return sendGet( sendquery, result,retcode );
    }
    
    /**
     * 发送二进制流数据
     * @param posttype: 内容类型
     */
    public static byte[] postSignedBody(String host,String param,byte[] b, int nlen, String skey, String aeskey,int[] result,String posttype){
    	// Uses the same signing rule as getSigned, but over the first nlen bytes of a binary body.
    	if( skey!=null && skey.length()>0 ){
	        String spath=getPath(host);
	    	String sign=Md5Util.md5WithKey(spath+param, b,0,nlen, skey);
	    	param=param+"&sign="+sign;
    	}
    	result[0] = 0;
		if( result.length>1 )
			result[1]=0;
        return sendRequest( host+param,aeskey,b,0, nlen, false,result,posttype,0);
    }
    /**
     * Returns the response body on HTTP 200 and null otherwise. result[0] is 0 on success (or the
     * X-Smart-Result value when bsign), -8 for connection refused, -9 for timeout, -10 for no
     * connection or another failure, -11 for a non-200 status, -12 for FileNotFoundException (with
     * result[1]=999), -13 for unknown host and -18 for a decryption failure.
     */
    private static byte[] sendRequest(String url, String aeskey, byte[] bytes,int offset, int nlen,boolean bsign,int[] result, String contenttype,int timeout){

        HttpURLConnection conn = null;
        InputStream in = null;
        int connectTimeout=15000;
        // A timeout of at least 3000 ms gets 3000 ms added, so 5000 gives 8000 for both connect
        // and read. Smaller values, 0 included, keep 15000.
        if (timeout >= 3000 )
        	connectTimeout= timeout+3000;
        int readTimeout= connectTimeout;
        String hostname=getHostName(url);
        ByteArrayOutputStream out = null;
        try {
        	conn = openConnection( url, "POST",true,connectTimeout,readTimeout );
            if (conn == null ) {
                result[0] = -10;
                return null;
            }
            // This value remains only when a non-200 response returns null; every catch below
            // replaces it.
            int nResultCode=-11;
            result[0] = nResultCode;
            // setRequestProperty overwrites, so this second cookie pass replaces the header
            // openConnection set instead of duplicating it.
            if (bytes != null) {
            	applyCookies(conn);
            	if ( contenttype!=null && contenttype.length()!=0 ) {
            		// posttype becomes the subtype, e.g. json gives
            		// application/json;charset=UTF-8.
            		conn.addRequestProperty("Content-Type", "application/"+ contenttype + ";charset=UTF-8");
            	}
            	else {
    				conn.addRequestProperty("Content-Type", "application/txt;charset=UTF-8");
    			}
            	conn.setDoOutput(true);
                OutputStream os= conn.getOutputStream();
                os.write( bytes, 0, nlen );
                os.flush();
				os.close();
            }
            in = conn.getInputStream();
            int resultCode = conn.getResponseCode();
            // httpcode:
        	if( result.length>1 )
                result[1] = resultCode;//响应httpcode of server
            if (200 != resultCode) {
            	Logger.debug("HandleQueryBLL", "httpCode="+resultCode );
                return null;
            } else {
            	storeCookies(conn);
                out = new ByteArrayOutputStream();
                byte[] tmpbuf = new byte[1024];
                int bytesRead = 0;
                int totalRead = 0;
                while ((bytesRead = in.read(tmpbuf)) != -1) {
                    out.write(tmpbuf, 0, bytesRead);
                    totalRead += bytesRead;
                }
                in.close();
                byte[] result_body = out.toByteArray();
                if( bsign ){//说明有签名
                	// A missing X-Smart-Result header reads as 0, which looks the same as a plain
                	// success.
                	result[0] =  conn.getHeaderFieldInt("X-Smart-Result", 0);//server 回应之sign
                }
                else
                	result[0] = 0;
                Log.d("HandleQueryBLL", "X-Smart-Result="+result[0] );
                // Decryption runs only for a non-empty body, a non-null key and X-Smart-Encrypt
                // equal to 1. A missing header reads as -1, and the body is then returned as
                // received.
                if( totalRead>0 && aeskey!=null ) {
                	int nflag =  conn.getHeaderFieldInt("X-Smart-Encrypt", -1);
                	if(  nflag ==1  ){
                		// 服务器标记响应内容已加密
                		result_body= AesEcbCipher.decryptEcb(aeskey, result_body, result_body.length);
                		if ( result_body==null ) {
                			result[0] = -18;
                			return null;//数据解密错误
    					}			
                	}
                }
                return result_body;
            }

        } catch (SocketTimeoutException e2){
        	e2.printStackTrace();
        	result[0] = -9;
        } catch (FileNotFoundException e3) {
            e3.printStackTrace();
            result[0] = -12;
        	if( result.length>1 )
        		result[1] = 999;
        } catch (ConnectException e4) {
        	e4.printStackTrace();
        	result[0] = -8;
        }catch (UnknownHostException e5) {
        	e5.printStackTrace();
        	result[0] = -13;
        } catch (Exception e) {
        	e.printStackTrace();
        	result[0] = -10;
        } finally {
            // Cleanup failures are ignored so they cannot overwrite the status already stored in
            // result.
            try {
                if (out != null) {
                    out.flush();
                    out.close();
                }
                if (conn != null) {
                    conn.disconnect();
                }

            } catch (Exception e) {
            }
        }
        return null;
    }
    //发送不带请求体的POST查询，并读取X-Smart-Sign响应头
    private static byte[] sendGet(String url,int result[],StringBuilder sbResponseSign){

        HttpURLConnection conn = null;
        InputStream in = null;
        int connectTimeout=20000;
        int readTimeout= 20000;
        String hostname=getHostName(url);
        ByteArrayOutputStream out = null;
        try {
        	conn = openConnection( url, "POST",false,connectTimeout,readTimeout );
            if (conn == null ) {
                result[0] = -10;
                return null;
            }
            int nResultCode=-11;
            result[0] = nResultCode;
            in = conn.getInputStream();
            int resultCode = conn.getResponseCode();
            // httpcode:
        	if( result.length>1 )
                result[1] = resultCode;//响应httpcode of server
            if (200 != resultCode) {
            	Logger.debug("HandleQueryBLL", "httpCode="+resultCode );
                return null;
            } else {
            	storeCookies(conn);
            	result[0]=0;
                out = new ByteArrayOutputStream();
                byte[] tmpbuf = new byte[1024];
                int bytesRead = 0;
                while ((bytesRead = in.read(tmpbuf)) != -1) {
                    out.write(tmpbuf, 0, bytesRead);
                }
                in.close();
                byte[] result_body = out.toByteArray();
				String snsign=conn.getHeaderField("X-Smart-Sign");//server 回应之sign
				// Without the header, sbResponseSign is left unchanged.
				if( snsign!=null)
					sbResponseSign.append( snsign );
                return result_body;
            }

        } catch (SocketTimeoutException e2){
        	e2.printStackTrace();
        	result[0] = -9;
        } catch (FileNotFoundException e3) {
            e3.printStackTrace();
            result[0] = -12;
        	if( result.length>1 )
        		result[1] = 999;
        } catch (ConnectException e4) {
        	e4.printStackTrace();
        	result[0] = -8;
        }catch (UnknownHostException e5) {
        	e5.printStackTrace();
        	result[0] = -13;
        } catch (Exception e) {
        	e.printStackTrace();
        	result[0] = -10;
        } finally {
            try {
                if (out != null) {
                    out.flush();
                    out.close();
                }
                if (conn != null) {
                    conn.disconnect();
                }

            } catch (Exception e) {
            }
        }
        return null;
    }
    /**
     * Returns a configured connection that is not yet connected, or null when the URL is malformed
     * or opening it fails. A read timeout under 3000 becomes 15000, and a connect timeout of 1300
     * or less becomes 13000.
     */
    private static HttpURLConnection openConnection( String sUrl,String protocol,boolean bwrite,int connectimeout,int readtimeout){
    	HttpURLConnection result=null;
		URL url;
		try {
			url = new URL( sUrl );
			if( url.getProtocol().toLowerCase().equals("https")) {
				result = (HttpsURLConnection) url.openConnection();
		        ((HttpsURLConnection)result).setHostnameVerifier( hv );
			}
			else{
				result = (HttpURLConnection) url.openConnection();
			}
			if( readtimeout<3000 )
				readtimeout=15000;
			if( connectimeout<=1300 )
				connectimeout=13000;
            result.setConnectTimeout( connectimeout );
            result.setReadTimeout(readtimeout);
            result.setRequestMethod( protocol );
            if( bwrite )
            	result.setDoOutput(true);
            // Request properties must be set before the connection opens, so cookies are attached
            // here.
            applyCookies(result);
		} catch (Exception e) {			
			e.printStackTrace();
			result=null;
		}  
		return result;
    }
    /**
     * Joins all stored cookies into one header in HashMap order; {a=1, b=2} may give a=1;b=2. An
     * empty map sets no header.
     */
    private static void applyCookies(HttpURLConnection result) {
		if( cookies!=null ){
			String sKey=null;
			String cookie=null;
			for( Iterator<String> iterator = cookies.keySet().iterator();
					iterator.hasNext();)
				{
					sKey= iterator.next();
					String sdelimeter= (cookie==null) ? "":cookie+";";
					cookie= sdelimeter+ sKey+"=" + ((String) cookies.get( sKey ));
				}
			if (null!=cookie && !"".equals(cookie)) {  
				result.setRequestProperty("Cookie", cookie);  
			}
		}
	}
    private static String getHostName(String url){
	    int basepos=0;
		String result= url;
		if( url.indexOf("https://")>=0 )
			basepos=8;
		else
			basepos=7;
		basepos= url.indexOf(":", basepos);
		if( basepos>0 ){
			result= url.substring(0, basepos);
		}
		return result;
	}
    
	static String getOrigin(String url){
	    int basepos=0;
		String result= url;
		if( url.indexOf("https://")>=0 )
			basepos=8;
		else
			basepos=7;
		basepos= url.indexOf("/", basepos);
		if( basepos>0 ){
			result= url.substring(0, basepos);
		}
		return result;
	}
	static  String getPath(String url ){
	    int pathpos=0;
	    String sbasepath ="";
		if( url.indexOf("https")>=0 )//https
			pathpos=8;
		else
			pathpos=7;
		pathpos= url.indexOf("/", pathpos);
		if( pathpos>0 ){
			sbasepath = url.substring(pathpos);
			String env_basehost= url.substring(0, pathpos);
		}
		return sbasepath;
	}
	/**
	 * Keeps only the name=value part before the first semicolon of each Set-Cookie header, so
	 * SID=abc; Path=/ stores SID -> abc and attributes are dropped. A cookie with no "=" is stored
	 * with an empty value.
	 */
	private static void storeCookies(HttpURLConnection conn) {
		String sKey,sValue;
		String[] cks=null;
		String[] cookie=null;
		int len=0;
		String sCookies="";
		try {
			if( "".equals(sCookies)){
				sCookies = conn.getHeaderField("set-cookie");
				if(sCookies==null || sCookies.equals(""))
					sCookies= conn.getHeaderField("Set-Cookie");
			}
		}
		catch (Exception e) {
		}
		// With no Set-Cookie header the map is left alone, but lastSetCookie is still set to null.
		if (sCookies!=null) {
			if( cookies==null )
				cookies=new HashMap();;
			Map<String, List<String>> headers = conn.getHeaderFields();
			for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
				if (entry.getKey()==null || !entry.getKey().equalsIgnoreCase("set-cookie") || entry.getValue()==null)
					continue;
				for (String header : entry.getValue()) {
					if (header==null)
						continue;
					cks = header.split(";");
					sKey=sValue="";
					// The split limit keeps later "=" signs in the value, so t=a=b stores t ->
					// a=b.
					cookie = cks[0].split("=", 2);
					if(  cookie.length > 0 )
						sKey = cookie[0].trim();
					if( cookie.length >= 2 )
						sValue = cookie[1].trim();
					cookies.put(sKey,sValue);
				}
			}
		}
		lastSetCookie = sCookies;
	}
}
