/*
 * Process-wide cache of the gift catalogue. getIns builds a single instance from the first context
 * passed and returns it on later calls. updateNormalList requests the gift list; a successful
 * GiftListInfo response is stored and each gift image is preloaded through Glide. updateExcList
 * merges a per-fv list into a copy of the normal list by sort index. It stores the result under fv
 * for getAllGift.
 */
package com.example.administrator.biqu.viewinterface;

import android.content.Context;

import com.example.administrator.biqu.business.LiveApi;
import com.example.administrator.biqu.model.GiftInfo;
import com.example.administrator.biqu.model.GiftListInfo;
import com.example.administrator.biqu.model.NoticeInfo;
import com.example.administrator.biqu.network.BiquHttpResponseHandler;
import com.example.administrator.biqu.utils.glide.GlideUtil;

import java.util.LinkedHashMap;
import java.util.ArrayList;
import java.util.List;

public class GiftManager {
    private static GiftManager mInstance;
    private Context context;
    /**
     * Built with this manager as its reference; the callbacks receive it back as mReference.
     */
    private BiquHttpResponseHandler mNetHandler = new MyBiquHttpResponseHandler(this);
    private GiftListInfo listInfo;

    /**
     * Merged gift list per fv; putting an existing fv replaces its list without changing its place
     * in the order. A value may be null.
     */
    private LinkedHashMap<String, List<GiftInfo>> owerMap = new LinkedHashMap<>();

    private GiftManager(Context context) {
        this.context = context;
    }

    private GiftManager() {
    }

    public static GiftManager getIns(Context context) {
        // Only the first call's context is kept; later contexts are ignored.
        if (mInstance == null) {
            mInstance = new GiftManager(context);
        }
        return mInstance;
    }

    public NoticeInfo getNotice() {
        return listInfo == null ? null : listInfo.notice;
    }

    public void updateNormalList() {
        LiveApi.getGiftList(mNetHandler);
    }

    private static class MyBiquHttpResponseHandler extends BiquHttpResponseHandler<GiftManager> {
        public MyBiquHttpResponseHandler(GiftManager reference) {
            super(reference);
        }

        @Override
        public void onSuccess(GiftManager mReference, int requestAction, int statusCode, String rawJsonResponse, Object response) {
            // Any other response type is ignored, keeping the previous list.
            if (response != null && response instanceof GiftListInfo) {
                mReference.listInfo = (GiftListInfo) response;
                mReference.setImgCache(mReference.listInfo.gift);
            }
        }

        /**
         * Failures leave listInfo and the map unchanged.
         */
        @Override
        public void onFailure(GiftManager mReference, int requestAction, int statusCode, String rawJsonData) {
        }
    }

    public void setImgCache(List<GiftInfo> gifts) {
        // Null or empty lists preload nothing.
        if (gifts == null || gifts.isEmpty()) {
            return;
        }
        for (GiftInfo gift : gifts) {
            GlideUtil.build(context).loadPre(gift.img);
        }
    }

    /**
     * Example: normal list [A, B, C] with exclusive gifts X (sort 1) and Y (sort 5) gives [A, X,
     * C]; Y is dropped because 5 is not below the size 3. With no normal list loaded, or an empty
     * one, the exclusive list is stored as it is.
     */
    public void updateExcList(String fv, List<GiftInfo> list) {
        setImgCache(list);
        List<GiftInfo> newList = null;
        if (listInfo == null || listInfo.gift.isEmpty()) {
            newList = null;
        } else {
            // A copy, so the replacements below leave the shared normal list as it is.
            newList = new ArrayList<>(listInfo.gift);
        }

        if (newList == null || newList.isEmpty()) {
            newList = list;
        } else {
            if (list != null && !list.isEmpty()) {
                for (GiftInfo gift : list) {
                    // The replacement keeps the list size; only sorts below the current size are
                    // used.
                    if (gift.sort < newList.size()) {
                        newList.remove(gift.sort);
                        newList.add(gift.sort, gift);
                    }
                }
            }
        }

        owerMap.put(fv, newList);
    }

    public List<GiftInfo> getAllGift(String fv) {

        // Null for an fv never passed to updateExcList.
        return owerMap.get(fv);
    }
}
