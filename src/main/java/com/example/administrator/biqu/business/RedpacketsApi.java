/*
 * Wraps the red-packet endpoints. Each static method builds a Request against
 * NetConfig.URL.API_BASE, adds its arguments as string parameters and posts it. The reply goes to
 * a handler that the caller's BiquHttpResponseHandler creates from a Coder code and, where one is
 * given, a model class. No state is kept between calls.
 */
package com.example.administrator.biqu.business;

import com.example.administrator.biqu.config.NetConfig;
import com.example.administrator.biqu.model.Packets_formation;
import com.example.administrator.biqu.model.RedPacketHistoryInfo;
import com.example.administrator.biqu.network.BiquHttpResponseHandler;
import com.example.administrator.biqu.network.Coder;
import com.example.administrator.biqu.network.Request;

public class RedpacketsApi {
    //发送红包/User/hongbao_add title 标题、seeding_id 帖子ID、money 总金额
    public static void send_packets(String seeding_id, String num, String money,
                                    String title, BiquHttpResponseHandler responseHandler) {
        Request request = Request.createRequest(NetConfig.URL.API_BASE, "/User/hongbao_add");
        request.addParameter("title", title);
        request.addParameter("seeding_id", seeding_id);
        request.addParameter("money", money);
        request.addParameter("num", num);
        // getHandler gets no model class here. responseHandler must be non-null, or this line
        // throws NullPointerException.
        request.post(responseHandler.getHandler(Coder.SEND_PACKETS, null));
    }

    //发送完红包 返回红包详情/User/hongbao_add
    public static void packets_Info(String hid, BiquHttpResponseHandler responseHandler) {
        Request request = Request.createRequest(NetConfig.URL.API_BASE, "/User/hongbao_add");
        request.addParameter("hid", hid);
        // Posts to the same path as send_packets, but sends only hid and binds the reply to
        // Packets_formation.
        request.post(responseHandler.getHandler(Coder.PACKETS_INFO, Packets_formation.class));
    }

    //抢红包 /User/hongbao_qiang
    public static void get(String seeding_id, String hid, BiquHttpResponseHandler responseHandler) {
        Request request = Request.createRequest(NetConfig.URL.API_BASE, "/User/hongbao_qiang");
        // Both identifiers go out as plain strings; nothing here checks them for null or empty
        // values before sending.
        request.addParameter("hid", hid);
        request.addParameter("seeding_id", seeding_id);
        request.post(responseHandler.getHandler(Coder.PACKETS_GET, RedPacketHistoryInfo.class));
    }


}
