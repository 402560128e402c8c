package welvavex.jssi.interfaces.totalstation.targets;

import welvavex.jssi.interfaces.SsiException;

// / <speclight summary="TargetNotSupportedException">
// / The type TargetNotSupportedException defines a special exception derived from SsiException to indicate that a requested target is not supported.
// / </speclight>
public class TargetNotSupportedException extends SsiException {

	private static final long serialVersionUID = 1L;

	public TargetNotSupportedException(String message, int nativeErrorCode) {
		super(message, nativeErrorCode);
	}

	public TargetNotSupportedException(String message, int nativeErrorCode,
			Exception innerException) {
		super(message, nativeErrorCode, innerException);
	}

	public TargetNotSupportedException(String message, String parameterName,
			int nativeErrorCode) {
		super(message, parameterName, nativeErrorCode);
	}
}
