/*
 * Plain mutable holder for one message: text, title, number, a pamm state value and package name.
 */
package com.teltetec.bean;

public class Msgtype {
	public String message;
	public String title = "";
	public int msgno;
	public int pamm_State = 0;
	public String packageName = "";
	
	/**
	 * Leaves message null, while title and packageName stay empty strings and both ints stay zero.
	 */
	public Msgtype(){
		
	}
	
	public Msgtype(String message,String title,int msgno,int pamm_State, String packageName){
		this.message= message;
		this.title= title;
		
		this.msgno = msgno;
		this.pamm_State = pamm_State;
		
		this.packageName = packageName;
		
	}

	
}
