package zenranix.commonUtilities.xml;

import zenranix.commonUtilities.logger.LoggerUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Iterator;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.jdom2.JDOMException;
import org.jdom2.input.SAXBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * #xml文件类型工具类
 * */
public class XMLUtil {
	
	private static final Logger log = LoggerFactory.getLogger(XMLUtil.class);
	
	public static class DOM{
		
		/**
		 * One factory is shared by every read call, so its features apply to all of them; each
		 * call still gets its own DocumentBuilder.
		 */
		private static DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		
		// 禁用外部实体与外部DTD加载，防止XXE
		static {
			try {
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			} catch (ParserConfigurationException e) {
				log.error("", e);
			}
			// Kept outside the try so XInclude stays off even when a feature call fails.
			factory.setXIncludeAware(false);
		}
		/*                                                                                          
		 * #文档模型（Document Object Model）
		 * */
		public static org.w3c.dom.Document read(File xmlFile) {
			// Returns null on any parse, IO or configuration failure; the error is only logged.
			org.w3c.dom.Document doc = null;
			
			try {
				/**
				 * #newDocumentBuilder
				 * 获取指定的DocumentBuilderFactory配置的新实例的DocumentBuilder
				 * @return 新实例的DocumentBuilder
				 * @exception ParserConfigurationException 如果无法创建DocumentBuilder与当前DocumentBuilderFactory配置
				 * */
				DocumentBuilder builder = factory.newDocumentBuilder();
				
				/**
				 * #parse
				 * 将给定文件的内容解析为XML文档，并返回一个新的DOM Document对象。如果正在解析一个新的XML文档，则尽可能使用此方法而不是newDocument()
				 * @param file 文档要解析内容
				 * @return 解析解析后content所产生的一个新的DOM Document对象
				 * @exception IOException io错误
				 * @exception SAXException 如果解析过程中出现任何SAX错误
				 * @exception IllegalArgumentException 如果对象为空
				 * */
				doc = builder.parse(xmlFile);
				
			} catch (SAXException | IOException | ParserConfigurationException e) {
				log.error("", e);
			}
			
			return doc;
		}
		/*                                                                                          
		 * #文档模型（Document Object Model）
		 * */
		public static org.w3c.dom.Document read(InputSource inputSource) {
			// Same contract as read(File): null on failure, error only logged.
			org.w3c.dom.Document doc = null;
			
			try {
				/**
				 * #newDocumentBuilder
				 * 获取指定的DocumentBuilderFactory配置的新实例的DocumentBuilder
				 * @return 新实例的DocumentBuilder
				 * @exception ParserConfigurationException 如果无法创建DocumentBuilder与当前DocumentBuilderFactory配置
				 * */
				DocumentBuilder builder = factory.newDocumentBuilder();
				
				/**
				 * #parse
				 * 将给定InputSource的内容解析为XML文档，并返回一个新的DOM Document对象。
				 * @param is 包含要解析内容的InputSource
				 * @return 解析解析后content所产生的一个新的DOM Document对象
				 * @exception IOException io错误
				 * @exception SAXException 如果解析过程中出现任何SAX错误
				 * @exception IllegalArgumentException 如果对象为空
				 * */
				doc = builder.parse(inputSource);
			} catch (SAXException | IOException | ParserConfigurationException e) {
				log.error("", e);
			}
			
			return doc;
		}
		
	}
	
	public static class SAX{
		 
		/**
		 * Namespace awareness is left at the factory default (off), so SAXParserHandler receives
		 * an empty localName.
		 */
		private static SAXParserFactory factory = SAXParserFactory.newInstance();
		
		// 禁用外部实体与外部DTD加载，防止XXE
		static {
			try {
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			} catch (ParserConfigurationException | SAXException e) {
				// A rejected feature skips the features after it; the error is only logged.
				log.error("", e);
			}
		}
		/*                                                                                          
		 * #基于事件模型（Simple API for XML）
		 * */
		public static void read(File xmlFile) {
			// XMLReaderFactory -> XMLReader
			// SAXParserFactory -> SAXParser -> getXMLReader -> XMLReader
			// DefaultHandler(Default Event Handler) [EntityResolver,DTDHandler, ContentHandler, and ErrorHandler]
			// SAXParserHandler
			
			try {
				/**
				 * #newSAXParser
				 * 获取指定的SAXParserFactory配置的新实例SAXParser
				 * @return 新实例的SAXParser
				 * @exception ParserConfigurationException 如果无法创建SAXParser与当前SAXParserFactory配置
				 * @exception SAXNotRecognizedException 功能腐蚀时抛出设置功能等属性，解析器不直接识别后应该
				 * @exception SAXNotSupportedException 功能腐蚀时抛出设置功能等属性，但是解析器会直接识别，但不支持
				 * */
				SAXParser parser = factory.newSAXParser();
				
				/**
				 * #parse
				 * 使用指定的DefaultHandler将给定File的内容作为XML解析。
				 * @param f 包含要解析内容的File
				 * @param dh 使用的SAX DefaultHandler
				 * @exception IOException 如果在访问File时出现任何IO错误
				 * @exception SAXException 如果解析错误发生产生或致命错误 
				 * */
				parser.parse(xmlFile, new SAXParserHandler());
				
			} catch (ParserConfigurationException | SAXException | IOException e) {
				// read returns nothing and swallows failures, so a caller cannot tell a parse
				// error from success except through the log.
				log.error("", e);
			}
		}
		
	}
	
