package com.dranorio.kwonutils.observer;

// 어느 이름(interFace)으로 무엇(data)이 왔는지 리스너에 전달한다.
public class kwonObserver {

	private String interFace;
	private Object data;

	public kwonObserver(String interFace, Object data) {
		this.interFace = interFace;
		this.data = data;
	}

	public String getInterFace() {
		return interFace;
	}

	public Object getData() {
		return data;
	}
}
