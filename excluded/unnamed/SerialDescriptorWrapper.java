/*
 * Presents another serial descriptor under the fixed name kotlinx.coroutines.flow.MutableStateFlow
 * and forwards every structural query (elements, annotations, kind, nullability, inline) to the
 * wrapped descriptor. Equality and hashing depend only on the delegate, so two wrappers around
 * equal descriptors behave as the same map key.
 */
package unnamed;

import java.util.List;

public final class SerialDescriptorWrapper implements SerialDescriptor2 {
    public final SerialDescriptor2 delegate;

    public SerialDescriptorWrapper(SerialDescriptor2 serialDescriptor) {
        this.delegate = serialDescriptor;
    }

    @Override
    public final String serialName() {
        // The name ignores the delegate, so wrappers of different descriptors still report the
        // same name.
        return "kotlinx.coroutines.flow.MutableStateFlow";
    }

    @Override
    public final boolean isNullable() {
        return this.delegate.isNullable();
    }

    @Override
    public final int getElementIndex(String str) {
        // A null name throws NullPointerException here, before the delegate is asked.
        str.getClass();
        return this.delegate.getElementIndex(str);
    }

    @Override
    public final int elementsCount() {
        return this.delegate.elementsCount();
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof SerialDescriptorWrapper) {
                // A wrapper never equals its bare delegate, only another wrapper whose delegate is
                // equal.
                if (this.delegate.equals(((SerialDescriptorWrapper) obj).delegate)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final String getElementName(int i) {
        return this.delegate.getElementName(i);
    }

    @Override
    public final List getElementAnnotations(int i) {
        return this.delegate.getElementAnnotations(i);
    }

    @Override
    public final List getAnnotations() {
        return this.delegate.getAnnotations();
    }

    @Override
    public final DescriptorKind getKind() {
        return this.delegate.getKind();
    }

    @Override
    public final SerialDescriptor2 getElementDescriptor(int i) {
        return this.delegate.getElementDescriptor(i);
    }

    @Override
    public final int hashCode() {
        // The constant offset keeps the wrapper's hash apart from its delegate's while staying
        // consistent with equals.
        return this.delegate.hashCode() - 725679229;
    }

    @Override
    public final boolean isElementOptional(int i) {
        return this.delegate.isElementOptional(i);
    }

    @Override
    public final boolean isInline() {
        return this.delegate.isInline();
    }

    @Override
    public final String toString() {
        return ListUtils.describe(this);
    }
}
