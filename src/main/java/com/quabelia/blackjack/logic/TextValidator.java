package com.quabelia.blackjack.logic;

import com.quabelia.common.CommonGameApp;
import com.quabelia.common.utils.PLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TextValidator {

	private static final String TAG = "TextValidator";

	private static final String DEFAULT_BADWORDS_FILE = "badwords.xml";

	private static final String ROOT_ELEMENT = "validation";

	private static final String BAD_WORDS_ELEMENT = "badwords";

	private static final String WORD_ELEMENT = "word";

	public static List<String> badWords = new ArrayList<String>();

	public static void loadDefaultFile() {
		loadFromFile( DEFAULT_BADWORDS_FILE );
	}

	public static void loadFromFile( String filePath )	{
		parseFile( filePath );
	}


	public static void parseFile( String fileName ) {
		// A relative name is resolved against the app's own files directory; a full path is kept.
		File xml = new File( fileName );
		if( !xml.isAbsolute() ) {
			xml = new File( CommonGameApp.getInstance().getFilesDir(), fileName );
		}
		try {
			DocumentBuilderFactory domFactory = DocumentBuilderFactory.newInstance();
			// Entity references are not expanded into the word text.
			domFactory.setExpandEntityReferences( false );
			DocumentBuilder builder = domFactory.newDocumentBuilder();
			Document document = builder.parse(xml);

			// The root element is checked, so a leading comment or processing instruction is passed
			// over.
			if( document.getDocumentElement().getNodeName().equals( ROOT_ELEMENT ) ) {
				Node node = document.getDocumentElement().getFirstChild();
				//skip text and other non-element nodes
				while( node != null && !( node instanceof Element ) ) {
					node = node.getNextSibling();
				}
				if( node != null && node.getNodeName().equals( BAD_WORDS_ELEMENT ) ) {
					List<String> words = new ArrayList<String>();
					NodeList listNode = node.getChildNodes();

					for( int i = 0; i < listNode.getLength(); i++ ) {
						Node child = listNode.item( i );
						if( child instanceof Element && child.getNodeName().equals( WORD_ELEMENT ) ) {
							words.add( child.getTextContent() );
						}
					}
					// badWords is replaced only after a full parse, and a failed parse leaves the
					// earlier list in place.
					badWords = new ArrayList<String>( words );
				}
			}
		} catch( Exception e ) {
			PLog.e( TAG, e.getMessage(), e );
		}
	}

	/**
	 * Until a file has been loaded the list is empty, so every text is valid; matching is a
	 * case-sensitive substring test.
	 */
	public static boolean isStringValid( String string ) {
		boolean result = true;
		for( String badWord : badWords ) {
			if( string.contains( badWord ) ) {
				result = false;
				break;
			}
		}
		return result;
	}
}
