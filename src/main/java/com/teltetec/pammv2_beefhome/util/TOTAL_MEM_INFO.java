package com.teltetec.pammv2_beefhome.util;

import java.io.Serializable;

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
		
    public TOTAL_MEM_INFO() {
    	 
    }
    
	public TOTAL_MEM_INFO(TOTAL_MEM_INFO notice) {
		 
		this.site_adm = notice.site_adm;
		this.mem_id = notice.mem_id;
		this.mem_pw = notice.mem_pw;
		this.mem_lev = notice.mem_lev;
		this.join_dte = notice.join_dte;
		this.join_state = notice.join_state;
		this.referer = notice.referer;
		this.ip = notice.ip;
		this.user_agent = notice.user_agent;
		this.mem_nm= notice.mem_nm;
		this.mem_sex= notice.mem_sex;
		this.mem_birth= notice.mem_birth;
		this.mem_email= notice.mem_email;
		this.mem_hp1= notice.mem_hp1;
		this.mem_hp2= notice.mem_hp2;
		this.mem_hp3= notice.mem_hp3;
		this.mem_post1= notice.mem_post1;
		this.mem_post2= notice.mem_post2;
		this.mem_addr1= notice.mem_addr1;
		this.mem_addr2= notice.mem_addr2;
		this.push_idx= notice.push_idx;
		this.mem_tel1= notice.mem_tel1;
		this.mem_tel2= notice.mem_tel2;
		this.mem_tel3= notice.mem_tel3;
		this.naver_token= notice.naver_token;
		this.naver_login_dte= notice.naver_login_dte;
		this.adm_id = notice.adm_id;
		this.ceo_nm = notice.ceo_nm;
		this.comp_nm = notice.comp_nm;
		this.comp_addr = notice.comp_addr;
		this.comp_tel = notice.comp_tel;
		this.comp_fax = notice.comp_fax;
		this.biz_reg_num = notice.biz_reg_num;
		this.tele_sell_num = notice.tele_sell_num;
		this.site_id = notice.site_id;
		this.blog_url = notice.blog_url;
		this.sns_url = notice.sns_url;
		this.email = notice.email;	
		this.geo_addr = notice.geo_addr;	
		this.and_pkg_nm = notice.and_pkg_nm;	
		this.domain = notice.domain;	 
		this.device_id = notice.device_id;
		this.file_nm = notice.file_nm;

	}
}
