/*
 * Gallery-package alias of com.teltetec.listener.ListResultListener that adds no methods.
 */
package com.teltetec.gallery.listener;

public interface ListResultListener extends com.teltetec.listener.ListResultListener {
}
