/*
 * Represents JVM type descriptors as a sort code plus a character range inside a backing string,
 * and turns reflected classes and methods into descriptor strings. Sorts 0 to 8 are the primitives
 * and void, shared as constants backed by "VZCBSIFJD". Sort 9 is an array, 10 an object type whose
 * range leaves out the leading L and trailing ';', 11 a method descriptor, and 12 an internal
 * class name. getTypeAt is the parser that the other factories end in, and getDescriptor rebuilds
 * the full text from the range.
 */
package app.typedesc;

import java.lang.reflect.Method;

public final class TypeDescriptor {
    public static final TypeDescriptor VOID_TYPE;
    public static final TypeDescriptor BOOLEAN_TYPE;
    public static final TypeDescriptor CHAR_TYPE;
    public static final TypeDescriptor BYTE_TYPE;
    public static final TypeDescriptor SHORT_TYPE;
    public static final TypeDescriptor INT_TYPE;
    public static final TypeDescriptor FLOAT_TYPE;
    public static final TypeDescriptor LONG_TYPE;
    public static final TypeDescriptor DOUBLE_TYPE;

    static {
        // Each primitive's sort equals its index in the shared string, and its range covers that
        // one character. For example, INT_TYPE (sort 5, range 5 to 6) has the descriptor "I".
        VOID_TYPE = new TypeDescriptor(0, "VZCBSIFJD", 0, 1);
        BOOLEAN_TYPE = new TypeDescriptor(1, "VZCBSIFJD", 1, 2);
        CHAR_TYPE = new TypeDescriptor(2, "VZCBSIFJD", 2, 3);
        BYTE_TYPE = new TypeDescriptor(3, "VZCBSIFJD", 3, 4);
        SHORT_TYPE = new TypeDescriptor(4, "VZCBSIFJD", 4, 5);
        INT_TYPE = new TypeDescriptor(5, "VZCBSIFJD", 5, 6);
        FLOAT_TYPE = new TypeDescriptor(6, "VZCBSIFJD", 6, 7);
        LONG_TYPE = new TypeDescriptor(7, "VZCBSIFJD", 7, 8);
        DOUBLE_TYPE = new TypeDescriptor(8, "VZCBSIFJD", 8, 9);
    }

    /**
     * len is used as an exclusive end index into buf, not as a length: substring(off, len) is the
     * stored text.
     */
    public final int len;
    public final int off;
    public final String buf;
    public final int sort;

    public TypeDescriptor(final int nSort, final String descriptorBuffer, final int i, final int j) {
        super();
        this.sort = nSort;
        this.buf = descriptorBuffer;
        this.off = i;
        this.len = j;
    }


    /**
     * Writes one '[' per array dimension, then either the primitive letter or L, the class name
     * with dots turned into slashes, and ';'. For example, int[][] gives "[[I" and String gives
     * "Ljava/lang/String;".
     */
    public static void appendDescriptor(final Class<?> clazz, final StringBuilder stringbuilder) {
        Class clazzRem = clazz;
        while(clazzRem.isArray()) {
            stringbuilder.append('[');
            clazzRem = clazzRem.getComponentType();
        }
        if(clazzRem.isPrimitive()) {
            char aChar;
            if(clazzRem == Integer.TYPE) {
                aChar = 'I';
            }
            else if(clazzRem == Void.TYPE) {
                aChar = 'V';
            }
            else if(clazzRem == Boolean.TYPE) {
                aChar = 'Z';
            }
            else if(clazzRem == Byte.TYPE) {
                aChar = 'B';
            }
            else if(clazzRem == Character.TYPE) {
                aChar = 'C';
            }
            else if(clazzRem == Short.TYPE) {
                aChar = 'S';
            }
            else if(clazzRem == Double.TYPE) {
                aChar = 'D';
            }
            else if(clazzRem == Float.TYPE) {
                aChar = 'F';
            }
            else {
                if(clazzRem != Long.TYPE) {
                    throw new AssertionError();
                }
                aChar = 'J';
            }
            stringbuilder.append(aChar);
            return;
        }
        stringbuilder.append('L');
        stringbuilder.append(clazzRem.getName().replace('.', '/'));
        stringbuilder.append(';');
    }


