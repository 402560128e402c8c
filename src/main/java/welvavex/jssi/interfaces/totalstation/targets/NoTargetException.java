package welvavex.jssi.interfaces.totalstation.targets;

import welvavex.jssi.interfaces.SsiException;

// / <speclight summary="NoTargetException">
// / The type NoTargetException defines a special exception derived from SsiException to indicate a missing target.
// / </speclight>
public class NoTargetException extends SsiException {

	private static final long serialVersionUID = 1L;

	public NoTargetException(String message, int nativeErrorCode) {
		super(message, nativeErrorCode);
	}

	public NoTargetException(String message, int nativeErrorCode,
			Exception innerException) {
		super(message, nativeErrorCode, innerException);
	}

	public NoTargetException(String message, String parameterName,
			int nativeErrorCode) {
		super(message, parameterName, nativeErrorCode);
	}
}
