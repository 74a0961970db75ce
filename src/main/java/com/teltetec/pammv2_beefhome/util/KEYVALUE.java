/*
 * Mutable holder pairing a key string with a value string.
 */
package com.teltetec.pammv2_beefhome.util;

public class KEYVALUE {
	public String key;
	public String value;
	
	public KEYVALUE(){
		key="";
		value="";
	}
	
	public KEYVALUE(String key,String value){
		this.key = key;
		this.value = value;
	}
	
	
}
