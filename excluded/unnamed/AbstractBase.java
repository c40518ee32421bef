package unnamed;

public abstract class AbstractBase extends r22 implements v22 {
    public static final int defaultValue = 0;

    /** This class cannot be instantiated by a user. */
    protected AbstractBase() {
        // Every subclass reaches r22 with a null argument.
        super(null);
    }
}
