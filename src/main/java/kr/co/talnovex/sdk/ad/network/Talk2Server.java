/*
 * Sends a request to a full URL and turns the response body into a JSONObject. The overload with a
 * parameter list posts the pairs as a UTF-8 url-encoded form; the URL-only overload sends a GET.
 * Both create a new DefaultHttpClient per call, apply this instance's timeouts and pass the body
 * stream to getJson. Every failure is printed and ends as a null return, so callers must check for
 * null.
 */
package kr.co.talnovex.sdk.ad.network;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import kr.co.talnovex.sdk.ad.common.MyLogger;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;

public class Talk2Server {
	
	private final String TAG = "Talk2Server";
	
	/**
	 * The connect timeout limits how long opening the connection may take. The read timeout
	 * (SO_TIMEOUT) limits each wait for data. Both are in milliseconds, and the setters below only
	 * change later calls on this instance.
	 */
	private int mConnectTimeout = 5000; // default : 5000ms
	private int mReadTimeout = 5000; // default : 5000ms
	
	public Talk2Server(){}
	
	/**
	 * get protocol result as type of JSON
	 * @param protocol		request url
	 * @param paramDataList	request protocol variable list
	 * @return				protocol result as type of JSON
	 */
	public JSONObject getResult(String protocol, ArrayList<NameValuePair> paramDataList) {
		MyLogger.info(TAG, "url: " + protocol);
		
		InputStream inputStream = getInputStream(protocol, paramDataList);
		return getJson(inputStream);
	}
	
	/**
	 * GET variant: the URL must already carry any query string, because nothing is appended to it.
	 */
	public JSONObject getResult(String protocol) {
		MyLogger.info(TAG, "url: " + protocol);
		
		InputStream inputStream = getInputStream(protocol);
		return getJson(inputStream);
	}
	
	/**
	 * get protocol result as type of InputStream
	 * @param protocol		request url
	 * @param paramDataList	request protocol variable list
	 * @return				protocol result as type of InputStream
	 */
	private InputStream getInputStream(String protocol, ArrayList<NameValuePair> paramDataList) {
		InputStream response = null;
		try {
			HttpClient httpclient = new DefaultHttpClient();
			HttpParams httpParams =  httpclient.getParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, mConnectTimeout);
            HttpConnectionParams.setSoTimeout(httpParams, mReadTimeout);
			HttpPost httpost = new HttpPost(protocol);
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(paramDataList, "UTF-8"); 
			httpost.setEntity(entity); 

			HttpResponse serverResponse = httpclient.execute(httpost);

			HttpEntity serverResponseEntity = serverResponse.getEntity();
			// getContent returns the live body stream, which stays open here until getJson closes
			// it. The HTTP status is never inspected, so the body of any response goes on to
			// parsing.
			response = serverResponseEntity.getContent();
			
        } catch (Exception e) {
            e.printStackTrace();
        }
		return response;
	}
	
	private InputStream getInputStream(String protocol) {
		InputStream response = null;
		try {
			HttpClient httpclient = new DefaultHttpClient();
			HttpParams httpParams =  httpclient.getParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, mConnectTimeout);
            HttpConnectionParams.setSoTimeout(httpParams, mReadTimeout);
			HttpGet httpGet = new HttpGet(protocol);

			HttpResponse serverResponse = httpclient.execute(httpGet);

			HttpEntity serverResponseEntity = serverResponse.getEntity();
			response = serverResponseEntity.getContent();
			
        } catch (Exception e) {
            e.printStackTrace();
        }
		return response;
	}
	
	/**
	 * get protocol result as JSON format
	 * @param inputStream	protocol result as type of InputStream
	 * @return				protocol result as JSON format
	 */
	private JSONObject getJson(InputStream inputStream) {
		JSONObject result = null;
		if(inputStream != null) {
			BufferedReader reader;
			try {
				// The reader buffer holds only 8 chars, so the body is pulled in many small reads.
				// This changes only the number of reads, not the text.
				reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"), 8);
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
				return null;
			}
			
			StringBuilder sb = new StringBuilder();
			String line;
			try {
				// Each line is joined back with a newline. If reading fails partway, the partial
				// text read so far still goes to the parser.
				while ((line = reader.readLine()) != null) {
					sb.append(line + "\n");
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			String jsonResult = sb.toString();
			MyLogger.info(TAG, "result: " + jsonResult);
			try {
				// Only a top-level JSON object parses. A JSON array or an HTML body throws
				// JSONException and leaves result null.
				result = new JSONObject(jsonResult);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			try {
				inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		return result;
	}
	
	/**
	 * Replaces each backslash-u escape with the char given by its four hex digits, scanning from
	 * the left. For example, a, then the six characters backslash u 0 0 4 1, then b, gives aAb. An
	 * escape followed by fewer than four characters throws StringIndexOutOfBoundsException, and
	 * non-hex digits throw NumberFormatException. Both are passed to the caller.
	 */
	public static String unicodeDecode(String str) throws Exception {
        int i;
 
        StringBuffer sb = new StringBuffer();
        while((i=str.indexOf("\\u")) != -1) {
            char ch = (char)Integer.parseInt(str.substring(i+2, i+6), 16);
            sb.append(str.substring(0, i));
            sb.append(ch);
            str = str.substring(i+6);
        }
        sb.append(str); // 나머지 부분 붙임
 
        return sb.toString();
}
	
	void setConnectTimeout(int timeout) {
		mConnectTimeout = timeout;
	}
	void setReadTimeout(int timeout) {
		mReadTimeout = timeout;
	}
}
