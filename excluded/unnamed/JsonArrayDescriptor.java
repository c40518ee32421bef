/*
 * Describes the serialized shape of a JSON array: a fixed serial name, a single element slot, and
 * no nullability, inlining or annotations. Element index and element descriptor lookups go to a
 * wrapped list descriptor built from the JSON element serializer's descriptor.
 */
package unnamed;

import java.lang.annotation.Annotation;
import java.util.List;
import java.util.Objects;

public final class JsonArrayDescriptor implements SerialDescriptor {
    /**
     * Wrapped list descriptor that answers index and element-descriptor lookups; each instance
     * builds its own in the constructor.
     */
    public final ListSerialDescriptor descriptor;

    /**
     * Shared instance, created in the static initializer.
     */
    public static final JsonArrayDescriptor INSTANCE;

    static {
        INSTANCE = new JsonArrayDescriptor();
    }

    public JsonArrayDescriptor() {
        this.descriptor = new ListSerialDescriptor(Objects.requireNonNull(JsonElementSerializer.INSTANCE.getDescriptor()), 1);
    }

    @Override
    public String getSerialName() {
        return serialName;
    }

    @Override
    public boolean isNullable() {
        return false;
    }

    @Override
    public int getElementIndex(String key) {
        return this.descriptor.getElementIndex(key);
    }

    @Override
    public int getElementsCount() {
        return 1;
    }

    @Override
    public String getElementName(int index) {
        // Element names are the decimal index, so index 3 gives "3"; no bounds check is made here.
        return String.valueOf(index);
    }

    @Override
    public List<Annotation> getElementAnnotations(int index) {
        this.descriptor.getElementAnnotations(index);
        return EmptyList.INSTANCE;
    }

    @Override
    public List<Annotation> getAnnotations() {
        return EmptyList.INSTANCE;
    }

    @Override
    public SerialKind getKind() {
        return ni1.i;
    }

    @Override
    public SerialDescriptor getElementDescriptor(int index) {
        return this.descriptor.getElementDescriptor(index);
    }

    @Override
    public boolean isElementOptional(int index) {
        this.descriptor.isElementOptional(index);
        return false;
    }

    @Override
    public boolean isInline() {
        return false;
    }

    /**
     * Name returned by getSerialName, assigned in the static block below.
     */
    public static final String serialName;

    static {
        serialName = "kotlinx.serialization.json.JsonArray";
    }
}
