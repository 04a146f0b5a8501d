package cn.finalteam.okhttpfinal;

import okhttp3.Headers;

/**
 * Stand-in for okhttpfinal's callback (the library isn't served by any registry). HttpRequest calls
 * one of these on the main looper; only String bodies are handed on.
 */
public class BaseHttpRequestCallback<T> {

    protected void onSuccess(Headers headers, T t) {
    }

    public void onFailure(int errorCode, String msg) {
    }
}
