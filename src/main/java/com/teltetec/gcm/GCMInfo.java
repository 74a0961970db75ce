/*
 * Holds four GCM sender ID string constants, one per project name; all four hold the same value
 * here.
 */
package com.teltetec.gcm;

public class GCMInfo {

	public static final String PROJECT_ID_OCEAN         = "YOUR_GCM_SENDER_ID";
	public static final String PROJECT_ID_VOVIN         = "YOUR_GCM_SENDER_ID";
	public static final String PROJECT_ID_GCMTEST       = "YOUR_GCM_SENDER_ID"; //테스트
	public static final String PROJECT_ID_ZZLMATE       = "YOUR_GCM_SENDER_ID"; 
}
