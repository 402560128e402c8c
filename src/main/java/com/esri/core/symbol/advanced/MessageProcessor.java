package com.esri.core.symbol.advanced;

import android.os.Environment;

import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.RuntimeHelper;
import com.esri.core.internal.symbol.advanced.MessageProcessorInternal;
import com.esri.core.map.Graphic;
import com.esri.core.symbol.advanced.SymbolDictionary.DictionaryType;

import java.io.FileNotFoundException;

/**
 * MessageProcessor allows the construction of thematic graphics layers by
 * taking in a Message object and output an appropriate graphic to the graphics
 * layer passed to the MessageProcessor.
 * 
 */
public class MessageProcessor {
	static {
		// The native runtime is initialised when the class loads, before any native-backed
		// processor is created.
		RuntimeHelper.initialize();
	}

	private String mSymbolDictionaryPath;
	private SymbolDictionary.DictionaryType mType;
	private SymbolDictionary mSymbolDictionary;
	private MessageProcessorInternal mMessageProcessor;

	private static String dictionaryFolder = "/ArcGIS/SymbolDictionary";
	/**
	 * Fallback used when external storage is not mounted. The static block below replaces it with
	 * the mounted storage path. That block runs after these initialisers because static
	 * initialisers run in textual order.
	 */
	protected static String defaultDictionaryFolder = "/sdcard" + dictionaryFolder;

	static {
		// Use the external storage directory when it is mounted
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
			defaultDictionaryFolder = Environment.getExternalStorageDirectory().getPath() + dictionaryFolder;
	}

	/**
	 * Constructs a message processor for the MessageGroupLayer and symbol
	 * dictionary type, using the default symbol dictionary path.
	 * 
	 * @param type
	 *            constant for the supported Mil 2525C or APP6B symbol
	 *            dictionary type
	 * @param messageGroupLayer
	 *            the layer that the processor will be associated with
	 */
	public MessageProcessor(DictionaryType type, MessageGroupLayer messageGroupLayer) {
		// Uses the folder chosen when the class loaded, not whatever is current at call time.
		this(type, messageGroupLayer, defaultDictionaryFolder);
	}

	/**
	 * Constructs a message processor for the MessageGroupLayer, symbol
	 * dictionary type and symbol dictionary path.
	 * 
	 * @param type
	 *            constant for the supported Mil 2525C or APP6B symbol
	 *            dictionary type
	 * @param messageGroupLayer
	 *            the layer that the processor will be associated with
	 * @param symbolDictionaryPath
	 *            file path to the symbol dictionary .dat file
	 */
	public MessageProcessor(DictionaryType type, MessageGroupLayer messageGroupLayer, String symbolDictionaryPath) {
		this(type, messageGroupLayer, symbolDictionaryPath, 1);
	}

	/**
	 * Constructs a message processor for the MessageGroupLayer, symbol
	 * dictionary type, symbol dictionary path, and default point size.
	 * 
	 * @param type
	 *            constant for the supported Mil 2525C or APP6B symbol
	 *            dictionary type
	 * @param messageGroupLayer
	 *            the layer that the processor will be associated with
	 * @param symbolDictionaryPath
	 *            file path to the symbol dictionary .dat file
	 * @param defaultPointSize
	 *            the multiplier of point-based graphics
	 */
	public MessageProcessor(DictionaryType type, MessageGroupLayer messageGroupLayer, String symbolDictionaryPath,
			double defaultPointSize) {
		// A layer may hold at most one processor. Both checks run before any native state is
		// created.
		if (messageGroupLayer == null)
			throw new IllegalArgumentException("MessageGroupLayer cannot be null");

		if (messageGroupLayer.getMessageProcessor() != null) {
			throw new IllegalArgumentException("MessageGroupLayer already has the MessageProccesor bound to it");
		}

		// The native side receives the type's string form, for example "Mil2525C". A null type
		// throws here.
		mMessageProcessor = new MessageProcessorInternal(type.toString(),
				messageGroupLayer.getID(), messageGroupLayer.getAddGraphicsLayerRequestCallbackHandle(),
				symbolDictionaryPath, defaultPointSize);
		mSymbolDictionaryPath = symbolDictionaryPath;
		mType = type;
	}

	/**
	 * Returns the symbol dictionary for the MessageProcessor graphics, creating
	 * it on first use.
	 * 
	 * @return the SymbolDictionary, or null if it could not be found.
	 */
	public SymbolDictionary getSymbolDictionary() {
		// Created lazily on first call. If the .dat file is missing, the stack trace is printed
		// and null is returned. The next call tries again because the field stays null.
		if (mSymbolDictionary == null) {
			try {
				mSymbolDictionary = new SymbolDictionary(mType, mSymbolDictionaryPath);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		return mSymbolDictionary;
	}

	/**
	 * Processes the Message and add or update the graphic in the
	 * MessageGroupLayer.
	 * 
	 * @param message
	 * @return true if message was processed
	 */
	public boolean processMessage(Message message) {
		return mMessageProcessor.processMessage(message);
	}

	/**
	 * Creates a Message from the Graphic.
	 * 
	 * @param graphic
	 * @return Message
	 */
	public Message createMessageFrom(Graphic graphic) {
		return mMessageProcessor.createMessageFrom(graphic);
	}

	/**
	 * From JSON text for the message, creates a Message object.
	 * 
	 * @param messageJson
	 * @return Message
	 */
	public Message createMessageFrom(String messageJson) {
		return mMessageProcessor.createMessageFrom(messageJson);
	}

	/**
	 * Gets the default spatial reference for the message json objects.
	 * 
	 * @return SpatialReference The default spatial reference for the message
	 *         json objects.
	 */
	public SpatialReference getDefaultMessageSpatialReference() {
		return mMessageProcessor.getDefaultMessageSpatialReference();
	}

	/**
	 * Sets the default spatial reference for the message json objects.
	 * 
	 * @param sr
	 *            The default spatial reference for the message json objects.
	 */
	public void setDefaultMessageSpatialReference(SpatialReference sr) {
		mMessageProcessor.setDefaultMessageSpatialReference(sr);
	}

	/**
	 * Returns a constant that indicates the type of symbol dictionary that is
	 * loaded into the MessageProcessor (2525C, APP6B, and so on).
	 * 
	 * @return the dictionary type.
	 */
	public SymbolDictionary.DictionaryType getDictionaryType() {
		return this.mType;
	}

	/**
	 * Gets a list of message types supported by the MessageProcessor
	 * 
	 * @return list of strings for the supported message types
	 */
	public String[] getMessageTypesSupported() {
		return mMessageProcessor.getMessageTypesSupported();
	}

	/**
	 * Gets the Graphic instance that is in the MessageGroupLayer by message ID
	 * 
	 * @param messageId
	 *            message ID
	 * @return instance of the Graphic
	 */
	public Graphic getGraphic(String messageId) {
		return mMessageProcessor.getGraphic(messageId);
	}
}
