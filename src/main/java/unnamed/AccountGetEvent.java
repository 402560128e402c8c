package unnamed;

import android.os.Bundle;
import com.esri.core.portal.PortalUser;

/**
 * Posted with the account that was picked or signed in to, its portal user and the
 * arguments of the screen that asked; a null account means none was picked.
 */
public class AccountGetEvent {
    public final PortalAccount account;
    public final PortalUser user;
    public final Bundle arguments;

    public AccountGetEvent(PortalAccount account, PortalUser user, Bundle arguments) {
        this.account = account;
        this.user = user;
        this.arguments = arguments;
    }
}
