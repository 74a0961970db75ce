package com.dranorio.kwonutils.observer;

public interface kwonObserverListener {

	void request(kwonObserver observer);

	String requestWithResponse(kwonObserver observer);
}
