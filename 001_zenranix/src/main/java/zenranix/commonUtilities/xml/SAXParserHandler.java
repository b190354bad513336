/*
 * SAX event handler that logs the start and end of the document, and each opening tag's qualified
 * name with its attributes as a numbered list. Each element callback also passes its parameter
 * names to LoggerUtil.methodInit. It keeps no state between callbacks.
 */
package zenranix.commonUtilities.xml;

import zenranix.commonUtilities.logger.LoggerUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SAXParserHandler extends DefaultHandler{
	
	private static final Logger log = LoggerFactory.getLogger(SAXParserHandler.class);
	
	@Override
	public void startDocument() throws SAXException {
		
		/**
		 * #startDocument
		 * 文档开始
		 * */
		log.info("The start of Document.");
		super.startDocument();
	}
	
	@Override
	public void endDocument() throws SAXException {
		
		/**
		 * #endDocument
		 * 文档结束
		 * */
		log.info("The end of Document.");
		super.endDocument();
	}
	
	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		
		/**
		 * #start
		 * 元素节点开始。
		 * @param uri 元素名的命名空间，具备命名空间支持一般情况下不包含该字符串
		 * @param localName 元素名
		 * @param qName 元素名以及后缀
		 * @param attributes 包含元素所有属性的Attributes对象
		 * */
		LoggerUtil.methodInit(log, this.getClass(), "startElement", "uri","localName","qName","attributes");
		super.startElement(uri, localName, qName, attributes);
		// qName is logged because localName may be empty when the parser is not namespace aware.
		log.info(LoggerUtil.spaceFormat(1, "Name :{} "),qName);
		log.info(LoggerUtil.spaceFormat(1, "Attributes :{} "));
		// An element with no attributes gives length 0, so only the two header lines are logged.
		for (int i=0;i<attributes.getLength();i++) {
			// Numbering starts at 1, and type, name and value run together: <a x="1"> with no DTD
			// logs "1) [CDATA]x1".
			log.info(LoggerUtil.spaceFormat(2,"{}) [{}]{}{}"), (i+1), attributes.getType(i), attributes.getQName(i), attributes.getValue(i));
		}
	}
	
	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		
		/**
		 * #endElement
		 * 元素节点结束。
		 * @param uri 元素名的命名空间，具备命名空间支持一般情况下不包含该字符串
		 * @param localName 元素名
		 * @param qName 元素名以及后缀
		 * */	
		LoggerUtil.methodInit(log, this.getClass(), "endElement", "uri","localName","qName","attributes");
		super.endElement(uri, localName, qName);
	}
}
