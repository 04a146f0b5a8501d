/*
 * Asks the server for version information with a parameterless POST to /Public/version.
 */
package com.example.administrator.biqu.business;

import com.example.administrator.biqu.config.NetConfig;
import com.example.administrator.biqu.model.VersionInfo;
import com.example.administrator.biqu.network.BiquHttpResponseHandler;
import com.example.administrator.biqu.network.Coder;
import com.example.administrator.biqu.network.Request;

public class VersionApi {
	public static void checkUpdate(BiquHttpResponseHandler handler) {
		Request req = Request.createRequest(NetConfig.URL.API_BASE, "/Public/version");
		// handler must be non-null; the reply is tied to Coder.VERSION_UPDATE and VersionInfo.
		req.post(handler.getHandler(Coder.VERSION_UPDATE, VersionInfo.class));
	}
}
