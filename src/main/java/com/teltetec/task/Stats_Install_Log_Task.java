/*
 * Posts an Android install record (site, member and device ids from the task arguments, plus a
 * fixed device type and install type) as a form to a stats endpoint in the background. It then
 * reads the `result` and `result_msg` children of the XML reply into the returned code and the
 * `result_msg` field.
 */
package com.teltetec.task;

import android.content.Context;

import com.dranorio.kwonutils.http.RESTHttpConnection;
import com.dranorio.kwonutils.log.Logger;
import com.dranorio.kwonutils.xml.Node;
import com.dranorio.kwonutils.xml.kXML2Parser;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class Stats_Install_Log_Task extends DefaultTask {

	String result = "";
	String result_msg = "";
	Context context;
	
	public Stats_Install_Log_Task(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	protected String doInBackground(String... update) {
		
		// Needs at least three arguments, in this order: site id, member id, device id. Fewer
		// throws outside the try.
		String site_id = update[0];
		String mem_id = update[1];
		String dvic_id = update[2];
		String dvic_type = "android";
		String install_type = "2";	// 설치종류
		
		// This local, not the field, is what the method returns and what the outer catch sets. It
		// stays "success" if the reply lacks a `result` node or fails to parse.
		String result = "success";
		
		String params = "site_id=" + site_id + 
						"&mem_id=" + mem_id +
						"&dvic_id=" + dvic_id +
						"&dvic_type=" + dvic_type + 
						"&install_type=" + install_type;
		
		InputStream is = null;
		
		try {
			RESTHttpConnection restCon = new RESTHttpConnection ("http://stats.example/api/stats_install_log_xml.asp");
			restCon.setTimeOut(5*1000);
			restCon.setMethod("POST");
			restCon.setInOutput(true, true);
			restCon.setHttpHeader("Content-Type", "application/x-www-form-urlencoded");
			restCon.requestData(params);
			restCon.sendExecute();
			
			String responseString = restCon.responseDataEncoding("utf-8");
			Logger.debug("Stats_Install_Log_Task 요청 => http://stats.example/api/stats_install_log_xml.asp?" + params);
			Logger.debug("Stats_Install_Log_Task 응답값 => " + responseString);
			
			// Keeps the raw reply so `result_msg` still holds something when parsing fails or
			// finds no `result_msg` node.
			result_msg = responseString;
			
			try {
				is = new ByteArrayInputStream(responseString.getBytes("UTF-8"));
				Node root = new kXML2Parser().parse(is);
				
				// Only direct children of the root are checked, and a later duplicate node
				// overwrites an earlier one.
				for (int i = 0; i < root.getNNodes(); i++) {
					Node nd = root.getNode(i);

					if (nd.getName().equals("result")) {
						result = nd.getValue(); // 결과코드
					} else if (nd.getName().equals("result_msg")) {
						result_msg = nd.getValue(); // 결과메시지
					}
				}
			} catch (Exception e) {
				Logger.error(e);
			} finally {
				try {
					if (is != null)
						is.close();
				} catch (Exception e1) {}
			}
		} catch (Exception e) {
			Logger.error(e);
			result = "fail";
			result_msg = "서버 접속 실패";
		}
  
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		// Nothing beyond the base class handles the returned code.
		super.onPostExecute(result);
	}
}
