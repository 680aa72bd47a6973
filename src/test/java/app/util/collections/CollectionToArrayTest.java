/*
 * Checks the toArray helpers against the Collection.toArray contract. The untyped form returns a
 * new Object array. The typed form fills the given array when it fits and puts null right after
 * the last element; when the array is too small, it returns a new array of the same runtime type.
 * The last two tests pin the failures: NullPointerException for a null array and
 * ArrayStoreException for elements the array cannot hold.
 */
package app.util.collections;

import static app.util.collections.CollectionToArrayKt.toArray;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class CollectionToArrayTest {
    private final List<String> abc = Arrays.asList("a", "b", "c");

    @Test
    public void untypedCopiesTheElementsAndSharesOneEmptyArray() {
        assertArrayEquals(new Object[]{"a", "b", "c"}, toArray(abc));
        assertEquals(0, toArray(Collections.emptyList()).length);
        // Empty collections of different kinds give the very same instance, so an empty result is
        // shared rather than allocated.
        assertSame(toArray(Collections.emptyList()), toArray(Collections.emptySet()));
    }

    @Test
    public void typedFillsAnArrayWithRoomAndEndsTheElementsWithNull() {
        String[] given = {"x", "x", "x", "x", "x"};
        assertSame(given, toArray(abc, given));
        // Five slots for three elements: slot 3 becomes null as the end marker, and slot 4 keeps
        // its old "x".
        assertArrayEquals(new String[]{"a", "b", "c", null, "x"}, given);

        String[] exact = new String[3];
        assertSame(exact, toArray(abc, exact));
        assertArrayEquals(new String[]{"a", "b", "c"}, exact);

        String[] empty = {"x", "x"};
        assertSame(empty, toArray(Collections.emptyList(), empty));
        // With no elements, only slot 0 is written, to null.
        assertArrayEquals(new String[]{null, "x"}, empty);
    }

    @Test
    public void typedMakesANewArrayOfTheSameTypeWhenTooSmall() {
        String[] small = {"x"};
        Object[] result = toArray(abc, small);
        assertEquals(String[].class, result.getClass());
        assertArrayEquals(new String[]{"a", "b", "c"}, result);
        // The array that was too small is left untouched.
        assertEquals("x", small[0]);
    }

    @Test(expected = NullPointerException.class)
    public void typedRefusesNull() {
        toArray(abc, null);
    }

    @Test(expected = ArrayStoreException.class)
    public void typedRefusesElementsTheArrayCannotHold() {
        // A String[] of one slot is too small for two elements, so the exception shows that a
        // newly made array keeps the given String component type.
        toArray(Arrays.asList(1, 2), new String[1]);
    }
}
