/*
 * Declares one boolean experiment flag, off by default, created once through the shared
 * FlagFactory instance.
 */
package unnamed;

public final class ExperimentFlags {
    public static final BooleanFlag viewsExperiment = FlagFactory.instance.booleanFlag("45771870", false);
}
