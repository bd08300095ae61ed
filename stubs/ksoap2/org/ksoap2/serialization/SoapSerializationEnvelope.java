// Stand-in for the SOAP client library (not served here): writes the call as a SOAP 1.1 envelope and
// reads the answer's response element. It speaks SOAP 1.1 whatever version is asked for.
package org.ksoap2.serialization;

import java.io.InputStream;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Node;

public class SoapSerializationEnvelope {
	public Object bodyOut;
	public boolean dotNet;
	private SoapObject bodyIn;

	public SoapSerializationEnvelope(int version) {
		// SOAP 1.1 only, see above
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	/** the answer: the response element's children, or null when the answer has none */
	public Object getResponse() {
		return bodyIn;
	}

	public String write() {
		SoapObject call = (SoapObject) bodyOut;
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>"
				+ "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><")
				.append(call.name).append(" xmlns=\"").append(escape(call.namespace)).append("\">");
		for (Map.Entry<String, Object> property : call.properties.entrySet())
			xml.append('<').append(property.getKey()).append('>').append(escape(String.valueOf(property.getValue())))
					.append("</").append(property.getKey()).append('>');
		return xml.append("</").append(call.name).append("></soap:Body></soap:Envelope>").toString();
	}

	public void parse(InputStream in) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		Node response = firstElement(factory.newDocumentBuilder().parse(in).getDocumentElement()
				.getElementsByTagNameNS("*", "Body").item(0));
		bodyIn = response == null ? null : new SoapObject(response.getNamespaceURI(), response.getLocalName());
		for (Node child = firstElement(response); child != null; child = child.getNextSibling())
			if (child.getNodeType() == Node.ELEMENT_NODE)
				bodyIn.addProperty(child.getLocalName(), child.getTextContent());
	}

	private static Node firstElement(Node parent) {
		Node child = parent == null ? null : parent.getFirstChild();
		while (child != null && child.getNodeType() != Node.ELEMENT_NODE)
			child = child.getNextSibling();
		return child;
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
