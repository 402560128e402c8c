package welvavex.licensing.internal;

import java.util.Collections;
import java.util.Set;

final class CriticalHeaderCheck {

	/**
	 * The set of supported critical header parameters, empty if there are
	 * none.
	 */
	private Set supportedCriticalHeaders = Collections.emptySet();

	/**
	 * Checks for any unprocessed header parameters marked critical.
	 *
	 * @param header The header to check, must not be {@code null}.
	 *
	 * @throws InvalidHeaderException If a header parameter marked critical
	 *                                is not supported.
	 */
	public final void checkCriticalHeaders(final JweHeader header)
			throws InvalidHeaderException {

		Set crit = header.getCriticalParams();
		boolean critCheck = crit == null || crit.isEmpty();
		if (!critCheck) {
			critCheck = supportedCriticalHeaders != null && supportedCriticalHeaders.containsAll(crit);
		}

		if (!critCheck) {
			throw new InvalidHeaderException("Unsupported critical header parameter(s)");
		}
	}
}
