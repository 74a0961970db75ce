package com.dranorio.kwonutils.xml;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class kXML2Parser {

	// UTF-8 XML 을 읽어 루트 엘리먼트를 Node 트리로 돌려준다.
	public Node parse(InputStream is) throws XmlPullParserException, IOException {
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(is, "UTF-8");

		Node root = null;
		ArrayList<Node> stack = new ArrayList<Node>();
		StringBuilder text = new StringBuilder();
		int event = parser.getEventType();
		while (event != XmlPullParser.END_DOCUMENT) {
			if (event == XmlPullParser.START_TAG) {
				Node node = new Node(parser.getName());
				if (stack.isEmpty()) {
					root = node;
				} else {
					stack.get(stack.size() - 1).addNode(node);
				}
				stack.add(node);
				text.setLength(0);
			} else if (event == XmlPullParser.TEXT) {
				text.append(parser.getText());
			} else if (event == XmlPullParser.END_TAG) {
				Node node = stack.remove(stack.size() - 1);
				if (node.getNNodes() == 0) {
					node.setValue(text.toString().trim());
				}
				text.setLength(0);
			}
			event = parser.next();
		}
		return root;
	}
}
