package net.brirodor.util.xml;

import java.net.URL;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public final class XmlSchemaTool {
	private XmlSchemaTool() {}

	/**
	 * Loads the W3C XML Schema resource named after the class ("Name.xsd" beside Name.class).
	 * Throws IllegalStateException when it is missing or invalid.
	 */
	public static Schema loadValidClassSchema(Class<?> pClass) {
		final String name = pClass.getSimpleName() + ".xsd";
		final URL url = pClass.getResource(name);
		if (url == null)
			throw new IllegalStateException("schema resource not found beside " + pClass.getName() + ": " + name);
		try {
			return SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI).newSchema(url);
		} catch (SAXException e) {
			throw new IllegalStateException("invalid schema " + url + ": " + e.getMessage(), e);
		}
	}

	/**
	 * A new empty namespace-aware document from a builder factory that carries the schema.
	 */
	public static Document newDocument(Schema pSchema) {
		final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		factory.setSchema(pSchema);
		try {
			return factory.newDocumentBuilder().newDocument();
		} catch (ParserConfigurationException e) {
			throw new IllegalStateException(e);
		}
	}
}
