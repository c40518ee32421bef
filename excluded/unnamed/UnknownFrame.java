package unnamed;

public final class UnknownFrame extends BaseFrame
{

    public UnknownFrame()
    {
    }

    @Override
    public final String getClassName()
    {
        return "<unknown class>";
    }

    @Override
    public final String getMethodName()
    {
        return "<unknown method>";
    }

    @Override
    public final int getLineNumber()
    {
        return 0;
    }

    @Override
    public final String getFileName()
    {
        // Unlike the other getters, this one gives null, so callers must handle a missing file
        // name.
        return null;
    }
}
