/*
 * Parses the server's JSON envelope into code, msg and data, with data kept as a JSONObject,
 * JSONArray or plain String. The byte[] overload decodes UTF-8 first.
 */
package com.example.administrator.biqu.network;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.io.UnsupportedEncodingException;

public class Response {
    public int code;

    public String msg;

    public Object data;

    public static Response parseResponse(String response) throws BiquHttpResponseException {
        if(response!=null){
            // Drops any text before the first '{'; a body without one makes substring(-1) throw.
            int index=response.indexOf("{");
            response=response.substring(index);
        }
        JSONObject json = JSONObject.parseObject(response);
        Response biquResponse = new Response();
        // A missing code reads as 0, which BiquResponseHandler treats as failure.
        biquResponse.code = json.getIntValue("code");
        biquResponse.msg = json.getString("msg");
        String result = json.getString("data");
        // Examples: "[1,2]" becomes a JSONArray, {"id":"3"} a JSONObject, "ok" stays the String
        // "ok", and a missing data stays null.
        if (!TextUtils.isEmpty(result) && (result.contains("{") || result.contains("["))) {
            if (result.startsWith("[") && result.endsWith("]")) {
                biquResponse.data = json.getJSONArray("data");
            } else {
                biquResponse.data = json.getJSONObject("data");
            }
        } else {
            biquResponse.data = result;
        }
        return biquResponse;
    }

    public static Response parseResponse(byte[] bytedata) throws Response.BiquHttpResponseException, UnsupportedEncodingException {
        return parseResponse(new String(bytedata, "UTF-8"));
    }

    /**
     * Carries a server code as a string next to the message.
     */
    public static class BiquHttpResponseException extends Exception {
        public String code;

        BiquHttpResponseException(String msg, String code) {
            super(msg);
            this.code = code;
        }

        BiquHttpResponseException(String code) {
            this.code = code;
        }
    }
}
