/*
 * Shows one member's recorded videos in a three-column grid, loaded ten at a time, for the member
 * whose id arrives in the intent as memberID. The bianji label here is a sort switch between "时间"
 * and "热度". The choice is stored under key "hot" in the "sort" preferences, so it outlives the
 * screen. Each initData reads that preference back, sets the label, maps it to type "0" or "1" and
 * requests the page. Back flips the choice, re-sorts the adapter and reloads from page 1.
 */
package com.example.administrator.biqu.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.example.administrator.biqu.R;
import com.example.administrator.biqu.activity.VideoActivity;
import com.example.administrator.biqu.adapter.Record_other_Adapter;
import com.example.administrator.biqu.business.LiveApi;
import com.example.administrator.biqu.network.BiquHttpResponseHandler;
import com.example.administrator.biqu.network.Coder;
import com.example.administrator.biqu.user.Record_live;
import com.example.administrator.biqu.views.BaseActivity;
import com.example.administrator.biqu.views.RecyclerViewEndless.EndlessRecyclerOnScrollListener;

import java.util.List;

public class Record_other_activity extends BaseActivity{
    private RecyclerView recyclerView;
    private Record_other_Adapter adapter;
    private TextView bianji;
    /**
     * Sort type sent to the server, recomputed from the stored preference on every load.
     */
    private String type;
  private  int page=1;
   private String size="10";
    private BiquHttpResponseHandler handler=new MyBiquHandler(this);
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.record_other_live);
        initView();
        initData();
    }

    private void initData() {
        SharedPreferences sp=getSharedPreferences("sort", Context.MODE_PRIVATE);
        // A missing or empty preference falls back to the "时间" label.
        if(TextUtils.isEmpty(sp.getString("hot",""))){
            bianji.setText("时间");
            bianji.setTextColor(Color.parseColor("#4266FF"));
        }else{
            bianji.setTextColor(Color.parseColor("#4266FF"));
            bianji.setText(sp.getString("hot",""));
        }
        // The label maps to a type: "时间" gives "0", "热度" gives "1", and any other stored text also
        // gives "0".
        if("时间".equals(bianji.getText().toString())){
            type="0";
        }else if("热度".equals(bianji.getText().toString())){
            type="1";
        }else{
            type="0";
        }
        Log.e("hot_type",type);
        Log.e("Tag1",""+getIntent().getStringExtra("memberID"));
        // getStringExtra returns null when the intent has no memberID, and that null is sent as
        // is.
        LiveApi.mine_record(page+"",size,"", getIntent().getStringExtra("memberID"),type,handler);
    }

    private void setData(List<Record_live>list){
        // Page 1 replaces the adapter's list and later pages are appended. page then advances,
        // e.g. 1 becomes 2.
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

        adapter=new Record_other_Adapter(this);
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
        adapter.setOnItemClickListener(new Record_other_Adapter.OnItemClickListener() {
            @Override
            public void onClick(int position,List<Record_live>list) {
                    // Account, nickname and level are forwarded from the intent that opened this
                    // screen, not taken from the logged-in user.
                    Intent intent=new Intent(Record_other_activity.this, VideoActivity.class);
                    intent.putExtra("video_url",list.get(position).address);//播放视频的地址
                    intent.putExtra("img",list.get(position).img);//图片
                    intent.putExtra("identify", getIntent().getStringExtra("identify"));//账号
                    intent.putExtra("nickname", getIntent().getStringExtra("nickname"));//昵称
                    intent.putExtra("level", getIntent().getStringExtra("level"));//等级
                    startActivity(intent);
            }

            @Override
            public void onLongClick(int position) {

            }
        });

    }

    public  void Back(View view){
        if(view!=null){
            switch (view.getId()){
                case R.id.back:
                    finish();
                    break;
                case R.id.bianji:
                    // Toggling updates the label, the stored preference and the adapter, then
                    // loads page 1 again, since the server's pages follow the new type.
                    SharedPreferences sp=getSharedPreferences("sort", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor=sp.edit();
                    if("时间".equals(bianji.getText())){
                        bianji.setText("热度");
                        editor.putString("hot","热度");
                    }else{
                        editor.putString("hot","时间");
                        bianji.setText("时间");}
                    // commit writes before returning, so the initData call below reads the new
                    // choice.
                    editor.commit();
                    adapter.sort(bianji.getText().toString());
                    // With page back at 1, setData replaces the list instead of appending to the
                    // old order.
                    page=1;
                    initData();
                    break;
            }
        }
    }

    private static class MyBiquHandler extends BiquHttpResponseHandler<Record_other_activity>{

        public MyBiquHandler(Record_other_activity mReference) {
            super(mReference);
        }

        @Override
        public void onSuccess(Record_other_activity mReference, int requestAction, int code, String msg, Object data) {
            // Only list replies are handled, and the loop below just logs each index.
            if(requestAction==Coder.Mine_Record){
                if(data!=null){
                    List<Record_live>list=(List<Record_live>)data;
                    for(int i=0;i<list.size();i++){
                        Log.e("tag",i+"");
                    }
                    mReference.setData(list);
                }
            }
        }

        @Override
        public void onFailure(Record_other_activity mReference, int requestAction, int code, String msg) {
            // Failures show the server message and leave page unchanged.
            mReference.toast(msg);
        }
    }
}
