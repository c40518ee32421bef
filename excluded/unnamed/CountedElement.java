/*
 * Gives a live view of one entry of an IndexedSet, pairing the element with its current count. The
 * slot index is cached and checked again on every count(), because the set can move or drop the
 * element. equals, hashCode and toString all read the live count.
 */
package unnamed;

import com.google.common.base.Objects;

public final class CountedElement
{
    public final IndexedSet table;
    public final Object element;
    /**
     * Cached slot in table; -1 means the last lookup did not find the element.
     */
    public int index;

    public CountedElement(IndexedSet indexedset, int i)
    {
        table = indexedset;
        element = indexedset.keys[i];
        index = i;
    }

    public final int count()
    {
        // Re-resolve the cached index when it is stale
        if (index == -1 || index >= table.size || !Objects.equal(element, table.keys[index]))
        {
            index = table.indexOf(element);
        }
        int i = index;
        // The element is no longer in the table, so its count reads as 0 instead of failing.
        if (i == -1)
        {
            return 0;
        } else
        {
            return table.counts[i];
        }
    }

    @Override
    public final boolean equals(Object obj)
    {
        if (obj instanceof CountedElement)
        {
            CountedElement other = (CountedElement)obj;
            // Equality uses live counts, so two views that are equal now may differ after the set
            // changes; hashCode shifts the same way.
            if (count() == other.count() && Objects.equal(element, other.element))
            {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode()
    {
        Object obj = element;
        int i;
        if (obj == null)
        {
            i = 0;
        } else
        {
            i = obj.hashCode();
        }
        return count() ^ i;
    }

    @Override
    public final String toString()
    {
        String s = String.valueOf(element);
        int i = count();
        // A count of 1 prints only the element; for example, element "a" with count 3 prints "a x
        // 3".
        if (i == 1)
        {
            return s;
        } else
        {
            return (new StringBuilder(s)).append(" x ").append(i).toString();
        }
    }
}
