/*
 * One Function0 class that serves four tasks, chosen by kind, with first and second as their
 * inputs. Kinds 0 and 2 get a DataStore instance from a singleton delegate. Kind 1 maps
 * alternative element names to element indexes. Any other kind writes a file name through
 * DataStoreWriter and returns Unit. The two delegate calls take their arguments in opposite
 * orders.
 */
package unnamed;

import android.content.Context;

import androidx.datastore.DataStoreSingletonDelegate;
import androidx.datastore.preferences.PreferenceDataStoreSingletonDelegate;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SwitchFunction0 implements Function0 {
    public final int kind;
    public final Object first;
    public final Object second;

    /**
     * Fixes kind to 2, storing the delegate in first and the context in second to match the casts
     * in case 2.
     */
    public SwitchFunction0(Context context, PreferenceDataStoreSingletonDelegate delegate) {
        this.kind = 2;
        this.second = context;
        this.first = delegate;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        Object second = this.second;
        Object first = this.first;
        switch (kind) {
            case 0:
                return DataStoreSingletonDelegate.a((DataStoreSingletonDelegate) first, (Context) second);
            case 1:
                {
                    ReflectKNativeMetadata metadata = (ReflectKNativeMetadata) first;
                    KMetadataSource klass = (KMetadataSource) second;
                    Map result = new LinkedHashMap<>();
                    // Validation runs before any element is read.
                    MetadataUtils.validate(klass, metadata);
                    int count = metadata.getElementsCount();
                    for (int i = 0; i < count; i++) {
                        Iterable iterable = metadata.getElementAnnotations(i);
                        ArrayList newList = new ArrayList<>();
                        for (Object element : iterable) {
                            // Only NamedAlias annotations are kept. An element with none, or with
                            // more than one, is skipped.
                            if (element instanceof NamedAlias) {
                                newList.add(element);
                            }
                        }
                        NamedAlias annotation = (NamedAlias) (newList.size() == 1 ? newList.get(0) : null);
                        if (annotation != null) {
                            String[] names = annotation.names();
                            if (names != null) {
                                // Each name maps to its element's index, in insertion order. For
                                // example, element 0 with names {a, b} and element 2 with {c} give
                                // {a=0, b=0, c=2}.
                                for (String name : names) {
                                    String kindLabel = IntCompare.areEqual(metadata.getKind(), SerialKindValues.ENUM_KIND)
                                            ? "enum value" : "property";
                                    // A repeated name throws, whether it came from another element
                                    // or from the same one. The message names both elements: "The
                                    // suggested name 'a' for property y is already one of the
                                    // names for property x in …".
                                    if (result.containsKey(name)) {
                                        StringBuilder out = new StringBuilder();
                                        out.append("The suggested name '");
                                        out.append(name);
                                        out.append("' for ");
                                        out.append(kindLabel);
                                        out.append(" ");
                                        out.append(metadata.getElementName(i));
                                        out.append(" is already one of the names for ");
                                        out.append(kindLabel);
                                        out.append(" ");
                                        out.append(metadata.getElementName(
                                                ((Number) DurationUtils.getValue(result, name)).intValue()));
                                        out.append(" in ");
                                        out.append(metadata);
                                        throw new DuplicateNameException(out.toString());
                                    }
                                    result.put(name, Integer.valueOf(i));
                                }
                            }
                        }
                    }
                    // An empty result returns the shared EmptyMap rather than the new
                    // LinkedHashMap.
                    return result.isEmpty() ? EmptyMap.INSTANCE : result;
                }
            case 2:
                return PreferenceDataStoreSingletonDelegate.a((Context) second, (PreferenceDataStoreSingletonDelegate) first);
            default:
                {
                    // Here first is the DataStoreOwner and second the file name. The writer's
                    // middle argument is always null.
                    DataStoreOwner store = (DataStoreOwner) first;
                    String newFile = (String) second;
                    DataStoreUtils.INSTANCE.getClass();
                    DataStoreWriter.write(store, null, newFile);
                    return Unit.INSTANCE;
                }
        }
    }

    /**
     * The caller must pick first and second types that fit kind, or invoke fails with
     * ClassCastException.
     */
    public SwitchFunction0(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }
}
