/*
 * Logs a member in against a chat server and saves the returned member details as the login state.
 * Before sending, doInBackground calls InfomationDelete.removeAll for the member. It then posts
 * the member id, device id and site id and parses the XML reply into a result, a message and a
 * list of TOTAL_MEM_INFO entries, one per msg element. onPostExecute runs afterwards on the UI
 * thread. When the result is success and at least one entry arrived, it writes the first entry's
 * fields and a login flag into SharedPreference; otherwise it clears the flag. In either case it
 * then hands the result, message and list to the ListResultListener.
 */
package com.teltetec.task;

import android.content.Context;

import com.dranorio.kwonutils.etc.UUID_Create;
import com.dranorio.kwonutils.http.RESTHttpConnection;
import com.dranorio.kwonutils.log.Logger;
import com.dranorio.kwonutils.preference.SharedPreference;
import com.dranorio.kwonutils.xml.Node;
import com.dranorio.kwonutils.xml.kXML2Parser;
import com.teltetec.listener.ListResultListener;
import com.teltetec.pammv2_beefhome.util.InfomationDelete;
import com.teltetec.pammv2_beefhome.util.TOTAL_MEM_INFO;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;

public class PammWebLoginTask extends DefaultTask  {

	Context context=null;
	/**
	 * Filled by doInBackground and read by onPostExecute, which shares it with the listener only
	 * as a copy.
	 */
	ArrayList<TOTAL_MEM_INFO> lists = null;

	String mem_pw="";
	String result="";
	String result_msg="";

	ListResultListener listener_result ;
	public PammWebLoginTask(Context context, ListResultListener listener_result){
		super(context);
		this.context  = context;
		this.listener_result = listener_result;
		lists = new ArrayList<TOTAL_MEM_INFO>();
	}

