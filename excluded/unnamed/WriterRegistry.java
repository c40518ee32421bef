/*
 * Sends values keyed by PropertyKey to their writers. A per-key SerializerMarker map covers single
 * values, a per-key RegistryNode map covers iterators, and an optional parent handles keys with no
 * local entry. The copy constructor copies both maps with putAll and shares the parent. Recursive
 * keys are written as a reference once the thread-local depth passes 20.
 */
package unnamed;

import java.util.HashMap;
import java.util.Iterator;

public final class WriterRegistry
{

    public final HashMap subRegistries = new HashMap();
    public final HashMap writers = new HashMap();

    public WriterRegistry()
    {
        parent = null;
    }

    public WriterRegistry(WriterRegistry wireregistry)
    {
        writers.putAll(wireregistry.writers);
        subRegistries.putAll(wireregistry.subRegistries);
        // The copy shares the same parent node rather than a copy of it.
        parent = wireregistry.parent;
    }

    public final void writeValue(PropertyKey propertykey, Object obj, ValueSink valuesink)
    {
        SerializerMarker marker = (SerializerMarker)writers.get(propertykey);
        if (marker != null)
        {
            switch (marker.kind)
            {
            case 0:
                // kind 0 writes nothing
                break;
            default:
                // A recursive key at depth 21 or more is written as a reference by name, which
                // bounds nesting. For example, depth 20 still writes in full and depth 21 writes a
                // reference.
                if (propertykey.recursive && ((ThreadLocalConfig) (ThreadLocalConfig.CURRENT.get())).depth > 20)
                {
                    valuesink.writeReference(obj, propertykey.name);
                    break;
                }
                propertykey.write(obj, valuesink);
                break;
            }
            return;
        }
        // With no marker registered, the same depth rule applies as for non-zero kinds.
        if (propertykey.recursive && ((ThreadLocalConfig) (ThreadLocalConfig.CURRENT.get())).depth > 20)
        {
            valuesink.writeReference(obj, propertykey.name);
            return;
        } else
        {
            propertykey.write(obj, valuesink);
            return;
        }
    }

    public final void writeValues(PropertyKey propertykey, Iterator iterator, ValueSink valuesink)
    {
        // Checks in order: first a sub-registry for the key, then the parent, and only then each
        // value written one by one through writeValue.
        RegistryNode registrynode = (RegistryNode)subRegistries.get(propertykey);
        if (registrynode != null)
        {
            registrynode.writeAll(propertykey, iterator, valuesink);
        } else
        if (parent != null && !writers.containsKey(propertykey))
        {
            // A key present in writers keeps the parent from handling it, even when no
            // sub-registry exists.
            parent.writeAll(propertykey, iterator, valuesink);
        } else
        {
            while (iterator.hasNext()) 
            {
                writeValue(propertykey, iterator.next(), valuesink);
            }
        }
    }

    public static final SerializerMarker EMPTY_WRITER = new SerializerMarker();
    public static final RegistryNode EMPTY_REGISTRY = new RegistryNode(0);
    public RegistryNode parent;

}
