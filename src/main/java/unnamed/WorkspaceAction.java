package unnamed;

/**
 * An action the workspace offers on a target, such as a feature item.
 */
public interface WorkspaceAction<T> {

    void run(T target, FeatureActionCallback callback);
}
