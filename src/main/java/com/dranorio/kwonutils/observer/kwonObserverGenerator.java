package com.dranorio.kwonutils.observer;

import java.util.concurrent.ConcurrentHashMap;

// 이름 하나에 리스너 하나. 다른 쓰레드(AsyncTask)에서도 요청이 온다.
public class kwonObserverGenerator {

	private static final kwonObserverGenerator instance = new kwonObserverGenerator();
	private ConcurrentHashMap<String, kwonObserverListener> listeners = new ConcurrentHashMap<String, kwonObserverListener>();

	public static kwonObserverGenerator getInstance() {
		return instance;
	}

	public void addListener(String name, kwonObserverListener listener) {
		listeners.put(name, listener);
	}

	public void removeListener(String name) {
		listeners.remove(name);
	}

	public void setRequest(String name, Object data) {
		kwonObserverListener listener = listeners.get(name);
		if (listener != null) {
			listener.request(new kwonObserver(name, data));
		}
	}

	// 듣는 리스너가 없으면 null
	public String setRequestWithResponse(String name, Object data) {
		kwonObserverListener listener = listeners.get(name);
		if (listener == null) {
			return null;
		}
		return listener.requestWithResponse(new kwonObserver(name, data));
	}
}
