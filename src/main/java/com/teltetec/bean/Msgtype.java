package com.teltetec.bean;

public class Msgtype {
	public String message;
	public String title = "";
	public int msgno;
	public int pamm_State = 0;
	public String packageName = "";
	
	public Msgtype(){
		
	}
	
	public Msgtype(String mNo,String mAndroidid,int ptype,int pamm, String packagename){
		message= mNo;
		title= mAndroidid;
		
		msgno = ptype;
		pamm_State = pamm;
		
		packageName = packagename;
		
	}

	
}