    /**
     * Expects a full method descriptor with '(' at index 0 and reads up to ')'. For
     * "(I[Ljava/lang/String;J)V" it returns three types: INT_TYPE, an array type covering
     * "[Ljava/lang/String;", and LONG_TYPE.
     */
    public static TypeDescriptor[] getArgumentTypes(final String methodDescriptor) {
        // First pass counts the arguments, second pass builds their types.
        int count = 0;
        int i = 1;
        while(methodDescriptor.charAt(i) != ')') {
            for(; methodDescriptor.charAt(i) == '['; ++i) {
            }
            int j = i + 1;
            if(methodDescriptor.charAt(i) == 'L') {
                // Math.max keeps the index moving when no ';' follows, since indexOf then returns
                // -1 and the sum would be 0.
                i = Math.max(j, methodDescriptor.indexOf(';', j) + 1);
            } else {
                i = j;
            }
            ++count;
        }
        final TypeDescriptor[] argTypes = new TypeDescriptor[count];
        int l = 0;
        int k;
        for(i = 1; methodDescriptor.charAt(i) != ')'; i = k) {
            int start;
            for(start = i; methodDescriptor.charAt(start) == '['; ++start) {
            }
            k = start + 1;
            if(methodDescriptor.charAt(start) == 'L') {
                k = Math.max(k, methodDescriptor.indexOf(';', k) + 1);
            }
            int next = l + 1;
            // The range starts at i, before any '[', so an array is parsed whole as sort 9 rather
            // than as its element type.
            argTypes[l] = getTypeAt(methodDescriptor, i, k);
            l = next;
        }
        return argTypes;
    }


    /**
     * Returns sort 9 for a string starting with '[', and otherwise sort 12 over the whole string,
     * whose descriptor then gets L and ';' around it: "java/lang/String" becomes
     * "Ljava/lang/String;".
     */
    public static TypeDescriptor getMethodType(final String methodDescriptor) {
        return new TypeDescriptor((methodDescriptor.charAt(0) == '[' ? 9 : 12), methodDescriptor, 0, methodDescriptor.length());
    }


    // Argument slot count (including the receiver) shifted left by two, ORed with the return value's slot count.
    public static int getArgumentsAndReturnSizes(final String methodDescriptor) {
        int l = 1;
        char chAt = methodDescriptor.charAt(1);
        int i = 1;
        while(chAt != ')') {
            // 74 and 68 are the char codes of 'J' and 'D'. These take two slots and need no
            // bracket or class-name skipping, because an array argument starts with '['.
            if(chAt != 74 && chAt != 68) {
                int nStart;
                for(nStart = i; methodDescriptor.charAt(nStart) == '['; ++nStart) {
                }
                int k = nStart + 1;
                if(methodDescriptor.charAt(nStart) == 'L') {
                    k = Math.max(k, methodDescriptor.indexOf(';', k) + 1);
                }
                l += 1;
                chAt = methodDescriptor.charAt(k);
                i = k;
            } else {
                int l2 = i + 1;
                chAt = methodDescriptor.charAt(l2);
                l += 2;
                i = l2;
            }
        }
        // After the loop, i points at ')', so the next character is the return type. For "(IJ)V"
        // the count is 1 + 1 + 2 = 4 and the result is 16; for "(Ljava/lang/String;)D" the result
        // is (2 << 2) | 2 = 10.
        char aChar = methodDescriptor.charAt(i + 1);
        if(aChar == 'V') {
            return l << 2;
        }
        int aChar_ = aChar == 'J' || aChar == 'D' ? 2 : 1;
        return (l << 2) | aChar_;
    }


    public String getDescriptor() {
        // Sort 10 stores its range without the L and ';', so one character is added back on each
        // side.
        if(sort == 10) {
            return buf.substring(off - 1, len + 1);
        }
        if(sort == 12) {
            return "L" + buf.substring(off, len) + ";";
        }
        return buf.substring(off, len);
    }

    /**
     * Nested classes keep the '$' from Class.getName, giving for example "java/util/Map$Entry".
     */
    public static String getInternalName(final Class<?> clazz) {
        return clazz.getName().replace('.', '/');
    }


    /**
     * For String.charAt(int) this yields "(I)C".
     */
    public static String getMethodDescriptor(final Method method) {
        final StringBuilder stringbuilder = new StringBuilder();
        stringbuilder.append('(');
        final Class[] parameterTypes = method.getParameterTypes();
        int count = parameterTypes.length;
        for(int index = 0; index < count; ++index) {
            final Class clazz = parameterTypes[index];
            appendDescriptor(clazz, stringbuilder);
        }
        stringbuilder.append(')');
        final Class clazzRet = method.getReturnType();
        appendDescriptor(clazzRet, stringbuilder);
        return stringbuilder.toString();
    }

