/*
 * Runs one HTTP request on a new background thread and hands the response text back on the thread
 * that called loadJson. The Handler is built on the calling thread, the worker thread picks the
 * HTTP verb from the two flags and the parameter list, and the result is posted back as the
 * message object. A non-null result goes to JsonCallback.parseJson and a null result goes to
 * restart, after any dialog set through setDialog has been dismissed.
 */
package com.drasalin.http;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.drasalin.utils.NetUtils;

import java.util.List;

import org.apache.http.NameValuePair;

public class AsynJsonLoader {
    
    /**
     * The delete flag is checked before the put flag, so if both are set the request is a DELETE;
     * if both are false the verb is POST or GET, chosen by the parameter list.
     */
    private boolean isDeleteRequest = false;
    private boolean isPutRequest = false;
    private Context context;
    private Dialog dialog;
    public AsynJsonLoader() {}
    
    public AsynJsonLoader(Context context) {
        this.context = context;
    }
    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }
    
    public void setDeleteRequest(boolean isDeleteRequest) {
        this.isDeleteRequest = isDeleteRequest;
    }
    
    public void setPutRequest(boolean isPutRequest) {
        this.isPutRequest = isPutRequest;
    }
    
    @SuppressLint("HandlerLeak")
    public void loadJson(final String url,final List<NameValuePair> list,final List<NameValuePair> headers,final JsonCallback jsonCallback) {
        
        // A Handler built with no Looper binds to the calling thread's Looper, so loadJson must be
        // called from a thread that has one, and both callbacks run on that thread.
        final Handler handler = new Handler() {
            public void handleMessage(Message msg) {
                Object obj = msg.obj;
                if (dialog != null) {
                    dialog.dismiss();
                }
                // A null result covers no network, any exception, a non-200 status and an empty
                // body alike, so restart is the single failure path.
                if (obj != null) {
                    String result = (String)obj;
                    jsonCallback.parseJson(result);       
                } else {
                    jsonCallback.restart();
                }
            }
        };
        Thread thread = new Thread() {
            public void run() {
                String result = null;
                // With no context the network check is skipped and the request is always
                // attempted.
                if(null != context && !NetUtils.isNetworkAvailable(context)) {
                    result = null;
                } else {
                    if (isDeleteRequest) {
                        result = new HttpUtils().invokeDelete(url, list ,headers);
                    } else if (isPutRequest) {
                        result =  new HttpUtils().invokePut(url, list,headers);
                    }  else if (list != null && list.size() > 0) {
                        result =  new HttpUtils().invokePost(url, list,headers);
                    } else {
                        result =  new HttpUtils().invokeGet(url, headers);
                    }                
                }
                Message msg = handler.obtainMessage(0, result);
                handler.sendMessage(msg);   
            }
        };
        thread.start();
    }
 
    public interface JsonCallback {
        public void parseJson(String jsonStr);
        public void restart();
    }
}
