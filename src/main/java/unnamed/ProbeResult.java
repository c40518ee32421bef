package unnamed;

/**
 * The result of one outbound probe. The ordinals are the state codes that NetworkChangeTask reads:
 * 0 healthy, 1 failed, 2 unknown.
 */
public enum ProbeResult {
    HEALTHY,
    FAILED,
    UNKNOWN
}
