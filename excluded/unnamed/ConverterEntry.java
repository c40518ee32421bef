/*
 * Immutable record pairing an input class and an output class with the TypeConverter used between
 * them.
 */
package unnamed;

public final class ConverterEntry {

	public final Class inputType;
	public final Class outputType;
	public final TypeConverter converter;

	public ConverterEntry(Class inputType, Class outputType, TypeConverter converter) {
		this.inputType = inputType;
		this.outputType = outputType;
		this.converter = converter;
	}
}