	@Override
	protected String doInBackground(String... params) {

		String mem_id = params[0];
		String dvic_id = params[1];
		String site_login="";
		// The third argument is optional; when it is absent site_login stays empty, so the site id
		// falls back to "pammpotal".
		try{
			site_login = params[2];
		}catch(Exception e){ }
		//통신하는 부분  
		String param ="";
		// Runs before the request and whatever its outcome.
		new InfomationDelete(context).removeAll(mem_id);
		// Shadows the result field and starts at "fail", so a reply without a result element
		// counts as a failure.
		String result ="fail";

		if(site_login.equalsIgnoreCase("")){
			param = "mem_id="+mem_id+"&dvic_id="+dvic_id+"&site_id="+"pammpotal"+"&pamm_type="+"pammpotal";
		}else{
			param = "mem_id="+mem_id+"&dvic_id="+dvic_id+"&site_id="+site_login+"&pamm_type="+"pammpotal";
		}
		InputStream is = null;

		try {
			RESTHttpConnection restCon = new RESTHttpConnection("http://203.0.113.10:8080/pamm_chat_server/web_login");
			restCon.setTimeOut(5*1000);
			restCon.setMethod("POST");
			restCon.setInOutput(true, true);
			restCon.setHttpHeader("Content-Type", "application/x-www-form-urlencoded");
			restCon.requestData(param);
			restCon.sendExecute();
			String responseString = restCon.responseDataEncoding("utf-8");
			Logger.debug("PammWebLoginTask param "+param);
			Logger.debug("PammWebLoginTask 응답값 => \n" + responseString);

			// The raw body becomes the message unless a result_msg element replaces it later.
			result_msg=responseString;
			try {
				is = new ByteArrayInputStream(responseString.getBytes("UTF-8"));
				Node response = new kXML2Parser().parse(is);
				for (int i = 0; i < response.getNNodes(); i++) {
					Node n = response.getNode(i); // 태그를 가져옴.
					if(n.getName().equals("result")) {
						result = n.getValue();
					}else if(n.getName().equals("result_msg")) {
						result_msg = n.getValue();
					}else if(n.getName().equals("msg")) {
						//리스트로 필드 설정
						TOTAL_MEM_INFO ti = new TOTAL_MEM_INFO();
						// Each child of msg whose name matches a public field name, ignoring case,
						// sets that field to its text; for example MEM_ID "abc" sets mem_id to
						// "abc", and children with no matching field are ignored.
						Field[] fieldlist = ti.getClass().getFields(); //설정된 필드값 배열로 저장.

						for (int j = 0; j < n.getNNodes(); j++) {
							Node n2 = n.getNode(j);
							for (int x = 0; x < fieldlist.length; x++) {
								Field fld = fieldlist[x];
								if(n2.getName().equalsIgnoreCase(fld.getName())){
									// If a matching field cannot take a String, set throws and the
									// catch below stops parsing the remaining nodes, keeping
									// whatever was read so far.
									fld.set(ti, n2.getValue()); //필드에다 데이터를 넣어줌.
								}
							}
						}
						lists.add(ti);
						Logger.debug("PammLoginTask "+lists.size());
					} 
				}
			} catch(Exception ex) {
				Logger.error(ex);
			} finally {
				try {
					if(is != null)  is.close();
				}catch (Exception ex) { }
			}//end try
		} catch(Exception e) {
			Logger.error(e);
			// Network or I/O failures replace any partial result with "fail" and a fixed
			// connection-failure message.
			result = "fail";
			result_msg="서버 접속 실패";
		}
		// 실패하면 오류처리.
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		//저장구간에서 설정한 정보값을 빼낸다음에... sharedPreference에다가 설정한다.
		if(lists!=null && lists.size()!=0 && result.equalsIgnoreCase("success")){
			Logger.error("로그인 실패");
			SharedPreference.getInstance(context).putBoolean("PammLoginStat", true);  
			SharedPreference.getInstance(context).putString("mem_pw",lists.get(0).mem_pw); 
			SharedPreference.getInstance(context).putString("mem_id",lists.get(0).mem_id); 
			SharedPreference.getInstance(context).putString("mem_level",lists.get(0).mem_lev); 
			SharedPreference.getInstance(context).putString("site_adm",lists.get(0).site_adm); 
			SharedPreference.getInstance(context).putString("site_id",lists.get(0).site_id);
			SharedPreference.getInstance(context).putString("domain",lists.get(0).domain); 
			SharedPreference.getInstance(context).putString("device_uuid",UUID_Create.getDeviceId(context));  
			// Level "9" maps to user and "2" to admin; any other level leaves the previously
			// stored identity unchanged.
			if(SharedPreference.getInstance(context).getString("mem_level").equals("9")){
				SharedPreference.getInstance(context).putString("identity","user"); 
			}else if(SharedPreference.getInstance(context).getString("mem_level").equals("2")){
				SharedPreference.getInstance(context).putString("identity","admin");
			}
		}else{
			// Only the flag is cleared, so member keys saved by an earlier login remain in
			// preferences.
			SharedPreference.getInstance(context).putBoolean("PammLoginStat", false);  
			Logger.error("로그인 실패");
		}

		try{
			Logger.debug("로그인 TASK 프리퍼런스 저장한값들은 ? mem_id="+SharedPreference.getInstance(context).getString("mem_id"));
			String savedPw = SharedPreference.getInstance(context).getString("mem_pw");
			// 비밀번호는 로그에 남기지 않고 저장 여부만 표시
			Logger.debug("로그인 TASK 프리퍼런스 저장한값들은 ? pw="+((savedPw == null || savedPw.isEmpty()) ? "" : "****"));
			Logger.debug("로그인 TASK 프리퍼런스 저장한값들은 ? mem_level="+SharedPreference.getInstance(context).getString("mem_level"));
			Logger.debug("로그인 TASK 프리퍼런스 저장한값들은 ? site_adm="+SharedPreference.getInstance(context).getString("site_adm"));
			Logger.debug("로그인 TASK 프리퍼런스 저장한값들은 ? device_uuid="+SharedPreference.getInstance(context).getString("device_uuid"));
			Logger.debug("로그인 TASK 프리퍼런스 저장한값들은 ? identity="+SharedPreference.getInstance(context).getString("identity"));
			Logger.debug("로그인 TASK 프리퍼런스 저장한값들은 ? domain="+SharedPreference.getInstance(context).getString("domain"));
		}catch(Exception e){}

		//전송이 완료된후 처리될부분 마지막으로.. 리스트로 데이터를 넘겨주는 역활..
		listener_result.onTransactionResult(result,result_msg,new ArrayList<Object>(lists));

	}

}
