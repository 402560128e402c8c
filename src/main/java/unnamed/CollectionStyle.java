package unnamed;

/**
 * Quick collection ends after one feature; continuous collection starts the next one of the same
 * type.
 */
public enum CollectionStyle {
    QUICK, CONTINUOUS
}
