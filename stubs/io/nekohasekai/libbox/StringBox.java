// Stand-in for the sing-box core library io.nekohasekai.libbox (an engine, not rebuilt): a boxed
// string value.
package io.nekohasekai.libbox;

public final class StringBox {
    private final String value;

    public StringBox(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
