package net.brirodor.util.xml;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public final class XmlTool {
	private XmlTool() {}

	/**
	 * The first child that is an element, or null.
	 */
	public static Element getFirstChildElement(Node pParent) {
		return elementFrom(pParent.getFirstChild());
	}

	/**
	 * The next sibling that is an element, or null.
	 */
	public static Element getNextSiblingElement(Node pNode) {
		return elementFrom(pNode.getNextSibling());
	}

	// The given node if it is an element, else the next sibling that is one.
	private static Element elementFrom(Node pNode) {
		Node node = pNode;
		while (node != null && node.getNodeType() != Node.ELEMENT_NODE)
			node = node.getNextSibling();
		return (Element) node;
	}
}
