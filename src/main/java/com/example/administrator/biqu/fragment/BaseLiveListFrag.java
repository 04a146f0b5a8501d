/*
 * Abstract base for the live-room list fragments. While its view exists it listens for
 * CyBroadcastReceiver.ACTION_LIVE_DEL and passes the "seedingId" extra to the subclass's delLive;
 * toLive opens LiveActivity for a room. The receiver follows the view's life, created in
 * onViewCreated and unregistered in onDestroyView, so a fragment whose view is rebuilt registers
 * again.
 */
package com.example.administrator.biqu.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.example.administrator.biqu.CyBroadcastReceiver;
import com.example.administrator.biqu.activity.LiveActivity;
import com.example.administrator.biqu.model.LiveListData;

/**
 * Base of the home live lists: a tap opens the room as a viewer, and a room closed elsewhere
 * (ACTION_LIVE_DEL with "seedingId") is removed through delLive.
 */
public abstract class BaseLiveListFrag extends BaseFragment {

    private CyBroadcastReceiver liveDelReceiver;

    /**
     * Called from the receiver callback for each broadcast carrying a non-null seedingId; the
     * subclass removes that room.
     */
    public abstract void delLive(String seedingId);

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The null check avoids registering twice if onViewCreated runs again before
        // onDestroyView.
        if (liveDelReceiver == null) {
            liveDelReceiver = new CyBroadcastReceiver(getActivity(), new CyBroadcastReceiver.BroadcastListener() {
                @Override
                public void onFinishReceiver(String action, Bundle extras) {
                    // Broadcasts with no extras or no seedingId are ignored.
                    if (extras != null && extras.getString("seedingId") != null) {
                        delLive(extras.getString("seedingId"));
                    }
                }
            }, CyBroadcastReceiver.ACTION_LIVE_DEL);
        }
    }

    @Override
    public void onDestroyView() {
        if (liveDelReceiver != null) {
            liveDelReceiver.unregisterReceiver();
            // Nulled so the next onViewCreated registers a new receiver.
            liveDelReceiver = null;
        }
        super.onDestroyView();
    }

    /**
     * 以观众身份进入直播间
     */
    protected void toLive(LiveListData item) {
        Intent intent = new Intent(getActivity(), LiveActivity.class);
        // The room's id and avatar travel under the extras keys seeding_id and host_avatar.
        intent.putExtra("seeding_id", item.id);
        intent.putExtra("host_avatar", item.avatar);
        intent.putExtra("id_status", 0);
        startActivity(intent);
    }
}
