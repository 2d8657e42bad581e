package com.evnonex.badgeads;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Reads the badge's XML config and the values in it.
 */
public class XMLParser {

	/** The body read with a GET, or null when it can't be read. */
	public String getXmlFromUrl(String url) {
		// Body is decoded as UTF-8 whatever charset the server names; any IOException, including a
		// refused connection, gives null.
		try (InputStream in = new URL(url).openStream()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// read blocks until at least one byte arrives, so with a non-empty buffer it only
			// returns 0 or less at the end of the stream (-1).
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			return out.toString("UTF-8");
		} catch (IOException e) {
			return null;
		}
	}

	/** The parsed document, or null when it can't be parsed. */
	public Document getDomElement(String xml) {
		try {
			// xml must not be null: StringReader throws NullPointerException, which is not caught
			// here. Malformed XML, such as unclosed elements, gives null.
			return DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new InputSource(new StringReader(xml)));
		} catch (ParserConfigurationException | SAXException | IOException e) {
			return null;
		}
	}

	/** The text of the first element of that tag under e, or "" when there is none. */
	public String getValue(Element e, String tag) {
		// Matches descendants at any depth in document order, not only direct children.
		NodeList nodes = e.getElementsByTagName(tag);
		// getTextContent joins the text of all nodes below the match.
		return nodes.getLength() > 0 ? nodes.item(0).getTextContent() : "";
	}
}
