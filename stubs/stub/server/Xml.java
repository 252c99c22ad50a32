// Stand-in for the platform's server (XML helpers), used by the tests and the README start command.
package stub.server;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/** Reads DOM elements and writes reply XML. */
final class Xml {

	private final StringBuilder sb = new StringBuilder();

	Xml open(String tag, Object... kv) {
		attrs(tag, kv);
		sb.append('>');
		return this;
	}

	Xml empty(String tag, Object... kv) {
		attrs(tag, kv);
		sb.append("/>");
		return this;
	}

	Xml textElement(String tag, String text, Object... kv) {
		open(tag, kv);
		sb.append(esc(text));
		return close(tag);
	}

	Xml close(String tag) {
		sb.append("</").append(tag).append('>');
		return this;
	}

	private void attrs(String tag, Object[] kv) {
		sb.append('<').append(tag);
		for (int i = 0; i + 1 < kv.length; i += 2) {
			sb.append(' ').append(kv[i]).append("=\"").append(esc(kv[i + 1] == null ? "" : kv[i + 1].toString())).append('"');
		}
	}

	@Override
	public String toString() {
		return sb.toString();
	}

	/** Name/value pairs of the space-separated attributes of src (missing ones empty), then extra. */
	static Object[] kv(Element src, String names, Object... extra) {
		String[] n = names.split(" ");
		Object[] out = new Object[n.length * 2 + extra.length];
		for (int i = 0; i < n.length; i++) {
			out[2 * i] = n[i];
			out[2 * i + 1] = src.getAttribute(n[i]);
		}
		System.arraycopy(extra, 0, out, n.length * 2, extra.length);
		return out;
	}

	static String esc(String s) {
		if (s == null) {
			return "";
		}
		StringBuilder b = new StringBuilder(s.length());
		for (char ch : s.toCharArray()) {
			switch (ch) {
			case '&': b.append("&amp;"); break;
			case '<': b.append("&lt;"); break;
			case '>': b.append("&gt;"); break;
			case '"': b.append("&quot;"); break;
			case '\n': b.append("&#10;"); break;
			default: b.append(ch);
			}
		}
		return b.toString();
	}

	static Document parse(byte[] xml) throws Exception {
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		f.setExpandEntityReferences(false);
		return f.newDocumentBuilder().parse(new ByteArrayInputStream(xml));
	}

	/** Child elements of p named name (all when name is null); none when p is null. */
	static List<Element> children(Element p, String name) {
		List<Element> l = new ArrayList<>();
		for (Node n = p == null ? null : p.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && (name == null || name.equals(n.getNodeName()))) {
				l.add((Element) n);
			}
		}
		return l;
	}

	static Element child(Element p, String name) {
		List<Element> l = children(p, name);
		return l.isEmpty() ? null : l.get(0);
	}

	/** Trimmed text of the first child named name, "" when there is none. */
	static String text(Element p, String name) {
		Element k = child(p, name);
		return k == null ? "" : k.getTextContent().trim();
	}

	static Element setText(Element p, String name, String value) {
		Element k = child(p, name);
		if (k == null) {
			k = (Element) p.appendChild(p.getOwnerDocument().createElement(name));
		}
		k.setTextContent(value == null ? "" : value);
		return k;
	}
}
