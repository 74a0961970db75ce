/*
 * Serializable holder for member, company and site profile values kept as public String fields, so
 * an instance can be passed through Java serialization. Callers read and write the fields
 * directly. The copy constructor duplicates every field one by one. A field added to the class
 * must also be added there, or copies will lose its value.
 */
package com.teltetec.pammv2_beefhome.util;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding or removing
 * fields changes it and stops older serialized data from reading back.
 */
public class TOTAL_MEM_INFO implements Serializable {
	public String site_adm;
	public String mem_id;
	public String mem_pw;
	public String mem_lev;
	public String join_dte;
	public String join_state;
	public String referer;
	public String ip;
	public String user_agent;
	public String mem_nm;
	public String mem_sex;
	public String mem_birth;
	public String mem_email;
	public String mem_hp1;
	public String mem_hp2;
	public String mem_hp3;
	public String mem_post1;
	public String mem_post2;
	public String mem_addr1;
	public String mem_addr2;
	public String push_idx;
	public String mem_tel1;
	public String mem_tel2;
	public String mem_tel3;
	public String naver_token;
	public String naver_login_dte;
	public String adm_id;
	public String ceo_nm;
	public String comp_nm;
	public String comp_addr;
	public String comp_tel;
	public String comp_fax;
	public String biz_reg_num;
	public String tele_sell_num;
	public String site_id;
	public String blog_url;
	public String sns_url;
	public String email;
	public String geo_addr;
	public String and_pkg_nm;
	public String domain;
	

	public String device_id; // 디바이스 아이디
	public String file_nm;
		
    /**
     * Leaves every field null; callers fill them in afterwards.
     */
    public TOTAL_MEM_INFO() {
    	 
    }
    
	/**
	 * info must be non-null; each field is copied by reference, which is enough because String is
	 * immutable.
	 */
	public TOTAL_MEM_INFO(TOTAL_MEM_INFO info) {
		 
		this.site_adm = info.site_adm;
		this.mem_id = info.mem_id;
		this.mem_pw = info.mem_pw;
		this.mem_lev = info.mem_lev;
		this.join_dte = info.join_dte;
		this.join_state = info.join_state;
		this.referer = info.referer;
		this.ip = info.ip;
		this.user_agent = info.user_agent;
		this.mem_nm= info.mem_nm;
		this.mem_sex= info.mem_sex;
		this.mem_birth= info.mem_birth;
		this.mem_email= info.mem_email;
		this.mem_hp1= info.mem_hp1;
		this.mem_hp2= info.mem_hp2;
		this.mem_hp3= info.mem_hp3;
		this.mem_post1= info.mem_post1;
		this.mem_post2= info.mem_post2;
		this.mem_addr1= info.mem_addr1;
		this.mem_addr2= info.mem_addr2;
		this.push_idx= info.push_idx;
		this.mem_tel1= info.mem_tel1;
		this.mem_tel2= info.mem_tel2;
		this.mem_tel3= info.mem_tel3;
		this.naver_token= info.naver_token;
		this.naver_login_dte= info.naver_login_dte;
		this.adm_id = info.adm_id;
		this.ceo_nm = info.ceo_nm;
		this.comp_nm = info.comp_nm;
		this.comp_addr = info.comp_addr;
		this.comp_tel = info.comp_tel;
		this.comp_fax = info.comp_fax;
		this.biz_reg_num = info.biz_reg_num;
		this.tele_sell_num = info.tele_sell_num;
		this.site_id = info.site_id;
		this.blog_url = info.blog_url;
		this.sns_url = info.sns_url;
		this.email = info.email;	
		this.geo_addr = info.geo_addr;	
		this.and_pkg_nm = info.and_pkg_nm;	
		this.domain = info.domain;	 
		this.device_id = info.device_id;
		this.file_nm = info.file_nm;

	}
}