	public static class JDOM{

		/**
		 * #newBuilder
		 * 创建禁用外部实体与外部DTD加载的SAXBuilder，防止XXE
		 * */
		private static SAXBuilder newBuilder() {
			// A new builder per call, so feature settings never carry over between reads.
			SAXBuilder builder = new SAXBuilder();
			builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
			builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			return builder;
		}

		public static org.jdom2.Document read(File xmlFile) {
			org.jdom2.Document doc = null;
			SAXBuilder builder = newBuilder();
			try {
				/**
				 * #build
				 * 从指定的File获取SAX2解析和Document 。 JAXP解析器是从系统属性javax.xml.parsers.SAXParserFactory选择的，所以可以从命令行或JVM属性指定。
				 * @param file 要读入的XML文档
				 * @return 解析C4J的文档File
				 * */
				doc = builder.build(xmlFile);
				return doc;
				
				
			} catch (JDOMException | IOException e) {
				log.error("", e);
			}
			return doc;
		}

		/**
		 * Bytes go to the parser, which detects the encoding from the XML declaration or byte
		 * order mark.
		 */
		public static org.jdom2.Document read(InputStream inStream) {
			org.jdom2.Document doc = null;
			SAXBuilder builder = newBuilder();
			try {
				/**
				 * #build
				 * 从指定的InputStream读取SAX2和Document 。
				 * 可以按照建设Document时特定于该SAXBuilder重载大量的build()方法，所以如果文本编码不是UTF-8 / UTF-16或XML声明之一。
				 * 另请注意，这些InputStream和Reader使这种SAXBuilder意思变化，但其他解析-build()方法是站着不动，因为他们有一个URI，这可能意味着基本URI。
				 * @param in InputStream读取XML文档的来源
				 * @return 解析C4J的文档InputStream
				 * */
				doc = builder.build(inStream);
			} catch (JDOMException | IOException e) {
				log.error("", e);
			}
			
			return doc;
		}
		
		/**
		 * #display
		 * JDOMDisplay
		 * @param doc JDOM类型文件
		 * 
		 * */
		public static void display(org.jdom2.Document doc) {
			// A null doc, as returned by a failed read, throws NullPointerException here. The root
			// is printed without its attributes or text.
			org.jdom2.Element root = doc.getRootElement();
			log.info("[" + "Root" + "] " + root.getName());
			
			Iterator<org.jdom2.Element> eles = root.getChildren().listIterator();
			while (eles.hasNext()) {
				displayDig(eles.next(),1);
			}
		}
		/**
		 * #displayDig
		 * 递归展示整个JDOM文件
		 * 递归结构：
		 * 1. branch逻辑是对所有同级元素进行的遍历，并进行递归
		 * 2. branch逻辑是对单个元素的处理，并选择是否进行递归
		 * @param element Element节点
		 * @param floor Element节点在XML文件的位置
		 * */
		private static void displayDig(org.jdom2.Element element, int floor) {
			// Indentation: three spaces, then one "|     " per level above 1, then "|—— ". Floor 1
			// gives "   |—— "; floor 3 gives "   |     |     |—— ".
			StringBuilder builder = new StringBuilder("   ");
			for (int i=1;i<floor;i++) {
				builder.append("|     ");
			}
			// Text is appended only when its trimmed form is non-empty.
			builder.append("|—— [" + "Ele" + "] " + element.getName() + (element.getTextTrim().length()==0?"":" : " + element.getTextTrim()));
			log.info(builder.toString());
			
			// Attributes are listed at floor+1, the same depth as child elements, and before them.
			Iterator<org.jdom2.Attribute> attrs = element.getAttributes().listIterator();
			while (attrs.hasNext()) {
				displayAttribute(attrs.next(),floor+1);
			}
			
			Iterator<org.jdom2.Element> eles = element.getChildren().listIterator();
			while (eles.hasNext()) {
				// Recursion depth equals element nesting depth, so very deep documents can exhaust
				// the stack.
				displayDig(eles.next(),floor+1);
			}
		}
		/**
		 * #DisplayAttribute
		 * 展示Attribute
		 * @param attr Element节点下属性
		 * @param floor Element属性在XML文件的位置
		 * */
		private static void displayAttribute(org.jdom2.Attribute attr, int floor) {
			StringBuilder builder = new StringBuilder("   ");
			for (int i=1;i<floor;i++) {
				builder.append("|     ");
			}
			builder.append("|—— [" + "Attr" + "] " + attr.getName() + " : " + attr.getValue());
			log.info(builder.toString());
		}
		
	}
	
