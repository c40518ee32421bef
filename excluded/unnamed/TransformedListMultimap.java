/*
 * A read-through view of a BaseMultimap whose values are passed through a mapper as they are read,
 * while keys, size, emptiness and clearing go straight to the delegate.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class TransformedListMultimap extends AbstractMultimap implements MutableMultimap {
    public final BaseMultimap delegate;
    public final SessionListener mapper;

    public TransformedListMultimap(BaseMultimap baseMultimap, SessionListener sessionListener) {
        super(0);
        // A null delegate throws NullPointerException here.
        baseMultimap.getClass();
        this.delegate = baseMultimap;
        this.mapper = sessionListener;
    }

    @Override
    public final void clear() {
        this.delegate.clear();
    }

    @Override
    public final Map createAsMap() {
        Map map = this.delegate.asMap();
        ChannelHandler channelHandler = new ChannelHandler(this, 4);
        // The map view wraps the delegate's asMap with a ChannelHandler of kind 4 that is bound to
        // this multimap.
        return new MappedMap(map, channelHandler);
    }

    @Override
    public final Collection createValues() {
        return new ValuesView(this, 0);
    }

    @Override
    public final Set createKeySet() {
        // Keys are not transformed, so the delegate's own key set is returned.
        return this.delegate.keySet();
    }

    @Override
    public final Collection createEntries() {
        Collection collection = this.delegate.entries();
        ValueMapperAdapter valueMapperAdapter = new ValueMapperAdapter(this.mapper, 0);
        return new MappedCollection(collection, valueMapperAdapter);
    }

    @Override
    public final List get(Object obj) {
        // The key is passed along with the mapper, so each transformation can depend on the key as
        // well as the value.
        return ListUtils.transform((List) this.delegate.get(obj), new DelegatingFunction(this.mapper, obj));
    }

    @Override
    public final Iterator entryIterator() {
        Iterator it = this.delegate.entries().iterator();
        ValueMapperAdapter valueMapperAdapter = new ValueMapperAdapter(this.mapper, 1);
        return new MappedIterator(it, valueMapperAdapter);
    }

    @Override
    public final boolean isEmpty() {
        return this.delegate.isEmpty();
    }

    @Override
    public final boolean put(Object obj, Object obj2) {
        // Adding entries is not allowed through this view.
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean remove(Object obj, Object obj2) {
        // Removal works on the transformed list for the key, so obj2 is compared against mapped
        // values, not stored ones.
        return get(obj).remove(obj2);
    }

    @Override
    public final int size() {
        // Mapping changes only values, not how many there are, so the delegate's count is used.
        return this.delegate.size();
    }
}
