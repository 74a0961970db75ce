package com.dranorio.kwonutils.xml;

import java.util.ArrayList;

// XML 엘리먼트 하나: 이름, 텍스트, 자식 엘리먼트들
public class Node {

	private String name;
	private String value = "";
	private ArrayList<Node> nodes = new ArrayList<Node>();

	Node(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	public int getNNodes() {
		return nodes.size();
	}

	public Node getNode(int index) {
		return nodes.get(index);
	}

	void addNode(Node node) {
		nodes.add(node);
	}

	void setValue(String value) {
		this.value = value;
	}
}