	public static class DOM4J{
		
		/**
		 * #newReader
		 * 创建禁用外部实体与外部DTD加载的SAXReader，防止XXE
		 * */
		private static SAXReader newReader() {
			// A rejected feature leaves the later ones unset, and the reader is returned anyway.
			SAXReader reader = new SAXReader();
			try {
				reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
				reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			} catch (SAXException e) {
				log.error("", e);
			}
			return reader;
		}
		
		/**
		 * Returns null on failure; the error is both logged and printed to standard error.
		 */
		public static Document read(File xmlFile) {
			Document doc = null;
			SAXReader reader = newReader();
			
			try {
				/**
				 * #read
				 * Reads an XML document from a given File instance and returns the new document.
				 * This method will close the file input stream after reading the document.
				 * 从给定的文件读取XML文档并返回一个新文档。此方法在读取文档后将关闭文件输入流。
				 * 如果你想要的文档输入源的编码指定，请使用：read(new FileInputStream(file), systemId)代替。
				 * @param file File to be read.
				 * @return the new document.
				 * @exception DocumentException if there is a problem reading the file.
				 * */
				doc = reader.read(xmlFile);
			} catch (DocumentException e) {
				log.error("", e);
				e.printStackTrace();
			}
			
			return doc;
		}

		public static Document read(InputStream inStream) {
			Document doc = null;

			SAXReader reader = newReader();
			// The bytes go to the parser, which takes the encoding from the XML declaration or
			// byte order mark (UTF-8 without either). The caller's stream is closed here.
			try (InputStream in = inStream) {
				/**
				 * #read
				 * 从一个InputStream读取XML document并返回新document
				 * @param in InputStream to be read
				 * @return the new Document
				 * */
				doc = reader.read(in);
			} catch (DocumentException | IOException e) {
				log.error("", e);
			}

			return doc;
		}
		
		public static Document read(String xmlContent, String charset) {
			Document doc = null;
			SAXReader reader = newReader();
			try {
				// The string is encoded with charset and the parser decodes the bytes with the same
				// charset. An unknown charset name yields null; a null xmlContent throws.
				InputSource source = new InputSource(new ByteArrayInputStream(xmlContent.getBytes(charset)));
				source.setEncoding(charset);
				doc = reader.read(source);
			} catch (DocumentException | UnsupportedEncodingException e) {
				log.error("", e);
			}
			
			return doc;
		}
		
		/**
		 * #display
		 * DOM4JDisplay
		 * @param doc DOM4J类型文件
		 * 
		 * */
		public static void display(Document doc) {
			// Throws NullPointerException for a null doc, such as the result of a failed read.
			LoggerUtil.methodInit(log, DOM4J.class, "display", "doc");
			Element root = doc.getRootElement();
			log.info("[" + "Root" + "] " + root.getName());
			
			// Only child elements are visited; the root's own text and attributes are not printed.
			Iterator<Element> eles = root.elementIterator();
			while (eles.hasNext()) {
				displayDig(eles.next(),1);
			}
		}
		/**
		 * #displayDig
		 * 递归展示整个DOM4J文件
		 * 递归结构：
		 * 1. branch逻辑是对所有同级元素进行的遍历，并进行递归
		 * 2. branch逻辑是对单个元素的处理，并选择是否进行递归
		 * @param element Element节点
		 * @param floor Element节点在XML文件的位置
		 * */
		private static void displayDig(Element element, int floor) {
			StringBuilder builder = new StringBuilder("   ");
			for (int i=1;i<floor;i++) {
				builder.append("|     ");
			}
			builder.append("|—— [" + "Ele" + "] " + element.getName() + (element.getTextTrim().length()==0?"":" : " + element.getTextTrim()));
			log.info(builder.toString());
			
			Iterator<Attribute> attrs = element.attributeIterator();
			while (attrs.hasNext()) {
				displayAttribute(attrs.next(),floor+1);
			}
			
			Iterator<Element> eles = element.elementIterator();
			while (eles.hasNext()) {
				displayDig(eles.next(),floor+1);
			}
		}
		/**
		 * #DisplayAttribute
		 * 展示Attribute
		 * @param attr Element节点下属性
		 * @param floor Element属性在XML文件的位置
		 * */
		private static void displayAttribute(Attribute attr, int floor) {
			StringBuilder builder = new StringBuilder("   ");
			for (int i=1;i<floor;i++) {
				builder.append("|     ");
			}
			builder.append("|—— [" + "Attr" + "] " + attr.getName() + " : " + attr.getValue());
			log.info(builder.toString());
		}
		
	}
	
}
