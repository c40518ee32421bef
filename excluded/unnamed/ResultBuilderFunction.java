/*
 * Turns a ResultKey into a rebuilt copy of the source's result. The copy's values get the new key,
 * and the other five fields are kept from the existing values.
 */
package unnamed;

import java.util.List;
import java.util.function.Function;

public final class ResultBuilderFunction implements Function {
    public final ResultBuilderSource source;

    public ResultBuilderFunction(ResultBuilderSource builder) {
        this.source = builder;
    }

    @Override
    public final Object apply(Object obj) {
        ResultKey supplier = (ResultKey) obj;
        ResultBuilderSource sourceCopy = this.source;
        BuilderResult resultBuilder = sourceCopy.toBuilder();
        ResultWrapper factory = sourceCopy.wrapper;
        ResultCopier result = factory.toBuilder();
        // The wrapper must be a ResultWrapperImpl. Any other implementation fails here with
        // ClassCastException.
        ResultValues values = (ResultValues) ((ResultWrapperImpl) factory).values;
        List entries = values.entries;
        ResultSet resultSet = values.resultSet;
        ResultMeta startTimeMs = values.meta;
        ResultExtra extra = values.extra;
        List tags = values.binaries;
        // binaries is the only field checked. When it is missing, the failure message reads
        // "Missing required properties: binaries", and null is returned if fail comes back.
        if (tags == null) {
            StringBuilder missingValue = new StringBuilder();
            if (tags == null) {
                missingValue.append(" binaries");
            }
            ErrorUtils.fail(StringUtils.concat("Missing required properties:", missingValue));
            return null;
        }
        // The key goes into the fourth constructor slot, replacing whatever key the old values
        // held.
        result.values = new ResultValues(entries, resultSet, startTimeMs, supplier, extra, tags);
        // The inner wrapper is built first so that the outer builder carries the new values when
        // it is built.
        resultBuilder.wrapper = result.build();
        return resultBuilder.build();
    }
}
