package welvavex.licensing;

import welvavex.licensing.internal.ClassResolver;
import welvavex.licensing.v1.ILicensing;

public final class LicensingFactory {

	/**
	 * Gets the Version name of the Library
	 * @return Version String
	 */
	public static String getVersion()
	{
		return "v2.13";
	}

	public static ILicensing CreateV1Licensing() 
	{
		try
		{
			return (ILicensing) ((Class<?>) ClassResolver.resolve((char)0, 174, 29)).getDeclaredConstructor()
					.newInstance();
		}
		catch (Throwable e)
		{
			// Rethrow the underlying cause of a reflective failure
			Throwable cause = e.getCause();
			throw sneakyThrow(cause != null ? cause : e);
		}
	}

	public static welvavex.licensing.v2.ILicensing CreateV2Licensing() 
	{
		try
		{
			return (welvavex.licensing.v2.ILicensing) ((Class<?>) ClassResolver.resolve((char)0, 0, 29))
					.getDeclaredConstructor().newInstance();
		}
		catch (Throwable e)
		{
			// Rethrow the underlying cause of a reflective failure
			Throwable cause = e.getCause();
			throw sneakyThrow(cause != null ? cause : e);
		}
	}

	/** Throws the given throwable without declaring it. */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		throw (T) thrown;
	}
}
