/*
 * Performs blocking HTTP requests through Apache HttpClient and returns the response body as a
 * string, with the final string shaped by a subclass through parseJson. Each invoke method copies
 * the header pairs onto the request and encodes any parameters as a UTF-8 form body. It then
 * builds the client with iniClient, executes, passes the response to handleHttpResponse, and shuts
 * the client down with close in finally. The methods are synchronized, so one instance's shared
 * mHttpClient is used by one call at a time, and every call ends with the client gone. Errors are
 * logged and produce null instead of an exception.
 */
package com.drasalin.http;

import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public abstract class Http {
    
    /**
     * In milliseconds (5000), used for both the connect timeout and the socket read timeout.
     */
    private static final int TIME_OUT = 5 * 1000;
    private static final String TAG = "http";
    private static final String UTF_8 = "UTF-8";
    /**
     * Created lazily by iniClient and discarded by close at the end of every invoke call, so it is
     * null between calls.
     */
    private DefaultHttpClient mHttpClient;
    
    /**
     * Subclass hook that turns the raw body of a 200 response into the string the invoke methods
     * return.
     */
    public abstract String parseJson(String jsonStr);
    
    public synchronized String invokePut(String url,
             List<NameValuePair> list,List<NameValuePair> headers) {
        Log.e(TAG, "invokePut=" + url);
        HttpPut httpPut = new HttpPut(url);
        //添加http头信息
        if (headers != null) {
            for (NameValuePair nameValuePair : headers) {
                httpPut.addHeader(nameValuePair.getName(),nameValuePair.getValue());
            }  
             
        }
        try {
            //设置参数
            if (list != null) {
                HttpEntity entity = new UrlEncodedFormEntity(list, UTF_8);
                httpPut.setEntity(entity);
            }
            // The client is built only after the entity is encoded, so an encoding failure skips
            // client creation; close still runs and handles the null client.
            iniClient();
            //请求http
            HttpResponse httpResponse = mHttpClient.execute(httpPut);
            // handleHttpResponse reads the whole entity here, before finally runs close and the
            // connection manager shuts down.
            return handleHttpResponse(httpResponse);
            
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, "invokePut/UnsupportedEncodingException" + e.toString());
        } catch (ClientProtocolException e) {
            Log.e(TAG, "invokePut/ClientProtocolException" + e.toString());
        } catch (IOException e) {
            Log.e(TAG, "invokePut/IOException" + e.toString());
        } catch (Exception e) {
            Log.e(TAG, "invokePut/Exception" + e.toString());
        } finally {
            close();
        }
        // Reached only when one of the catches above ran.
        return null;
      
    }
    
    public synchronized String invokeDelete(String url,
            List<NameValuePair> list,List<NameValuePair> headers) {
        Log.e(TAG, "invokeDelete=" + url);
        HttpDeleteWithBody httpDelete = new HttpDeleteWithBody(url);
        //添加http头信息
        if (headers != null) {
            for (NameValuePair nameValuePair : headers) {
                httpDelete.addHeader(nameValuePair.getName(),
                        nameValuePair.getValue());
            }
        }
        try {
            //设置参数
            if (list != null) {
                HttpEntity entity = new UrlEncodedFormEntity(list, UTF_8);
                httpDelete.setEntity(entity);
               
            }
            iniClient();
            //请求http
            HttpResponse httpResponse = mHttpClient.execute(httpDelete);
            return handleHttpResponse(httpResponse);
            
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, "invokeDelete/UnsupportedEncodingException" + e.toString());
        } catch (ClientProtocolException e) {
            Log.e(TAG, "invokeDelete/ClientProtocolException" + e.toString());
        } catch (IOException e) {
            Log.e(TAG, "invokeDelete/IOException" + e.toString());
        } catch (Exception e) {
            Log.e(TAG, "invokeDelete/Exception" + e.toString());
        } finally {
            close();
        }
        return null;
      
    }
    
    public synchronized String invokePost(String url,
            List<NameValuePair> list,List<NameValuePair> headers) {
        Log.e(TAG, "invokePost=" + url);
        HttpPost httpPost = new HttpPost(url);
        //添加http头信息
        if (headers != null) {
            for (NameValuePair nameValuePair : headers) {
                httpPost.addHeader(nameValuePair.getName(),nameValuePair.getValue());
            }
        }
        try {
            //设置参数
            HttpEntity entity = new UrlEncodedFormEntity(list, UTF_8);
            httpPost.setEntity(entity);
            iniClient();
            //请求http
            HttpResponse httpResponse = mHttpClient.execute(httpPost);
            return handleHttpResponse(httpResponse);
            
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, "invokePost/UnsupportedEncodingException" + e.toString());
        } catch (ClientProtocolException e) {
            Log.e(TAG, "invokePost/ClientProtocolException" + e.toString());
        } catch (IOException e) {
            Log.e(TAG, "invokePost/IOException" + e.toString());
        } catch (Exception e) {
            Log.e(TAG, "invokePost/Exception" + e.toString());
        } finally {
            close();
        }
        return null;
      
    }
    
    /**
     * GET carries no body, so any parameters must already be encoded in url.
     */
    public synchronized String invokeGet(String url, 
            List<NameValuePair> headers) {
        Log.e(TAG, "invokeGet=" + url);
        HttpGet httpGet = new HttpGet(url);
        //添加http头信息
        if (headers != null) {
            for (NameValuePair nameValuePair : headers) {
                httpGet.addHeader(nameValuePair.getName(),nameValuePair.getValue());
            }
        }
        try {
            iniClient();
            //请求http
            HttpResponse httpResponse = mHttpClient.execute(httpGet);
            return handleHttpResponse(httpResponse);
            
        } catch (ClientProtocolException e) {
            Log.e(TAG, "invokeGet/ClientProtocolException" + e.toString());
        } catch (IOException e) {
            Log.e(TAG, "invokeGet/IOException" + e.toString());
        } catch (Exception e) {
            Log.e(TAG, "invokeGet/Exception" + e.toString());
        } finally {
            close();
        }
        return null;
      
    }
    
    /**
     * Builds a client only when none exists; both timeouts come from TIME_OUT, for example 5000 ms
     * to connect and 5000 ms between reads.
     */
    private void iniClient() {
        if (mHttpClient == null) {
            mHttpClient = new DefaultHttpClient();
            HttpParams param = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(param, TIME_OUT);
            HttpConnectionParams.setSoTimeout(param, TIME_OUT);
            mHttpClient.setParams(param);
        }
    }
    
    
    /**
     * Only status 200 with an entity yields a string; a 201 or 204 still returns null. UTF-8 is
     * used when the response names no charset.
     */
    public synchronized String handleHttpResponse(HttpResponse httpResponse) {
        String result = null;
        //检验状态码，如果成功接收数据   
        int code = httpResponse.getStatusLine().getStatusCode();
        if (code == 200) {
           HttpEntity httpEntity = httpResponse.getEntity();
            if (httpEntity != null) {
                try {
                    String json = EntityUtils.toString(httpEntity,UTF_8);
                    Log.d(TAG,json);
                    result = parseJson(json);
                } catch (ParseException e1) {
                    e1.printStackTrace();
                } catch (IOException e) {
                    Log.e(TAG,"handleHttpResponse"+e.toString());
                }
            }
        }
        return result;
    }
    
    /**
     * Shutting down the connection manager releases its connections; setting the field to null
     * makes the next iniClient build a new client.
     */
    private void close() {
        if (mHttpClient != null) {
            ClientConnectionManager manager = mHttpClient.getConnectionManager();
            if (manager != null) {
                manager.shutdown();
            }
        }
        mHttpClient = null;
    }

}
