/*
 * Builds and sends one signed form POST. createRequest sets the URL and common session, client and
 * location fields, and addParameter adds more. post appends a timestamp and signature and hands
 * the form to okhttpfinal. String fields are mirrored in mParameters for signing and for the
 * HttpPostUtil resend of file uploads.
 */
package com.example.administrator.biqu.network;

import android.text.TextUtils;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.example.administrator.biqu.QavsdkApplication;
import com.example.administrator.biqu.utils.CommonUtil;
import com.example.administrator.biqu.utils.HttpPostUtil;
import com.example.administrator.biqu.viewinterface.LoginManager;

import java.io.File;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class Request {
    private HashMap<String, String> mParameters = new HashMap<>();
    private String baseUrl;
    private String function;
    private RequestParams postParams;
    private Map<String, File> files;

    /**
     * baseUrl is plain concatenation, e.g. url "base/" with function "login" gives "base/login",
     * so any separator must already be in url or function.
     */
    public static Request createRequest(String url, String function) {
        Request req = new Request();
        req.baseUrl = url + function;
        req.function = function;
        req.postParams = new RequestParams();
        req.addParameter("postpwd", LoginManager.getPostPwd())
                .addParameter("token", LoginManager.getAccessToken())
                .addParameter("luid", LoginManager.getMemberId())
                .addParameter("version", "1.2.0")
                .addParameter("source", "2")//1 :ios 2 :android
                .addParameter("city", QavsdkApplication.mLocationInfo.city)
                .addParameter("jing",QavsdkApplication.mLocationInfo.lng+"")
                .addParameter("wei",QavsdkApplication.mLocationInfo.lat+"")
                .addParameter("channel", QavsdkApplication.channel)
                .addParameter("cid", QavsdkApplication.cid);
        return req;
    }

    /**
     * Also kept in mParameters so it is signed; a repeated key overwrites the earlier value there.
     */
    public Request addParameter(String key, String value) {
        mParameters.put(key, value);
        postParams.addFormDataPart(key, value);
        return this;
    }

    /**
     * File fields go to files and the form but not mParameters, so they are not signed; errors are
     * only printed.
     */
    public Request addParameter(String key, File value) {
        try {
            if(files==null){
                files=new HashMap<>();
            }
            files.put(key,value);
            postParams.addFormDataPart(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * Adds timestamp before computing prikey so the signature covers it; each call adds a fresh
     * pair.
     */
    public RequestParams getRequestParams() {
        String timeStamp=String.valueOf(System.currentTimeMillis());
        addParameter("timestamp", timeStamp);
        addParameter("prikey", getBToken());
        return postParams;
    }

    // Signature: MD5 of all non-empty values, sorted by key, joined with '&'
    public String getBToken() {
        // Example: keypwd k, city "", luid "7" and token "t" sort as city, keypwd, luid, token;
        // the empty city is skipped, giving "k&7&t" before hashing. Only values are joined, never
        // keys.
        Map<String, String> sortMap = new TreeMap<>(new MapKeyComparator());
        sortMap.put("keypwd", "YOUR_KEYPWD");
        sortMap.putAll(mParameters);
        StringBuffer sb = new StringBuffer();
        Iterator<Map.Entry<String, String>> it = sortMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> ety = it.next();
            if (!TextUtils.isEmpty(ety.getValue())) {
                sb.append(ety.getValue() + "&");
            }
        }
        return CommonUtil.MD5Encryption(sb.toString().substring(0, sb.toString().length() - 1));
    }

    public String getUrl() {
        return baseUrl;
    }


    /**
     * The retry listener is set only when files were added.
     */
    public void post(final BiquResponseHandler handler) {
        HttpRequest.post(baseUrl, getRequestParams(), handler);
        if(files!=null&&!files.isEmpty()){
            handler.setOnfileUploadFailListener(new BiquResponseHandler.OnfileUploadFailListener() {
                @Override
                public void onUPloadFail() {
                    postFile(handler);
                }
            });
        }

    }

    private void postFile(final BiquResponseHandler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Cleared first so a -2 from this resend is not retried again.
                handler.setOnfileUploadFailListener(null);
                HttpPostUtil postUtil = new HttpPostUtil();
                String result = postUtil.post(baseUrl, mParameters, files);
                // Runs the raw result through the same parsing and delivery path as a normal
                // reply.
                handler.onSuccess(null, result);
            }
        }).start();
    }

    /**
     * Natural String order: case-sensitive by UTF-16 code unit, so uppercase keys sort before
     * lowercase.
     */
    public class MapKeyComparator implements Comparator<String> {
        @Override
        public int compare(String str1, String str2) {

            return str1.compareTo(str2);
        }
    }

}
