/*
 * Checks how TypeDescriptor reads JVM descriptors. It splits a method descriptor into argument
 * types, reusing shared constants for primitives, and packs argument and return slot sizes into
 * one int as (arguments << 2) | return. It builds descriptors and internal names from reflected
 * classes and methods, and getMethodType takes a bare internal name as an object type. An unknown
 * type letter is refused.
 */
package app.typedesc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class TypeDescriptorTest {

    @Test
    public void methodDescriptorsSplitIntoArgumentTypes() {
        // "I" is int, "[Ljava/lang/String;" is a String array, and "J" is long, giving three
        // arguments.
        TypeDescriptor[] arguments = TypeDescriptor.getArgumentTypes("(I[Ljava/lang/String;J)V");
        assertEquals(3, arguments.length);
        assertSame(TypeDescriptor.INT_TYPE, arguments[0]);
        assertEquals(9, arguments[1].sort);
        assertEquals("[Ljava/lang/String;", arguments[1].getDescriptor());
        assertSame(TypeDescriptor.LONG_TYPE, arguments[2]);
        // "()V" has no arguments, which gives an empty array rather than null.
        assertEquals(0, TypeDescriptor.getArgumentTypes("()V").length);
    }

    @Test
    public void argumentSlotsCountTheReceiverAndWideTypesTwice() {
        // Receiver 1 + int 1 + long 2 = 4 slots, double return 2: 4 << 2 | 2.
        assertEquals(18, TypeDescriptor.getArgumentsAndReturnSizes("(IJ)D"));
        // Arrays of wide types take one slot; void returns nothing.
        assertEquals(3 << 2, TypeDescriptor.getArgumentsAndReturnSizes("([J[Ljava/lang/Object;)V"));
        // The receiver and the String take 1 slot each, 2 in all, and an Object return takes 1: (2
        // << 2) | 1 = 9.
        assertEquals((2 << 2) | 1, TypeDescriptor.getArgumentsAndReturnSizes("(Ljava/lang/String;)Ljava/lang/Object;"));
    }

    @Test
    public void classesAndMethodsGiveTheirDescriptors() throws NoSuchMethodException {
        assertEquals("(ZILjava/lang/String;II)Z", TypeDescriptor.getMethodDescriptor(
                String.class.getMethod("regionMatches", boolean.class, int.class, String.class, int.class, int.class)));
        assertEquals("[[Ljava/lang/String;", TypeDescriptor.getType(String[][].class).getDescriptor());
        assertSame(TypeDescriptor.DOUBLE_TYPE, TypeDescriptor.getType(double.class));
        // For an array class, the internal name is the same as its descriptor.
        assertEquals("[I", TypeDescriptor.getInternalName(int[].class));
    }

    @Test
    public void aBareInternalNameEqualsTheObjectTypeItNames() {
        TypeDescriptor parsed = TypeDescriptor.getType(String.class);
        // A name without the L...; wrapping is read as an object type, so it equals the String
        // type parsed above and has the same hash.
        TypeDescriptor named = TypeDescriptor.getMethodType("java/lang/String");
        assertEquals(parsed, named);
        assertEquals(parsed.hashCode(), named.hashCode());
        assertEquals("Ljava/lang/String;", named.getDescriptor());
        // A name beginning with "[" parses as an array, giving the same sort as the String[]
        // argument above.
        assertEquals(9, TypeDescriptor.getMethodType("[I").sort);
    }

    @Test(expected = IllegalArgumentException.class)
    public void anUnknownTypeLetterIsRejected() {
        // "Q" is not a type letter, so reading the one-character range 0..1 fails.
        TypeDescriptor.getTypeAt("Q", 0, 1);
    }
}
