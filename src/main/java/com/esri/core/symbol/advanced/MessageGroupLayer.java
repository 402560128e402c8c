package com.esri.core.symbol.advanced;

import com.esri.android.map.GroupLayer;
import com.esri.core.symbol.advanced.SymbolDictionary.DictionaryType;

/**
 * A child class of a GroupLayer that creates and holds a MessageProcessor for
 * processing messages and processing and managing graphics from a symbol
 * dictionary.
 * 
 * 
 */
public class MessageGroupLayer extends GroupLayer {

	/**
	 * Stays null when built with the default constructor. In that case a MessageProcessor can
	 * still be bound to this layer later.
	 */
	private MessageProcessor _messageProcessor;
	private static final String DEFAULT_DICTIONARY_FOLDER = "/sdcard/ArcGIS/SymbolDictionary/";

	/**
	 * Default constructor
	 */
	public MessageGroupLayer() {
	}

	/**
	 * Constructs a MessageGroupLayer containing and managing graphics from a
	 * symbol dictionary and processing messages according to the standard that
	 * is represented in the symbol dictionary.
	 * 
	 * @param type
	 *            constant for the symbol dictionary standard type
	 */
	public MessageGroupLayer(DictionaryType type) {
		// Point size 1 means point graphics are not scaled.
		this(type, 1, DEFAULT_DICTIONARY_FOLDER);
	}

	/**
	 * Constructs a MessageGroupLayer containing and managing graphics from a
	 * symbol dictionary and processing messages according to the standard that
	 * is represented in the symbol dictionary.
	 * 
	 * @param type
	 *            constant for the symbol dictionary standard type
	 * @param defaultPointSize
	 *            the multiplier for point-based graphics. The default is 1.
	 */
	public MessageGroupLayer(DictionaryType type, double defaultPointSize) {
		this(type, defaultPointSize, DEFAULT_DICTIONARY_FOLDER);
	}

	/**
	 * Constructs a MessageGroupLayer containing and managing graphics from a
	 * symbol dictionary and processing messages according to the standard that
	 * is represented in the symbol dictionary.
	 * 
	 * @param type
	 *            constant for the symbol dictionary standard type
	 * @param defaultDictionaryFolder
	 *            folder that contains the symbol dictionary .dat file.
	 */
	public MessageGroupLayer(DictionaryType type, String defaultDictionaryFolder) {
		// The field is assigned only after the MessageProcessor constructor returns. Its "already
		// bound" check therefore sees null and accepts this layer.
		_messageProcessor = new MessageProcessor(type, this, defaultDictionaryFolder, 1);
	}

	/**
	 * Constructs a MessageGroupLayer containing and managing graphics from a
	 * symbol dictionary and processing messages according to the standard that
	 * is represented in the symbol dictionary.
	 * 
	 * @param type
	 *            constant for the symbol dictionary standard type
	 * @param defaultDictionaryFolder
	 *            folder that contains the symbol dictionary .dat file.
	 * @param defaultPointSize
	 *            the multiplier for point-based graphics. The default is 1.
	 */
	public MessageGroupLayer(DictionaryType type, double defaultPointSize, String defaultDictionaryFolder) {
		_messageProcessor = new MessageProcessor(type, this, defaultDictionaryFolder, defaultPointSize);
	}

	/**
	 * Gets the MessageProcessor for processing messages and processing and
	 * managing graphics from a symbol dictionary.
	 * 
	 * @return the message processor for the standard dictionary that is being
	 *         used.
	 */
	public MessageProcessor getMessageProcessor() {
		return _messageProcessor;
	}
}
