/*
 * Parses one small document through XMLUtil's DOM, SAX, JDOM and DOM4J helpers and checks the
 * nodes read, or the tree lines each logs.
 */
package zenranix.commonUtilities.xml;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import zenranix.commonUtilities.LogCapture;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.xml.sax.InputSource;

class XMLUtilTest {

	/**
	 * Written without whitespace between tags, so the parsers see no text nodes besides "text".
	 */
	private static final String XML = "<root><item id=\"1\">text</item><group><leaf/></group></root>";
	/**
	 * Expected display: the root first, then each child after "   |—— ", with "   |     " added
	 * per level. An attribute is one level under its element, and an element's text follows " : ".
	 */
	private static final List<String> TREE = List.of("[Root] root", "   |—— [Ele] item : text",
			"   |     |—— [Attr] id : 1", "   |—— [Ele] group", "   |     |—— [Ele] leaf");

	@TempDir
	Path dir;

	/**
	 * Rewrites the same a.xml on each call, so one test can call it more than once.
	 */
	private File xmlFile() throws Exception {
		return Files.writeString(dir.resolve("a.xml"), XML).toFile();
	}

	@Test
	void domReadsFilesAndInputSources() throws Exception {
		// The first child is "item" because no whitespace text node comes before it.
		assertEquals("item", XMLUtil.DOM.read(xmlFile()).getDocumentElement().getFirstChild().getNodeName());
		assertEquals("root", XMLUtil.DOM.read(new InputSource(new StringReader(XML))).getDocumentElement().getTagName());
	}

	@Test
	void saxLogsEachElementWithItsAttributes() throws Exception {
		try (LogCapture log = new LogCapture(SAXParserHandler.class)) {
			XMLUtil.SAX.read(xmlFile());
			// The SAX handler logs through its own class's logger: document start and end, each
			// element name tab-indented, and each attribute numbered with its type, name and value
			// run together.
			assertTrue(log.lines().containsAll(List.of("The start of Document.", "\tName :item ",
					"\t\t1) [CDATA]id1", "\tName :leaf ", "The end of Document.")), log.lines().toString());
		}
	}

	@Test
	void jdomAndDom4jDisplayTheTree() throws Exception {
		try (LogCapture log = new LogCapture(XMLUtil.class)) {
			XMLUtil.JDOM.display(XMLUtil.JDOM.read(xmlFile()));
			// JDOM's display logs only the tree, with no heading line.
			assertEquals(TREE, log.lines());
		}
		try (LogCapture log = new LogCapture(XMLUtil.class); FileInputStream in = new FileInputStream(xmlFile())) {
			XMLUtil.JDOM.display(XMLUtil.JDOM.read(in));
			XMLUtil.DOM4J.display(XMLUtil.DOM4J.read(xmlFile()));
			assertEquals(TREE, log.lines().subList(0, 5));
			assertEquals("DOM4J.display(doc)", log.lines().get(5));
			assertEquals(TREE, log.lines().subList(6, 11));
		}
		// Read from a string with a charset name; the second child element is "group".
		assertEquals("group", XMLUtil.DOM4J.read(XML, "UTF-8").getRootElement().elements().get(1).getName());
		try (FileInputStream in = new FileInputStream(xmlFile())) {
			assertEquals("root", XMLUtil.DOM4J.read(in).getRootElement().getName());
		}
		byte[] gbk = "<?xml version=\"1.0\" encoding=\"GBK\"?><root>中文</root>".getBytes("GBK");
		// The bytes are GBK, as the declaration says, and reading the stream is expected to honour
		// it and give back the Chinese text.
		assertEquals("中文", XMLUtil.DOM4J.read(new ByteArrayInputStream(gbk)).getRootElement().getText());
	}
}
