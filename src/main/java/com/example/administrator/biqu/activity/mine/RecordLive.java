/*
 * Shows the logged-in user's recorded live videos in a three-column grid, loaded ten at a time as
 * the user scrolls. The bianji label also serves as the mode flag. Back flips it between "编辑" and
 * "完成" and tells the adapter, and while it reads "完成", tapping an item opens a bottom delete
 * dialog instead of playing the video. One handler serves both the page loads and the deletes and
 * tells them apart by requestAction. page is shared by initData, setData and the scroll listener.
 */
package com.example.administrator.biqu.activity.mine;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.biqu.R;
import com.example.administrator.biqu.activity.VideoActivity;
import com.example.administrator.biqu.adapter.RecordLive_Adapter;
import com.example.administrator.biqu.business.LiveApi;
import com.example.administrator.biqu.network.BiquHttpResponseHandler;
import com.example.administrator.biqu.network.Coder;
import com.example.administrator.biqu.user.Record_live;
import com.example.administrator.biqu.utils.T;
import com.example.administrator.biqu.viewinterface.LoginManager;
import com.example.administrator.biqu.views.BaseActivity;
import com.example.administrator.biqu.views.RecyclerViewEndless.EndlessRecyclerOnScrollListener;

import java.util.List;

public class RecordLive extends BaseActivity{
    private RecyclerView recyclerView;
    private RecordLive_Adapter adapter;
    private TextView bianji;
    private Dialog mDeleteDialog;
    /**
     * page is the next page to fetch, and size is fixed at ten rows per request.
     */
    private int page=1;
    private  String size="10";
    private BiquHttpResponseHandler handler=new MyBiquHandler(this);
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.record_live);
        initView();
        initData();
    }

    private void initData() {
        // Requests one page of the logged-in member's records. The empty string and the final "0"
        // are sent as they stand.
        LiveApi.mine_record(page+"",size,"", LoginManager.getMemberId(),"0",handler);
    }

    private void setData(List<Record_live>list){
        // The first page replaces the adapter's list and later pages are appended. page then moves
        // on, e.g. from 1 to 2 after the first reply, so the next scroll asks for page 2.
        if(page==1){
            adapter.setList(list);
        }else {
            adapter.addList(list);
        }
        page=page+1;
    }

    private void initView(){
        recyclerView=(RecyclerView)findViewById(R.id.recyclerview);
        bianji=(TextView)findViewById(R.id.bianji);
        adapter=new RecordLive_Adapter(this);
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 3);
        mLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener(mLayoutManager) {
            @Override
            public void onSateChange(int sate) {

            }

            @Override
            public void onLoadMore(int currentPage) {
                initData();
            }
        });
        adapter.setOnItemClickListener(new RecordLive_Adapter.OnItemClickListener() {
            @Override
            public void onClick(int position,List<Record_live>list) {
                // Edit mode is read from the label text, so the label alone decides whether a tap
                // deletes or plays.
                if("完成".equals(bianji.getText().toString())){
                    setDeleteDialog(position,list);
                    mDeleteDialog.show();
                }else{
                    Intent intent=new Intent(RecordLive.this, VideoActivity.class);
                    intent.putExtra("video_url",list.get(position).address);//播放视频的地址
                    intent.putExtra("img",list.get(position).img);//图片
                    // Account, nickname and level come from the logged-in user, whose member id is
                    // the one the list was requested for.
                    intent.putExtra("identify", LoginManager.getLoginInfo().usertx.Identifier);//账号
                    intent.putExtra("nickname",  LoginManager.getLoginInfo().usertx.nick);//昵称
                    intent.putExtra("level",  LoginManager.getLoginInfo().usertx.fv);//等级
                    startActivity(intent);
                }
            }

            @Override
            public void onLongClick(int position) {

            }
        });

    }

    /**
     * Builds a fresh dialog on each call, pinned to the bottom and as wide as the default display.
     * Delete sends del_record for the item's id and removes the item from the given list at once,
     * without waiting for the reply. It then refreshes the adapter.
     */
    public void setDeleteDialog(final int postion, final List<Record_live> list) {
        mDeleteDialog = new Dialog(this, R.style.floag_dialog);
        mDeleteDialog.setContentView(R.layout.dialog_del);
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        Window dlgwin = mDeleteDialog.getWindow();
        WindowManager.LayoutParams lp = dlgwin.getAttributes();
        dlgwin.setGravity(Gravity.BOTTOM);
        lp.width = display.getWidth();
        mDeleteDialog.getWindow().setAttributes(lp);
        TextView cannel = (TextView) mDeleteDialog.findViewById(R.id.btn_cancel);
        LinearLayout mButton = (LinearLayout) mDeleteDialog.findViewById(R.id.btn_delete);
        cannel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDeleteDialog.dismiss();
            }
        });
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The id is read before the item is removed, because removal shifts later items
                // down one position.
                LiveApi.del_record(list.get(postion).id,handler);
                list.remove(postion);
                adapter.notifyDataSetChanged();
                mDeleteDialog.dismiss();
            }
        });
    }
    /**
     * Handles taps on the back and bianji views by id, and ignores any other view or null.
     */
    public  void Back(View view){
        if(view!=null){
            switch (view.getId()){
                case R.id.back:
                    finish();
                    break;
                case R.id.bianji:
                    if("编辑".equals(bianji.getText())){
                        bianji.setText("完成");
                    }else{
                        bianji.setText("编辑");
                    }
                    // After the flip the adapter receives the new label text, which keeps it in
                    // step with the tap behaviour in onClick.
                    adapter.Control_del(bianji.getText().toString());
                    break;
            }
        }
    }

    private static class MyBiquHandler extends BiquHttpResponseHandler<RecordLive>{

        public MyBiquHandler(RecordLive mReference) {
            super(mReference);
        }

        @Override
        public void onSuccess(RecordLive mReference, int requestAction, int code, String msg, Object data) {
            // Page loads are cast to a list and handed to setData. Null data leaves page
            // unchanged.
            if(requestAction==Coder.Mine_Record){
                if(data!=null){
                      List<Record_live>list=(List<Record_live>)data;
                    mReference.setData(list);
                }
            }
            if(requestAction==Coder.del_record){
                // The item was already removed locally, so a delete reply only shows a
                // confirmation toast.
                if(data!=null){
                    T.show(mReference,"删除成功");
                }
            }

        }

        /**
         * Failures show the server message and leave page unchanged, so the next scroll retries
         * the same page.
         */
        @Override
        public void onFailure(RecordLive mReference, int requestAction, int code, String msg) {
            T.show(mReference, msg);
        }
    }

}
