/*
 * Wraps a string and a flag; equality and hashing use both, and toString passes the text through
 * StringQuoter only when the flag is set.
 */
package unnamed;

/**
 * A literal value; {@link #toString()} prints it quoted when {@link #html} is set.
 */
public final class FormattedText extends BaseValue {

  public final boolean html;
  public final String text;

  public FormattedText(String str, boolean html) {
    this.html = html;
    // Calling toString on a null str throws NullPointerException, so text is never null.
    this.text = str.toString();
  }

  @Override
  public final String getText() {
    return text;
  }

  @Override
  public final boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (obj == null || FormattedText.class != obj.getClass())
      return false;
    FormattedText other = (FormattedText) obj;
    return html == other.html && ContextHolder.areEqual(text, other.text);
  }

  @Override
  public final int hashCode() {
    // Example: html true and text "a" give 31 * 1231 + 97 = 38258.
    return 31 * Boolean.hashCode(html) + text.hashCode();
  }

  @Override
  public final String toString() {
    if (html) {
      StringBuilder b = new StringBuilder();
      StringQuoter.appendQuoted(text, b);
      return b.toString();
    }
    return text;
  }
}
