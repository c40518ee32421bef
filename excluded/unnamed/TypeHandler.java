/*
 * Pairs a Java type with a factory that turns data into a Source.
 */
package unnamed;

public interface TypeHandler {
    Class getJavaType();

    Source create(Object data);
}
