/*
 * Immutable holder wrapping a single text value set at construction.
 */
package unnamed;

public final class NamedValue {

	public final String text;

	public NamedValue(String text) {
		this.text = text;
	}
}
