package com.teltetec.gallery.listener;

public interface ListResult_Listener extends com.teltetec.listener.ListResultListener {
}
