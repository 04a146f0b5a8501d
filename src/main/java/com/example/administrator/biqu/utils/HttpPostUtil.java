/*
 * Sends a multipart/form-data POST and returns the response body as one string, or null on a
 * non-200 status or any exception. post writes the text parameters first, built by bulidFormText,
 * then streams each file as its own part with a content type guessed from its name, and ends with
 * the closing boundary. Each part begins with PREFIX plus BOUNDARY, while the Content-Type header
 * carries BOUNDARY alone. The connection and reader are released in the finally block on every
 * path.
 */
package com.example.administrator.biqu.utils;

import android.util.Log;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class HttpPostUtil {

	private static final String PREFIX = "--";
	private static final String LINEND = "\r\n";
	private static final String MUTIPART_FORMDATA = "multipart/form-data";
	private static final String CHARSET = "utf-8";
	private static final String BOUNDARY = "---------------------------7da2137580612";
	private static final String CONTENTTYPE = "application/octet-stream";

	public String post(String actionUrl,
			Map<String, String> params,
			Map<String, File> files) {
		Log.i("post-------------", "postfile");
		String resultString = null;
		BufferedReader reader=null;
		HttpURLConnection conn=null;
		try {
			URL url = new URL(actionUrl);
			conn = (HttpURLConnection) url.openConnection();
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setUseCaches(false);
			//设置连接超时时间
			conn.setConnectTimeout(3000);
			//设置读取超时时间
			conn.setReadTimeout(4000);
			// 使用POST方法
			conn.setRequestMethod("POST");
			conn.setRequestProperty("connection", "Keep-Alive");
			conn.setRequestProperty("Charset", CHARSET);
			// The header names the boundary without the leading dashes; the body delimiters add
			// PREFIX, giving "--" + BOUNDARY.
			conn.setRequestProperty("Content-Type", MUTIPART_FORMDATA + ";boundary=" + BOUNDARY);
			DataOutputStream dataOut = new DataOutputStream(conn.getOutputStream());

			/**
			 * 普通的表单数据
			 */
			dataOut.write(bulidFormText(params).getBytes());
			/**
			 * 上传文件
			 */
			for (Map.Entry<String, File> ety : files.entrySet()) {
				File file = ety.getValue();
				String contentType = CONTENTTYPE;
				// lastIndexOf > 0 needs the text after the first character, so "a.png" (index 2)
				// matches. The jpg/jpeg check runs second, so a name matching both ends as
				// image/jpeg.
				if (file.getName().toLowerCase().lastIndexOf("png") > 0) {
					contentType = "image/png";
				}
				if (file.getName().toLowerCase().lastIndexOf("jpg") > 0 ||
						file.getName().toLowerCase().lastIndexOf("jpeg") > 0) {
					contentType = "image/jpeg";
				}
				StringBuffer fileSb = new StringBuffer("");
				fileSb.append(PREFIX);
				fileSb.append(BOUNDARY);
				fileSb.append("\r\n");
				fileSb.append("Content-Disposition: form-data; name=" + ety.getKey() + ";"
						+ " filename=\"" + file.getName().toLowerCase() + "\""
						+ LINEND)
						.append("Content-Type:" + contentType + ";" + "charset=" + CHARSET + LINEND)
						.append(LINEND);
				dataOut.write(fileSb.toString().getBytes());

				FileInputStream in = new FileInputStream(ety.getValue());
				try {
					byte[] buf = new byte[10000];
					int len;
					while ((len = in.read(buf)) != -1) {
						dataOut.write(buf, 0, len);
					}
					// The CRLF ends the file bytes so the next boundary line starts on its own
					// line.
					dataOut.write(LINEND.getBytes());
				} finally {
					in.close();
				}
			}
			// The closing delimiter is "--" + BOUNDARY + "--", which marks the last part.
			byte[] endData = (PREFIX + BOUNDARY + PREFIX + LINEND).getBytes();// 数据结束标志
			dataOut.write(endData);
			dataOut.flush();
			dataOut.close();

			int res = conn.getResponseCode();
			if (res != 200) {
				conn.disconnect();
				return null;
			}
			reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			resultString = "";
			String line;
			// readLine strips line terminators, so a multi-line body comes back joined without
			// breaks.
			while ((line = reader.readLine()) != null) {
				resultString += line;
			}
			Log.i("post-------------", resultString);

		} catch (Exception e) {
			e.printStackTrace();
			Log.e("--------上传图片错误--------", e+"");
			return null;

		}finally{
			if(null!=reader){
				try {
					reader.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if(null!=conn){
				conn.disconnect();
			}
		}

		return resultString;
	}

	/**
	 * Each entry becomes a boundary line, a Content-Disposition header with the quoted name, a
	 * blank line and the value plus CRLF; a null value is appended as "null", and an empty map
	 * gives "".
	 */
	private String bulidFormText(Map<String, String> params) throws Exception {
		StringBuffer sb = new StringBuffer();
		Set<String> keySet = params.keySet();
		Iterator<String> it = keySet.iterator();
		while (it.hasNext()) {
			String name = it.next();
			String value = params.get(name);
			sb.append(PREFIX + BOUNDARY + "\r\n");
			sb.append("Content-Disposition: form-data; name=\"" + name + "\"\r\n");
			sb.append("\r\n");
			sb.append(value + "\r\n");
		}
		return sb.toString();
	}

}
