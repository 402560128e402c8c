package unnamed;

/**
 * Posted when deploying tile packages has finished; allDeployed tells whether all were.
 */
public class TpkDeploymentEvent {
    public final boolean allDeployed;

    public TpkDeploymentEvent(boolean allDeployed) {
        this.allDeployed = allDeployed;
    }
}
