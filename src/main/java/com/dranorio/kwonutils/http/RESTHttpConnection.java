package com.dranorio.kwonutils.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;

public class RESTHttpConnection {

	private HttpURLConnection conn;
	private String requestBody;
	private int status;
	private byte[] response = new byte[0];

	public RESTHttpConnection(String url) throws IOException {
		conn = (HttpURLConnection) new URL(url).openConnection();
	}

	// 0 이면 제한 없음
	public void setTimeOut(int millis) {
		conn.setConnectTimeout(millis);
		conn.setReadTimeout(millis);
	}

	public void setMethod(String method) throws ProtocolException {
		conn.setRequestMethod(method);
	}

	public void setInOutput(boolean input, boolean output) {
		conn.setDoInput(input);
		conn.setDoOutput(output);
	}

	public void setHttpHeader(String name, String value) {
		conn.setRequestProperty(name, value);
	}

	// sendExecute 때 보낼 본문
	public void requestData(String body) {
		requestBody = body;
	}

	// 요청을 보내고 응답 코드와 본문을 받는다. 오류 코드여도 본문은 읽는다.
	public void sendExecute() throws IOException {
		try {
			if (requestBody != null) {
				OutputStream os = conn.getOutputStream();
				os.write(requestBody.getBytes("UTF-8"));
				os.close();
			}
			status = conn.getResponseCode();
			InputStream is = status >= HttpURLConnection.HTTP_BAD_REQUEST ? conn.getErrorStream() : conn.getInputStream();
			if (is != null) {
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				byte[] buf = new byte[4096];
				int n;
				while ((n = is.read(buf)) != -1) {
					bos.write(buf, 0, n);
				}
				is.close();
				response = bos.toByteArray();
			}
		} finally {
			conn.disconnect();
		}
	}

	public int getStatus() {
		return status;
	}

	public String responseDataEncoding() throws UnsupportedEncodingException {
		return responseDataEncoding("UTF-8");
	}

	public String responseDataEncoding(String charset) throws UnsupportedEncodingException {
		return new String(response, charset);
	}
}