    /**
     * Primitive classes map to the shared constants, so they compare by identity as well as by
     * equals. Other classes are written with appendDescriptor and parsed back, giving sort 9 for
     * arrays and 10 for classes.
     */
    public static TypeDescriptor getType(final Class<?> clazz) {
        if(clazz.isPrimitive()) {
            if(clazz == Integer.TYPE) {
                return INT_TYPE;
            }
            if(clazz == Void.TYPE) {
                return VOID_TYPE;
            }
            if(clazz == Boolean.TYPE) {
                return BOOLEAN_TYPE;
            }
            if(clazz == Byte.TYPE) {
                return BYTE_TYPE;
            }
            if(clazz == Character.TYPE) {
                return CHAR_TYPE;
            }
            if(clazz == Short.TYPE) {
                return SHORT_TYPE;
            }
            if(clazz == Double.TYPE) {
                return DOUBLE_TYPE;
            }
            if(clazz == Float.TYPE) {
                return FLOAT_TYPE;
            }
            if(clazz == Long.TYPE) {
                return LONG_TYPE;
            }
            throw new AssertionError();
        }
        final StringBuilder stringbuilder = new StringBuilder();
        appendDescriptor(clazz, stringbuilder);
        final String descriptor = stringbuilder.toString();
        return getTypeAt(descriptor, 0, descriptor.length());
    }

    /**
     * nLen is an exclusive end index. The first character decides the result: '(' gives sort 11,
     * 'L' gives sort 10 with the L and ';' cut from the range, '[' gives sort 9 over the whole
     * range, a primitive letter gives its shared constant, and any other character throws
     * IllegalArgumentException.
     */
    public static TypeDescriptor getTypeAt(final String typeDescriptor, final int nOff, final int nLen) {
        final char firstChar = typeDescriptor.charAt(nOff);
        if(firstChar != '(') {
            if(firstChar != 'F') {
                if(firstChar == 'L') {
                    return new TypeDescriptor(10, typeDescriptor, nOff + 1, nLen - 1);
                }
                if(firstChar != 'S') {
                    if(firstChar != 'V') {
                        if(firstChar != 'I') {
                            if(firstChar != 'J') {
                                if(firstChar != 'Z') {
                                    if(firstChar != '[') {
                                        switch(firstChar) {
                                            case 'B':
                                                return BYTE_TYPE;
                                            case 'C':
                                                return CHAR_TYPE;
                                            case 'D':
                                                return DOUBLE_TYPE;
                                            default:
                                                throw new IllegalArgumentException();
                                        }
                                    }
                                    return new TypeDescriptor(9, typeDescriptor, nOff, nLen);
                                }
                                return BOOLEAN_TYPE;
                            }
                            return LONG_TYPE;
                        }
                        return INT_TYPE;
                    }
                    return VOID_TYPE;
                }
                return SHORT_TYPE;
            }
            return FLOAT_TYPE;
        }
        return new TypeDescriptor(11, typeDescriptor, nOff, nLen);
    }

    @Override
    public boolean equals(final Object obj) {
        if(this == obj) {
            return true;
        }
        if(!(obj instanceof TypeDescriptor)) {
            return false;
        }
        final TypeDescriptor typeDescriptor = (TypeDescriptor) obj;
        final int nSort = sort;
        // Sort 12 is mapped to 10 on both sides, so getMethodType("java/lang/String") equals
        // getType(String.class): both ranges hold "java/lang/String".
        final int nSortNew = nSort == 12 ? 10 : nSort;
        final int nOtherSort = typeDescriptor.sort;
        final int nOtherSortNew = nOtherSort == 12 ? 10 : nOtherSort;
        if(nSortNew != nOtherSortNew) {
            return false;
        }
        int i = off;
        int j = typeDescriptor.off;
        // Ranges of different length are unequal. Otherwise the characters are compared pairwise,
        // each from its own object's offset, since the backing strings may differ.
        int index = len - i;
        final int l = len;
        if(index != typeDescriptor.len - j) {
            return false;
        }
        while(i < l) {
            if(buf.charAt(i) != typeDescriptor.buf.charAt(j)) {
                return false;
            }
            ++i;
            ++j;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Using the same 12-to-10 mapping as equals gives equal objects equal hashes. Primitive
        // sorts hash by sort alone, which is enough because each primitive sort has a single
        // descriptor character.
        final int sortl = sort == 12 ? 10 : sort;
        int hc = 13 * sortl;
        if(sortl >= 9) {
            for(int i = off, end = len; i < end; ++i) {
                hc = 17 * (hc + buf.charAt(i));
            }
        }
        return hc;
    }

    @Override
    public String toString() {
        return getDescriptor();
    }


}
