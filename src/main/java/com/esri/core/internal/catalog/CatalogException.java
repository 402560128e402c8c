/*
 * Checked exception for catalog failures; every constructor but the no-argument one stores a
 * message, which getMessage returns.
 */
package com.esri.core.internal.catalog;

public class CatalogException	extends Exception
{
	private static final long serialVersionUID = 1L;
	
	protected CatalogException()
	{
	}

	protected CatalogException(String message)
	{
		super(message);
		_message = message;
	}

	protected CatalogException(String message, Throwable cause)
	{
		super(message, cause);
		_message = message;
	}
	
	protected CatalogException(Throwable cause)
	{
		super(cause);
		// A null cause throws NullPointerException here.
		_message = cause.getMessage();
	}
	
	@Override
	public String getMessage()
	{
		return _message;
	}

	String _message;

}
