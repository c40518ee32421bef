/*
 * Returns an Optional from the store's entry list: the newest entry the filter accepts, otherwise
 * the last entry, or empty when the list is empty. The entries field must be an ArrayList, or the
 * cast throws.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Supplier;
import java.util.stream.Stream;

public final class OptionalLastSupplier implements Supplier {
	public final NetworkHealthStore store;

	public OptionalLastSupplier(NetworkHealthStore networkHealthStore) {
		this.store = networkHealthStore;
	}

	@Override
	public final Object get() {

		ArrayList arrayList = (ArrayList) this.store.entries;

		// Searching the reversed view makes findFirst pick the newest match; for [x, y, z] with x
		// and y matching, y is returned.
		Stream stream = arrayList.reversed().stream();
		Optional<Object> optionalFirst = stream.filter(new IndexedPredicate(3)).findFirst();

		if (optionalFirst.isPresent()) {
			return optionalFirst;
		}

		Optional optionalLast;

		if (arrayList.isEmpty()) {
			optionalLast = Optional.empty();
		} else {
			optionalLast = Optional.of(arrayList.getLast());
		}

		Objects.requireNonNull(optionalLast);

		return optionalLast;
	}
}
