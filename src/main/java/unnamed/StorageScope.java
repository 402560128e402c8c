package unnamed;

/**
 * How often Analytics sends an event of one category: every time, or once per opened map, per
 * signed-in account or per app session.
 */
public enum StorageScope {
  EVERYTIME,
  PER_MAP,
  PER_ACCOUNT,
  PER_SESSION
}
