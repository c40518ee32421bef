/*
 * Packs many unrelated one-argument mappings into one Function1. The kind, fixed at construction,
 * selects the mapping, and invoke() casts the argument to the type that mapping needs. The
 * mappings include building sort clauses, pruning preferences, building JSON descriptors,
 * formatting entries and supplying fallbacks for corrupted data stores. Several only null-check
 * the argument and return a fixed value or null.
 */
package unnamed;

import android.animation.Animator;
import android.content.Context;

import androidx.core.animation.AnimatorKt;
import androidx.datastore.DataStoreDelegateKt;
import androidx.datastore.core.CorruptionException;
import androidx.datastore.core.FileStorage;
import androidx.datastore.preferences.PreferenceDataStoreDelegateKt;
import androidx.datastore.preferences.core.MutablePreferences;
import androidx.datastore.preferences.core.Preferences;
import androidx.datastore.preferences.core.PreferencesFactory;
import androidx.lifecycle.viewmodel.CreationExtrasKt;
import androidx.lifecycle.viewmodel.MutableCreationExtras;
import androidx.savedstate.serialization.SavedStateConfigurationKt;
import androidx.savedstate.serialization.SavedStateConfiguration_androidKt;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import kotlin.Result;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class MappingFunction implements Function1 {
    /**
     * Selects the branch in invoke(); values not listed there take the default branch, which
     * returns null.
     */
    public final int kind;

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // Result flag used only by kind 27.
        boolean z = false;
        switch (this.kind) {
            // getClass() acts as a null check: a null argument throws NullPointerException,
            // otherwise the result is always "?"; kinds 8, 16 and 22 do the same.
            case 0:
                ((String) obj).getClass();
                return "?";
            case 1:
                // The failure test's result is discarded; this mapping always yields Unit.
                Result.isFailure_impl(((Result) obj).unbox_impl());
                return Unit.INSTANCE;
            case 2:
                return AnimatorKt.b((Animator) obj);
            case 3:
                return AnimatorKt.a((Animator) obj);
            case 4:
                SortOrder sortOrder = (SortOrder) obj;
                sortOrder.getClass();
                // Passes the column, a space and asc or desc, chosen by the ascending flag, to
                // concat.
                return ErrorReporter2.concat(sortOrder.column, " ", sortOrder.ascending ? "asc" : "desc");
            case 5:
                Component component = (Component) obj;
                // Downcasts to ContainerComponent when possible; any other component, or null,
                // maps to null.
                if (component instanceof ContainerComponent) {
                    return (ContainerComponent) component;
                }
                return null;
            case 6:
                return CreationExtrasKt.a((MutableCreationExtras) obj);
            case 7:
                obj.getClass();
                Map map = (Map) obj;
                // Both keys are required: a missing column or isAsc throws NullPointerException at
                // getClass(), and isAsc must be a Boolean; this kind uses uppercase ASC/DESC,
                // unlike kind 4.
                Object obj3 = map.get("column");
                obj3.getClass();
                String str = (String) obj3;
                Object obj4 = map.get("isAsc");
                obj4.getClass();
                return ErrorReporter2.concat(str, " ", ((Boolean) obj4).booleanValue() ? "ASC" : "DESC");
            case 8:
                ((String) obj).getClass();
                return "?";
            case 9:
                return DataStoreDelegateKt.b((Context) obj);
            case 10:
                return DataStoreDelegateKt.a((Context) obj);
            case 11:
                Result result1 = (Result) obj;
                return null;
            case 12:
                return FileStorage.b((File) obj);
            case 13:
                ((CorruptionException) obj).getClass();
                // A corrupted store maps to the fallback value instead of propagating the
                // exception.
                return DefaultValues.FALLBACK;
            case 14:
                // Identity mapping.
                return obj;
            case 15:
                MutablePreferences mutablePreferences = (MutablePreferences) obj;
                Preferences.Key totalKey = DailyRecords.totalKey;
                long count = 0L;
                // keep only today's entry in every set, drop sets without it; today's date is
                // taken once, so every entry is compared against the same date.
                String today = DailyRecords.dateString(System.currentTimeMillis());
                for (Map.Entry entry : mutablePreferences.asMap().entrySet()) {
                    // Non-set values, including the long stored under the total key, are skipped.
                    if (!(entry.getValue() instanceof Set)) {
                        continue;
                    }
                    Preferences.Key key = (Preferences.Key) entry.getKey();
                    Set set = (Set) entry.getValue();
                    if (!set.contains(today)) {
                        mutablePreferences.remove(key);
                        continue;
                    }
                    Object[] elements = {today};
                    HashSet kept = new HashSet<>(1);
                    Object element = elements[0];
                    Objects.requireNonNull(element);
                    if (!kept.add(element)) {
                        ErrorHelper.duplicateElement(element, "duplicate element: ");
                        return null;
                    }
                    // The stored set is replaced by an unmodifiable one-element set holding only
                    // today.
                    mutablePreferences.set(key, Collections.unmodifiableSet(kept));
                    count += 1L;
                }
                // For example, with three set entries of which two contain today, those two are
                // narrowed to today, the third is removed, and the total becomes 2; with none left
                // the total key is removed.
                if (count == 0L) {
                    mutablePreferences.remove(totalKey);
                } else {
                    mutablePreferences.set(totalKey, count);
                }
                return null;
            case 16:
                String str2 = (String) obj;
                Codec codec = Codecs.DEFAULT;
                str2.getClass();
                return "?";
            case 17:
                ((CorruptionException) obj).getClass();
                ClassNames.of(SettingsStore.class).simpleName();
                android.os.Process.myPid();
                // A corrupted settings store is replaced with empty preferences.
                return PreferencesFactory.createEmpty();
            case 18:
                Result result2 = (Result) obj;
                return null;
            case 19:
                DescriptorBuilder builder = (DescriptorBuilder) obj;
                builder.getClass();
                DescriptorSupplier supplier = new DescriptorSupplier(6);
                // Registers the five JSON element kinds in this order, each wrapped in a
                // LazyDescriptor around its own supplier.
                DescriptorBuilder.element(builder, "JsonPrimitive", new LazyDescriptor(supplier));
                DescriptorSupplier supplier2 = new DescriptorSupplier(7);
                DescriptorBuilder.element(builder, "JsonNull", new LazyDescriptor(supplier2));
                DescriptorSupplier supplier3 = new DescriptorSupplier(8);
                DescriptorBuilder.element(builder, "JsonLiteral", new LazyDescriptor(supplier3));
                DescriptorSupplier supplier4 = new DescriptorSupplier(9);
                DescriptorBuilder.element(builder, "JsonObject", new LazyDescriptor(supplier4));
                DescriptorSupplier supplier5 = new DescriptorSupplier(10);
                DescriptorBuilder.element(builder, "JsonArray", new LazyDescriptor(supplier5));
                return Unit.INSTANCE;
            case 20:
                Map.Entry entry2 = (Map.Entry) obj;
                entry2.getClass();
                String str3 = (String) entry2.getKey();
                JsonValue jsonValue = (JsonValue) entry2.getValue();
                StringBuilder sb = new StringBuilder();
                // Formats an object member as the quoted key, a colon, then the value's
                // toString().
                StringQuoter.appendQuoted(str3, sb);
                sb.append(':');
                sb.append(jsonValue);
                return sb.toString();
            case 21:
                return MutablePreferences.a((Map.Entry) obj);
            case 22:
                ((String) obj).getClass();
                return "?";
            case 23:
                return PreferenceDataStoreDelegateKt.a((Context) obj);
            case 24:
                return ErrorReporter2.prepend((Integer) obj, "media_type = ");
            case 25:
                return SavedStateConfigurationKt.a((List) obj);
            case 26:
                return SavedStateConfiguration_androidKt.a((List) obj);
            case 27:
                // True only for a null argument, false for anything else.
                if (obj == null) {
                    z = true;
                    return Boolean.valueOf(z);
                }
                return Boolean.valueOf(z);
            case 28:
                Result result3 = (Result) obj;
                return null;
            default:
                Result result4 = (Result) obj;
                return null;
        }
    }

    public MappingFunction(int i) {
        this.kind = i;
    }

    public MappingFunction(Object obj, int i) {
        // The Object argument is ignored; only kind is kept.
        this.kind = i;
    }
}
