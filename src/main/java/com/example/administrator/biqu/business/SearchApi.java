/*
 * Wraps user search. search_tuijian posts with no parameters, search sends a key with paging
 * values, and close sends one id. Each call builds its own Request and keeps no state.
 */
package com.example.administrator.biqu.business;

import com.example.administrator.biqu.config.NetConfig;
import com.example.administrator.biqu.model.Model_search;
import com.example.administrator.biqu.model.Search_item;
import com.example.administrator.biqu.network.BiquHttpResponseHandler;
import com.example.administrator.biqu.network.Coder;
import com.example.administrator.biqu.network.Request;

public class SearchApi {
    //首次进入 我的关注
    public static void search_tuijian( BiquHttpResponseHandler responseHandler) {
        Request request = Request.createRequest(NetConfig.URL.API_BASE, "/User/follow_tuijian");
        request.post(responseHandler.getHandler(Coder.GET_RECOMMEND, Model_search.class));
    }

    //热搜&&搜索
    public static void search(String key, String page, String size, BiquHttpResponseHandler responseHandler) {
        // The key, page and size strings are passed through unchanged, so the caller owns paging.
        // For example, page "2" with size "20" asks the server for whatever it treats as the
        // second block of twenty.
        Request request = Request.createRequest(NetConfig.URL.API_BASE, "/User/seach_user");
        request.addParameter("key", key);
        request.addParameter("page", page);
        request.addParameter("size", size);
        request.post(responseHandler.getHandler(Coder.SEARCH_USER, Search_item.class));
    }

    //关闭
    public static void close( String id,BiquHttpResponseHandler responseHandler) {
        Request request = Request.createRequest(NetConfig.URL.API_BASE, "/User/seach_user");
        // Only seeding_id is sent to the search path, and the handler code is the literal 1 with
        // no model class.
        request.addParameter("seeding_id", id);
        request.post(responseHandler.getHandler(1, null));
    }

}
