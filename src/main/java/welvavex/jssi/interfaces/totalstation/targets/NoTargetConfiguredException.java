package welvavex.jssi.interfaces.totalstation.targets;

import welvavex.jssi.interfaces.SsiException;

// / <speclight summary="NoTargetConfiguredException">
// / The type NoTargetConfiguredException defines a special exception derived from SsiException to indicate a missing target configuration.
// / </speclight>
public class NoTargetConfiguredException extends SsiException {

	private static final long serialVersionUID = 1L;

	public NoTargetConfiguredException(String message, int nativeErrorCode) {
		super(message, nativeErrorCode);
	}

	public NoTargetConfiguredException(String message, int nativeErrorCode,
			Exception innerException) {
		super(message, nativeErrorCode, innerException);
	}

	public NoTargetConfiguredException(String message, String parameterName,
			int nativeErrorCode) {
		super(message, parameterName, nativeErrorCode);
	}

}
