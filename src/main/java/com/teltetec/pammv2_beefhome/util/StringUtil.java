/*
 * Static helpers for string checks and formatting: an emptiness test, distance and money
 * formatting, line-break conversion, a colored span, EditText reading and email validation.
 * changeTextColor builds on moneyType, and the others stand alone. isContainKorean is the one
 * instance method.
 */
package com.teltetec.pammv2_beefhome.util;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;

import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {
	
	public static boolean isEmpty(String src){
		if(src != null) {
			try {
				src = src.trim();
			}catch(Exception e) {
				
			}
		}
		// Trimming happens first, so "  ", " null " and "NULL" all count as empty.
		return (src == null || src.length() == 0 || src.equalsIgnoreCase("null"));
	}
	
	public static String getDistanceString(int dist){
		
		String distance = "";
		// Above 1,000,000 the result is an empty string; 1500 gives "1.5km", 1000 gives "1.0km"
		// and 999 gives "999m".
		if(dist>1000000){
			distance = "";
		}else if(dist >= 1000){
			distance = ((double)dist / 1000d)+"km";
		}else{
			distance= dist+"m";
		}
		
		return distance;
	}
	
	public static String brToJava(String src) {
		if(src != null)
		{
			try {
				// The pattern has no regex metacharacters, so it matches literally; "<br>" or "<br
				// />" are left unchanged.
				src = src.replaceAll("<br/>", "\n");
			}catch(Exception e) {
				
			}
		}
		return src;	
	}
	
	public boolean isContainKorean(String src) {
		char[] temp = null;
		try{
			temp = src.toCharArray();
		}catch(Exception e) {
			
		}
		int i;
		
		for (i = 0; i < temp.length; i++) {
			// OTHER_LETTER covers Hangul but also CJK ideographs and kana, so any of those returns
			// true.
			if(Character.getType(temp[i])==Character.OTHER_LETTER) {
				return true;
			}
		}
		
		return false;
	}
	public static String moneyType(String src) {
		String res = src;
		try{
			DecimalFormat df = new DecimalFormat("###,###,###,###,###.####");
			// parseInt limits this to whole int values: "1234567" becomes "1,234,567", while
			// "12.5", "abc" or numbers beyond int range come back unchanged from the catch.
			res = df.format(Integer.parseInt(src));					
		}catch(Exception e) {
			res = src;
		}
		return res;
		
	}
	public static SpannableStringBuilder changeTextColor(String src, int color) {
		String msg =  moneyType(src);
		SpannableStringBuilder str = new SpannableStringBuilder(msg);
		// The span covers the whole formatted text, from 0 to its length.
		str.setSpan(new ForegroundColorSpan(color), 0, msg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return str;
	}
	
	public static boolean isEditValue(EditText edtView) {
		if(edtView != null) {
			if(edtView.getText().toString().trim().length() > 0) {
				return true;
			}else {
				return false;
			}			
		}else {
			return false;
		} 
	}
	public static String getEditValue(EditText edtView) {
		if(edtView != null) {
			if(edtView.getText().toString().trim().length() > 0) {
				return edtView.getText().toString().trim();
			}else {
				return "";
			}			
		}else {
			return "";
		} 
	}
	
	public static final Pattern VALID_EMAIL_ADDRESS_REGEX =
    Pattern.compile("^[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,6}$", Pattern.CASE_INSENSITIVE);

	public static boolean validateEmail(String emailStr) {
	    Matcher matcher = VALID_EMAIL_ADDRESS_REGEX .matcher(emailStr);
	    return matcher.find();
	}	
	
}
